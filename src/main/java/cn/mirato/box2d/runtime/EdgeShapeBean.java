/*
 * Segment end points that fastjson fills when ShapeBean's "type" key reads "Edge"; the radius
 * comes from ShapeBean.
 */
package cn.mirato.box2d.runtime;

import com.alibaba.fastjson.annotation.JSONType;

/**
 * Line segment from x1, y1 to x2, y2 in body coordinates.
 */
@JSONType(typeName = "Edge")
public class EdgeShapeBean extends ShapeBean {
    /**
     * These are boxed Floats that start at 0. A missing key puts that end at the body origin, but
     * a setter can still store null.
     */
    private Float x1 = 0f;
    private Float y1 = 0f;
    private Float x2 = 0f;
    private Float y2 = 0f;

    public Float getX1() {
        return x1;
    }

    public void setX1(Float x1) {
        this.x1 = x1;
    }

    public Float getY1() {
        return y1;
    }

    public void setY1(Float y1) {
        this.y1 = y1;
    }

    public Float getX2() {
        return x2;
    }

    public void setX2(Float x2) {
        this.x2 = x2;
    }

    public Float getY2() {
        return y2;
    }

    public void setY2(Float y2) {
        this.y2 = y2;
    }
}
