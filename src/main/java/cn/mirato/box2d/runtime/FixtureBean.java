/*
 * Plain getter-setter bean that fastjson fills from one fixture's JSON object. Its shape field is
 * resolved through ShapeBean's "type" key into a Circle, Edge or Polygon bean.
 */
package cn.mirato.box2d.runtime;

/**
 * One fixture of a body. Defaults match libGDX's FixtureDef: density 0, friction 0.2,
 * restitution 0, not a sensor. The shape starts null and must be set.
 */
public class FixtureBean {
    /**
     * Starts empty rather than null, so a fixture with no name key still has a string.
     */
    private String name = "";
    private Float density = 0f;
    private Float friction = 0.2f;
    private Float restitution = 0f;
    private Boolean sensor = false;
    /**
     * Each new FixtureBean starts with its own FilterBean, so fixtures share one only if a setter
     * passes the same instance.
     */
    private FilterBean filterBean = new FilterBean();
    /**
     * Has no default, so a fixture read without a shape key keeps null here.
     */
    private ShapeBean shape;

    /**
     * Becomes the fixture's user data.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Float getDensity() {
        return density;
    }

    public void setDensity(Float density) {
        this.density = density;
    }

    public Float getFriction() {
        return friction;
    }

    public void setFriction(Float friction) {
        this.friction = friction;
    }

    public Float getRestitution() {
        return restitution;
    }

    public void setRestitution(Float restitution) {
        this.restitution = restitution;
    }

    public Boolean isSensor() {
        return sensor;
    }

    public void setSensor(Boolean sensor) {
        this.sensor = sensor;
    }

    public FilterBean getFilterBean() {
        return filterBean;
    }

    public void setFilterBean(FilterBean filterBean) {
        this.filterBean = filterBean;
    }

    public ShapeBean getShape() {
        return shape;
    }

    public void setShape(ShapeBean shape) {
        this.shape = shape;
    }
}
