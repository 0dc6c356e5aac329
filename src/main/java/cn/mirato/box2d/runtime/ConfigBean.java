/*
 * Holds display and drawing settings: a width and height that default to 800, a rate that defaults
 * to 100, and a set of on/off flags, each with a non-null boxed default. Getters and setters pass
 * values straight through with no checks.
 */
package cn.mirato.box2d.runtime;

public class ConfigBean {
    private Float width = 800f;
    private Float height = 800f;
    private Float rate = 100f;

    /**
     * Of the seven flags, only bodies and InactiveBodies start true, while AABBs, contacts,
     * joints, velocities and image start false.
     */
    private Boolean AABBs = false;
    private Boolean bodies = true;
    private Boolean InactiveBodies = true;

    private Boolean contacts = false;
    private Boolean joints = false;

    private Boolean velocities = false;
    private Boolean image = false;

    public Float getWidth() {
        return width;
    }

    public void setWidth(Float width) {
        this.width = width;
    }

    public Float getHeight() {
        return height;
    }

    public void setHeight(Float height) {
        this.height = height;
    }

    public Float getRate() {
        return rate;
    }

    public void setRate(Float rate) {
        this.rate = rate;
    }

    public Boolean getAABBs() {
        return AABBs;
    }

    public void setAABBs(Boolean AABBs) {
        this.AABBs = AABBs;
    }

    public Boolean getBodies() {
        return bodies;
    }

    public void setBodies(Boolean bodies) {
        this.bodies = bodies;
    }

    public Boolean getInactiveBodies() {
        return InactiveBodies;
    }

    /**
     * The parameter differs from the capitalised field only in case, so the bare assignment still
     * targets the field without needing this.
     */
    public void setInactiveBodies(Boolean inactiveBodies) {
        InactiveBodies = inactiveBodies;
    }

    public Boolean getContacts() {
        return contacts;
    }

    public void setContacts(Boolean contacts) {
        this.contacts = contacts;
    }

    public Boolean getJoints() {
        return joints;
    }

    public void setJoints(Boolean joints) {
        this.joints = joints;
    }

    public Boolean getVelocities() {
        return velocities;
    }

    public void setVelocities(Boolean velocities) {
        this.velocities = velocities;
    }

    public Boolean getImage() {
        return image;
    }

    public void setImage(Boolean image) {
        this.image = image;
    }
}
