/*
 * Parameters that fastjson fills when JointBean's "type" key reads "MouseJoint"; the two body
 * names and collideConnected come from JointBean.
 */
package cn.mirato.box2d.runtime;

import com.alibaba.fastjson.annotation.JSONType;

/**
 * Pulls bodyB towards targetX, targetY in world coordinates. frequencyHz 5 and dampingRatio 0.7 match
 * libGDX's MouseJointDef; maxForce reads 0, which pulls with no force, until set.
 */
@JSONType(typeName = "MouseJoint")
public class MouseJointBean extends JointBean {
    /**
     * The target starts at the world origin, so an unset target pulls toward 0, 0.
     */
    private float targetX;
    private float targetY;
    private float maxForce;
    /**
     * frequencyHz sets how stiffly the body follows the target, and dampingRatio how much it
     * swings about it. The 0.7 default, below 1, lets it overshoot slightly before settling.
     */
    private float frequencyHz = 5f;
    private float dampingRatio = 0.7f;

    public float getTargetX() {
        return targetX;
    }

    public void setTargetX(float targetX) {
        this.targetX = targetX;
    }

    public float getTargetY() {
        return targetY;
    }

    public void setTargetY(float targetY) {
        this.targetY = targetY;
    }

    public float getMaxForce() {
        return maxForce;
    }

    public void setMaxForce(float maxForce) {
        this.maxForce = maxForce;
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
