package cn.mirato.box2d.runtime;

import com.alibaba.fastjson.annotation.JSONType;
import com.badlogic.gdx.physics.box2d.Shape;

/**
 * Base of the fixture shapes. In JSON the "type" key, which must come first in the object, names
 * the subclass: Circle, Edge or Polygon, as in libGDX's Shape.Type.
 */
@JSONType(typeKey = "type", seeAlso = {CircleShapeBean.class, EdgeShapeBean.class, PolygonShapeBean.class})
public abstract class ShapeBean {
    private Float radius = 0f;

    public Float getRadius() {
        return radius;
    }

    public void setRadius(Float radius) {
        this.radius = radius;
    }

    /**
     * Taken from the subclass's JSON type name, so the two never disagree.
     */
    public Shape.Type getShapeType() {
        return Shape.Type.valueOf(getClass().getAnnotation(JSONType.class).typeName());
    }
}
