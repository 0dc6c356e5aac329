/*
 * Parameters that fastjson fills when JointBean's "type" key reads "WeldJoint"; the two body names
 * and collideConnected come from JointBean.
 */
package cn.mirato.box2d.runtime;

import com.alibaba.fastjson.annotation.JSONType;

/**
 * Glues the bodies at anchorX, anchorY in world coordinates. Fields are primitives that read 0 until
 * set; a zero frequencyHz makes the weld rigid.
 */
@JSONType(typeName = "WeldJoint")
public class WeldJointBean extends JointBean {
    private float anchorX;
    private float anchorY;
    /**
     * In radians: the angle of bodyB minus that of bodyA that the weld keeps.
     */
    private float referenceAngle;
    /**
     * A positive frequencyHz turns the weld's rotation into a spring, softer at lower values.
     * dampingRatio, usually 0 to 1, then takes out the swing, but it has no effect while
     * frequencyHz is 0.
     */
    private float frequencyHz;
    private float dampingRatio;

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

    public float getReferenceAngle() {
        return referenceAngle;
    }

    public void setReferenceAngle(float referenceAngle) {
        this.referenceAngle = referenceAngle;
    }

    public float getFrequencyHz() {
        return frequencyHz;
    }

    public void setFrequencyHz(float frequencyHz) {
        this.frequencyHz = frequencyHz;
    }

    public float getDampingRatio() {
        return dampingRatio;
    }

    public void setDampingRatio(float dampingRatio) {
        this.dampingRatio = dampingRatio;
    }
}
