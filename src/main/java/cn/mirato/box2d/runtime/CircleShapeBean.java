package cn.mirato.box2d.runtime;

import com.alibaba.fastjson.annotation.JSONType;

/**
 * Circle of the inherited radius, centred at x, y in body coordinates.
 */
@JSONType(typeName = "Circle")
public class CircleShapeBean extends ShapeBean {
    private Float x = 0f;
    private Float y = 0f;

    public Float getX() {
        return x;
    }

    public void setX(Float x) {
        this.x = x;
    }

    public Float getY() {
        return y;
    }

    public void setY(Float y) {
        this.y = y;
    }
}
