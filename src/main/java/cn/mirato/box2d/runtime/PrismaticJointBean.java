/*
 * Parameters that fastjson fills when JointBean's "type" key reads "PrismaticJoint". They give a
 * world anchor and a slide axis, plus an optional translation limit and an optional linear motor.
 * Each of these options is switched on by its own enable flag.
 */
package cn.mirato.box2d.runtime;

import com.alibaba.fastjson.annotation.JSONType;

/**
 * Slides along axisX, axisY through anchorX, anchorY in world coordinates. The axis starts as 1, 0 as
 * in libGDX's PrismaticJointDef; the other fields read 0 or false until set.
 */
@JSONType(typeName = "PrismaticJoint")
public class PrismaticJointBean extends JointBean {
    private float anchorX;
    private float anchorY;
    /**
     * The axis is a direction in world coordinates; with the default 1, 0 the bodies slide
     * horizontally against each other.
     */
    private float axisX = 1f;
    private float axisY;
    /**
     * In radians: the angle of bodyB minus that of bodyA that the joint holds while it slides.
     */
    private float referenceAngle;
    private boolean enableLimit;
    /**
     * The translations are distances along the axis from the anchor, in world units.
     * lowerTranslation should not exceed upperTranslation, and both matter only while enableLimit
     * is true.
     */
    private float lowerTranslation;
    private float upperTranslation;
    private boolean enableMotor;
    /**
     * maxMotorForce caps the force the motor may use to reach motorSpeed, given in units per
     * second along the axis. At the default 0, an enabled motor pushes with no force.
     */
    private float maxMotorForce;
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

    public float getLowerTranslation() {
        return lowerTranslation;
    }

    public void setLowerTranslation(float lowerTranslation) {
        this.lowerTranslation = lowerTranslation;
    }

    public float getUpperTranslation() {
        return upperTranslation;
    }

    public void setUpperTranslation(float upperTranslation) {
        this.upperTranslation = upperTranslation;
    }

    public boolean isEnableMotor() {
        return enableMotor;
    }

    public void setEnableMotor(boolean enableMotor) {
        this.enableMotor = enableMotor;
    }

    public float getMaxMotorForce() {
        return maxMotorForce;
    }

    public void setMaxMotorForce(float maxMotorForce) {
        this.maxMotorForce = maxMotorForce;
    }

    public float getMotorSpeed() {
        return motorSpeed;
    }

    public void setMotorSpeed(float motorSpeed) {
        this.motorSpeed = motorSpeed;
    }
}
