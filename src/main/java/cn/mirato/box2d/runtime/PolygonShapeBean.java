package cn.mirato.box2d.runtime;

import com.alibaba.fastjson.annotation.JSONType;

/**
 * Convex polygon given as flat x, y pairs in body coordinates. It starts empty, and Box2D needs
 * 3 to 8 vertices.
 */
@JSONType(typeName = "Polygon")
public class PolygonShapeBean extends ShapeBean {
    private float[] vertices = new float[0];

    public float[] getVertices() {
        return vertices;
    }

    public void setVertices(float[] vertices) {
        this.vertices = vertices;
    }
}
