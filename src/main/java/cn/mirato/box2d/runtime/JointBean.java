package cn.mirato.box2d.runtime;

import com.alibaba.fastjson.annotation.JSONType;
import com.badlogic.gdx.physics.box2d.JointDef;

/**
 * Base of the joints, naming its two bodies. In JSON the "type" key, which must come first in the
 * object, names the subclass by its libGDX JointType constant, such as "DistanceJoint".
 */
@JSONType(typeKey = "type", seeAlso = {DistanceJointBean.class, FrictionJointBean.class, MotorJointBean.class,
        MouseJointBean.class, PrismaticJointBean.class, PulleyJointBean.class, RevoluteJointBean.class,
        RopeJointBean.class, WeldJointBean.class, WheelJointBean.class})
public class JointBean {
    private String bodyA = "";
    private String bodyB = "";
    private boolean collideConnected;

    public String getBodyA() {
        return bodyA;
    }

    public void setBodyA(String bodyA) {
        this.bodyA = bodyA;
    }

    public String getBodyB() {
        return bodyB;
    }

    public void setBodyB(String bodyB) {
        this.bodyB = bodyB;
    }

    public boolean isCollideConnected() {
        return collideConnected;
    }

    public void setCollideConnected(boolean collideConnected) {
        this.collideConnected = collideConnected;
    }

    /**
     * Taken from the class's JSON type name; a plain JointBean, which has none, answers Unknown.
     */
    public JointDef.JointType getJointType() {
        final JSONType t = getClass().getAnnotation(JSONType.class);
        return t == null || t.typeName().isEmpty() ? JointDef.JointType.Unknown : JointDef.JointType.valueOf(t.typeName());
    }
}
