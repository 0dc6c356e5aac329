/*
 * Parameters that fastjson fills when JointBean's "type" key reads "MotorJoint"; the bodies and
 * collideConnected come from JointBean.
 */
package cn.mirato.box2d.runtime;

import com.alibaba.fastjson.annotation.JSONType;

/**
 * maxForce and maxTorque start at 1 as in libGDX's MotorJointDef; angularOffset reads 0 until set.
 */
@JSONType(typeName = "MotorJoint")
public class MotorJointBean extends JointBean {
    /**
     * In radians, like every Box2D angle: the angle of bodyB relative to bodyA that the motor
     * drives toward.
     */
    private float angularOffset;
    private float maxForce = 1f;
    private float maxTorque = 1f;

    public float getAngularOffset() {
        return angularOffset;
    }

    public void setAngularOffset(float angularOffset) {
        this.angularOffset = angularOffset;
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
