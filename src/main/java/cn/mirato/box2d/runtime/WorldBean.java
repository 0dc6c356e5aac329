/*
 * Holds a whole scene: gravity, a sleep flag, step size and solver iteration counts, plus every
 * body and joint keyed by name. Scalar fields are boxed with non-null defaults, and gravity starts
 * at (0, -9.8), so it pulls toward negative y. Getters return the stored maps themselves, and
 * setters store references without copying or checks.
 */
package cn.mirato.box2d.runtime;

import java.util.HashMap;
import java.util.Map;

public class WorldBean {
    //x方向上的重力
    private Float gravityX = 0f;
    //y方向上的重力
    private Float gravityY = -9.8f;

    //是否支持休眠
    private Boolean doSleep = false;
    //时间步长
    private Float timeStep = 0.017f;
    //速度迭代
    private Integer velocityIterations = 6;
    //位置迭代
    private Integer positionIterations = 8;
    //场景中所有的刚体集合
    private Map<String, BodyBean> bodies = new HashMap<String, BodyBean>();
    //场景中所有的关节集合
    private Map<String, JointBean> joints = new HashMap<String, JointBean>();

    public Float getGravityX() {
        return gravityX;
    }

    public void setGravityX(Float gravityX) {
        this.gravityX = gravityX;
    }

    public Float getGravityY() {
        return gravityY;
    }

    public void setGravityY(Float gravityY) {
        this.gravityY = gravityY;
    }

    public Boolean isDoSleep() {
        return doSleep;
    }

    public void setDoSleep(Boolean doSleep) {
        this.doSleep = doSleep;
    }

    public Float getTimeStep() {
        return timeStep;
    }

    public void setTimeStep(Float timeStep) {
        this.timeStep = timeStep;
    }

    public Integer getVelocityIterations() {
        return velocityIterations;
    }

    public void setVelocityIterations(Integer velocityIterations) {
        this.velocityIterations = velocityIterations;
    }

    public Integer getPositionIterations() {
        return positionIterations;
    }

    public void setPositionIterations(Integer positionIterations) {
        this.positionIterations = positionIterations;
    }

    /**
     * Returns the live map, so a body added under an existing name replaces the earlier one, and
     * since it is a HashMap its iteration order is not defined.
     */
    public Map<String, BodyBean> getBodies() {
        return bodies;
    }

    public void setBodies(Map<String, BodyBean> bodies) {
        this.bodies = bodies;
    }

    public Map<String, JointBean> getJoints() {
        return joints;
    }

    /**
     * Accepts null, after which getJoints returns null.
     */
    public void setJoints(Map<String, JointBean> joints) {
        this.joints = joints;
    }
}
