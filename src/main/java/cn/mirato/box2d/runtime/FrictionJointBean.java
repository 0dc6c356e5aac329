/*
 * Parameters that fastjson fills when JointBean's "type" key reads "FrictionJoint". The two body
 * names and collideConnected come from JointBean.
 */
package cn.mirato.box2d.runtime;

import com.alibaba.fastjson.annotation.JSONType;

/**
 * Anchored at anchorX, anchorY in world coordinates. Fields are primitives that read 0 until set, as in
 * libGDX's FrictionJointDef.
 */
@JSONType(typeName = "FrictionJoint")
public class FrictionJointBean extends JointBean {
    private float anchorX;
    private float anchorY;
    /**
     * With maxForce and maxTorque both at 0, the joint resists no sliding and no turning. A joint
     * that should slow its bodies sets them above 0.
     */
    private float maxForce;
    private float maxTorque;

    public float getAnchorX() {
        return anchorX;
    }

    public void setAnchorX(float anchorX) {
        this.anchorX = anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public void setAnchorY(float anchorY) {
        this.anchorY = anchorY;
    }

    public float getMaxForce() {
        return maxForce;
    }

    public void setMaxForce(float maxForce) {
        this.maxForce = maxForce;
    }

    public float getMaxTorque() {
        return maxTorque;
    }

    public void setMaxTorque(float maxTorque) {
        this.maxTorque = maxTorque;
    }
}
