/*
 * Parameters that fastjson fills when JointBean's "type" key reads "WheelJoint". bodyB turns
 * freely about the anchor while a spring holds it along the axis, and an optional motor drives its
 * turning.
 */
package cn.mirato.box2d.runtime;

import com.alibaba.fastjson.annotation.JSONType;

/**
 * Wheel at anchorX, anchorY in world coordinates, sprung along axisX, axisY. The axis 1, 0, frequencyHz 2
 * and dampingRatio 0.7 match libGDX's WheelJointDef; the other fields read 0 or false until set.
 */
@JSONType(typeName = "WheelJoint")
public class WheelJointBean extends JointBean {
    private float anchorX;
    private float anchorY;
    /**
     * The axis is the suspension direction in world coordinates. The default 1, 0 springs
     * sideways, so an upright suspension needs 0, 1.
     */
    private float axisX = 1f;
    private float axisY;
    /**
     * frequencyHz is the spring's stiffness in hertz, and dampingRatio, usually 0 to 1, sets how
     * fast its bounce dies. A frequencyHz of 0 leaves no spring along the axis.
     */
    private float frequencyHz = 2f;
    private float dampingRatio = 0.7f;
    private boolean enableMotor;
    /**
     * maxMotorTorque caps the torque spent reaching motorSpeed, in radians per second, and counts
     * only while enableMotor is true.
     */
    private float maxMotorTorque;
    private float motorSpeed;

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

    public float getAxisX() {
        return axisX;
    }

    public void setAxisX(float axisX) {
        this.axisX = axisX;
    }

    public float getAxisY() {
        return axisY;
    }

    public void setAxisY(float axisY) {
        this.axisY = axisY;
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

    public boolean isEnableMotor() {
        return enableMotor;
    }

    public void setEnableMotor(boolean enableMotor) {
        this.enableMotor = enableMotor;
    }

    public float getMaxMotorTorque() {
        return maxMotorTorque;
    }

    public void setMaxMotorTorque(float maxMotorTorque) {
        this.maxMotorTorque = maxMotorTorque;
    }

    public float getMotorSpeed() {
        return motorSpeed;
    }

    public void setMotorSpeed(float motorSpeed) {
        this.motorSpeed = motorSpeed;
    }
}
