/*
 * Parameters that fastjson fills when JointBean's "type" key reads "RevoluteJoint": a shared world
 * anchor, an optional angle limit and an optional motor. Each option is used only while its enable
 * flag is true.
 */
package cn.mirato.box2d.runtime;

import com.alibaba.fastjson.annotation.JSONType;

/**
 * Turns about anchorX, anchorY in world coordinates. Fields are primitives that read 0 or false until
 * set, as in libGDX's RevoluteJointDef.
 */
@JSONType(typeName = "RevoluteJoint")
public class RevoluteJointBean extends JointBean {
    /**
     * The anchor is the one world point where both bodies are pinned and about which they turn.
     */
    private float anchorX;
    private float anchorY;
    /**
     * All angles are in radians. lowerAngle and upperAngle bound the joint angle, which counts
     * from referenceAngle, and lowerAngle should not exceed upperAngle.
     */
    private float referenceAngle;
    private boolean enableLimit;
    private float lowerAngle;
    private float upperAngle;
    private boolean enableMotor;
    /**
     * maxMotorTorque caps the torque used to reach motorSpeed, in radians per second. Left at 0,
     * an enabled motor applies no torque.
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

    public float getReferenceAngle() {
        return referenceAngle;
    }

    public void setReferenceAngle(float referenceAngle) {
        this.referenceAngle = referenceAngle;
    }

    public boolean isEnableLimit() {
        return enableLimit;
    }

    public void setEnableLimit(boolean enableLimit) {
        this.enableLimit = enableLimit;
    }

    public float getLowerAngle() {
        return lowerAngle;
    }

    public void setLowerAngle(float lowerAngle) {
        this.lowerAngle = lowerAngle;
    }

    public float getUpperAngle() {
        return upperAngle;
    }

    public void setUpperAngle(float upperAngle) {
        this.upperAngle = upperAngle;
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
