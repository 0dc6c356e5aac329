/*
 * Extends JointBean with a single maxLength float, which reads as 0 until set.
 */
package cn.mirato.box2d.runtime;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(typeName = "RopeJoint")
public class RopeJointBean extends JointBean {
    private float maxLength;

    public float getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(float maxLength) {
        this.maxLength = maxLength;
    }
}
