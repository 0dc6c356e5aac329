/*
 * Describes a distance joint as JointBean plus two anchor points given as separate x and y floats,
 * a damping ratio, a frequency in hertz and a length. Every field is a primitive float, so any
 * value never set reads as 0 rather than null.
 */
package cn.mirato.box2d.runtime;

import com.alibaba.fastjson.annotation.JSONType;

/**
 * Gives fastjson the type name "DistanceJoint", which it writes as the type tag when serializing
 * with type information and can use to pick this class when reading a JointBean back.
 */
@JSONType(typeName = "DistanceJoint")
public class DistanceJointBean extends JointBean {

    private float anchorAX;

    private float anchorAY;

    private float anchorBX;

    private float anchorBY;

    private float dampingRatio;

    private float frequencyHz;

    private float length;


    public float getAnchorAX() {
        return anchorAX;
    }

    public void setAnchorAX(float anchorAX) {
        this.anchorAX = anchorAX;
    }

    public float getAnchorAY() {
        return anchorAY;
    }

    public void setAnchorAY(float anchorAY) {
        this.anchorAY = anchorAY;
    }

    public float getAnchorBX() {
        return anchorBX;
    }

    public void setAnchorBX(float anchorBX) {
        this.anchorBX = anchorBX;
    }

    public float getAnchorBY() {
        return anchorBY;
    }

    public void setAnchorBY(float anchorBY) {
        this.anchorBY = anchorBY;
    }

    public float getDampingRatio() {
        return dampingRatio;
    }

    public void setDampingRatio(float dampingRatio) {
        this.dampingRatio = dampingRatio;
    }

    public float getFrequencyHz() {
        return frequencyHz;
    }

    public void setFrequencyHz(float frequencyHz) {
        this.frequencyHz = frequencyHz;
    }

    public float getLength() {
        return length;
    }

    public void setLength(float length) {
        this.length = length;
    }
}
