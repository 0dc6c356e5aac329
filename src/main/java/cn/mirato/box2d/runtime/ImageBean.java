/*
 * Holds the image placement that BodyBean keeps one of: a position, an origin, an angle and a path
 * string, each starting at 0 or the empty string rather than null. Setters store values without
 * checks.
 */
package cn.mirato.box2d.runtime;

public class ImageBean {


    //位置x
    private Float positionX = 0f;
    //位置y
    private Float positionY = 0f;

    /**
     * The origin pair is stored apart from the position pair, and neither is derived from the
     * other.
     */
    private Float origionX = 0f;
    private Float origionY = 0f;
    //角度
    private Float angle = 0f;

    private String imgPath = "";


    public Float getPositionX() {
        return positionX;
    }

    public void setPositionX(Float positionX) {
        this.positionX = positionX;
    }

    public Float getOrigionX() {
        return origionX;
    }

    public void setOrigionX(Float origionX) {
        this.origionX = origionX;
    }

    public Float getOrigionY() {
        return origionY;
    }

    public void setOrigionY(Float origionY) {
        this.origionY = origionY;
    }

    public Float getPositionY() {
        return positionY;
    }

    public void setPositionY(Float positionY) {
        this.positionY = positionY;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public Float getAngle() {
        return angle;
    }

    public void setAngle(Float angle) {
        this.angle = angle;
    }
}
