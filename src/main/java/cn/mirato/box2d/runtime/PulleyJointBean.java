/*
 * Describes a pulley joint as JointBean plus two ground anchors, two anchors, a ratio and two
 * lengths, all as separate primitive floats. Because the fields are primitives, any one never set
 * reads as 0. Nothing here derives one value from another, so lengthA and lengthB are not computed
 * from the anchor positions.
 */
package cn.mirato.box2d.runtime;

import com.alibaba.fastjson.annotation.JSONType;

/**
 * Gives fastjson the type name "PulleyJoint" as its type tag, so a serialized JointBean can be
 * mapped back to this class.
 */
@JSONType(typeName = "PulleyJoint")
public class PulleyJointBean extends JointBean {

    /**
     * The four ground-anchor fields form two points, (groundAnchorAX, groundAnchorAY) and
     * (groundAnchorBX, groundAnchorBY), kept apart from the anchor pairs declared below.
     */
    private float groundAnchorAX;

    private float groundAnchorAY;

    private float groundAnchorBX;

    private float groundAnchorBY;

    private float anchorAX;

    private float anchorAY;

    private float anchorBX;

    private float anchorBY;

    /**
     * Starts at 0 like every other field here, and no default ratio is supplied, so it stays 0
     * until set.
     */
    private float ratio;

    private float lengthA;

    private float lengthB;


    public float getGroundAnchorAX() {
        return groundAnchorAX;
    }

    public void setGroundAnchorAX(float groundAnchorAX) {
        this.groundAnchorAX = groundAnchorAX;
    }

    public float getGroundAnchorAY() {
        return groundAnchorAY;
    }

    public void setGroundAnchorAY(float groundAnchorAY) {
        this.groundAnchorAY = groundAnchorAY;
    }

    public float getGroundAnchorBX() {
        return groundAnchorBX;
    }

    public void setGroundAnchorBX(float groundAnchorBX) {
        this.groundAnchorBX = groundAnchorBX;
    }

    public float getGroundAnchorBY() {
        return groundAnchorBY;
    }

    public void setGroundAnchorBY(float groundAnchorBY) {
        this.groundAnchorBY = groundAnchorBY;
    }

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

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public float getLengthA() {
        return lengthA;
    }

    public void setLengthA(float lengthA) {
        this.lengthA = lengthA;
    }

    public float getLengthB() {
        return lengthB;
    }

    public void setLengthB(float lengthB) {
        this.lengthB = lengthB;
    }
}
