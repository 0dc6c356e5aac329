/*
 * Holds one body's settings as a plain mutable bean: pose, velocities, damping, gravity scale,
 * state flags and body type, plus the fixtures, queued forces, impulses and torques, and an image
 * description. Every field starts with a non-null default, so a bean made with the no-argument
 * constructor is fully populated before any setter runs. Getters hand back the stored objects
 * themselves and setters store whatever they are given, with no copying, validation or null
 * checks, so the bean and its callers share the same collections.
 */
package cn.mirato.box2d.runtime;

import com.badlogic.gdx.physics.box2d.BodyDef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A caller that sets nothing gets gravity scale 1, the active, allowSleep and awake flags true,
 * bullet and fixedRotation false, and BodyDef.BodyType.DynamicBody as the type.
 */
public class BodyBean {
    //名字
    private String name = "";
    //位置x
    private Float positionX = 0f;
    //位置y
    private Float positionY = 0f;
    //线速度x
    private Float linearVelocityX = 0f;
    //线速度y
    private Float linearVelocityY = 0f;
    //线性衰减
    private Float linearDamping = 0f;

    //角度
    private Float angle = 0f;
    //角速度
    private Float angularVelocity = 0f;
    //角度衰减
    private Float angularDamping = 0f;
    //重力缩放
    private Float gravityScale = 1f;

    //是否激活
    private Boolean active = true;
    //是否可以休眠
    private Boolean allowSleep = true;
    //是否已经苏醒
    private Boolean awake = true;
    //是否是高速物体
    private Boolean bullet = false;
    //固定旋转
    private Boolean fixedRotation = false;

    //刚体类型
    private BodyDef.BodyType type = BodyDef.BodyType.DynamicBody;

    //夹具定义
    private Map<String, FixtureBean> fixtures = new HashMap<String, FixtureBean>();
    //力集合
    private List<ForceBean> forces = new ArrayList<ForceBean>();
    //角冲量集合
    private List<AngularImpulseBean> angularImpulses = new ArrayList<AngularImpulseBean>();
    //线冲量集合
    private List<LinearImpulseBean> linearImpulses = new ArrayList<LinearImpulseBean>();
    //扭力集合
    private List<TorqueBean> torques = new ArrayList<TorqueBean>();
	//image
	private ImageBean imageBean = new ImageBean();

	public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Float getPositionX() {
        return positionX;
    }

    public void setPositionX(Float positionX) {
        this.positionX = positionX;
    }

    public Float getPositionY() {
        return positionY;
    }

    public void setPositionY(Float positionY) {
        this.positionY = positionY;
    }

    public Float getAngle() {
        return angle;
    }

    public void setAngle(Float angle) {
        this.angle = angle;
    }

    public Float getLinearVelocityX() {
        return linearVelocityX;
    }

    public void setLinearVelocityX(Float linearVelocityX) {
        this.linearVelocityX = linearVelocityX;
    }

    public Float getLinearVelocityY() {
        return linearVelocityY;
    }

    public void setLinearVelocityY(Float linearVelocityY) {
        this.linearVelocityY = linearVelocityY;
    }

    public Float getAngularVelocity() {
        return angularVelocity;
    }

    public void setAngularVelocity(Float angularVelocity) {
        this.angularVelocity = angularVelocity;
    }

    public Float getAngularDamping() {
        return angularDamping;
    }

    public void setAngularDamping(Float angularDamping) {
        this.angularDamping = angularDamping;
    }

    /**
     * Box2D multiplies world gravity by this value per body, so the default 1 leaves gravity
     * unchanged, 0 cancels it and 2 doubles it.
     */
    public Float getGravityScale() {
        return gravityScale;
    }

    public void setGravityScale(Float gravityScale) {
        this.gravityScale = gravityScale;
    }


    public Float getLinearDamping() {
        return linearDamping;
    }

    public void setLinearDamping(Float linearDamping) {
        this.linearDamping = linearDamping;
    }

    /**
     * Returns a boxed Boolean, so after setActive(null) this returns null and any caller that
     * unboxes it to boolean throws NullPointerException; every boxed getter here behaves the same
     * way.
     */
    public Boolean isActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Boolean isAllowSleep() {
        return allowSleep;
    }

    public void setAllowSleep(Boolean allowSleep) {
        this.allowSleep = allowSleep;
    }

    public Boolean isAwake() {
        return awake;
    }

    public void setAwake(Boolean awake) {
        this.awake = awake;
    }

    public Boolean isBullet() {
        return bullet;
    }

    public void setBullet(Boolean bullet) {
        this.bullet = bullet;
    }

    public Boolean isFixedRotation() {
        return fixedRotation;
    }

    public void setFixedRotation(Boolean fixedRotation) {
        this.fixedRotation = fixedRotation;
    }

    public BodyDef.BodyType getType() {
        return type;
    }

    public void setType(BodyDef.BodyType type) {
        this.type = type;
    }

    /**
     * Returns the live map, not a copy, so puts and removes through it change this bean. Keys are
     * unique, so adding a fixture under an existing name replaces the earlier one, and HashMap
     * keeps no insertion order.
     */
    public Map<String, FixtureBean> getFixtures() {
        return fixtures;
    }

    /**
     * Stores the given map reference itself, so later changes the caller makes to that map show up
     * here, and passing null leaves getFixtures returning null.
     */
    public void setFixtures(Map<String, FixtureBean> fixtures) {
        this.fixtures = fixtures;
    }

    /**
     * Returns the live list, which, unlike the fixtures map, keeps insertion order and allows
     * repeated entries; the impulse and torque lists below follow the same rules.
     */
    public List<ForceBean> getForces() {
        return forces;
    }

    public void setForces(List<ForceBean> forces) {
        this.forces = forces;
    }

    public List<AngularImpulseBean> getAngularImpulses() {
        return angularImpulses;
    }

    public void setAngularImpulses(List<AngularImpulseBean> angularImpulses) {
        this.angularImpulses = angularImpulses;
    }

    public List<LinearImpulseBean> getLinearImpulses() {
        return linearImpulses;
    }

    public void setLinearImpulses(List<LinearImpulseBean> linearImpulses) {
        this.linearImpulses = linearImpulses;
    }

    public List<TorqueBean> getTorques() {
        return torques;
    }

    public void setTorques(List<TorqueBean> torques) {
        this.torques = torques;
    }

	/**
	 * Non-null by default because the field starts with a fresh ImageBean, so callers can read
	 * image fields without creating one first, unless setImageBean(null) was called.
	 */
	public ImageBean getImageBean() {
		return imageBean;
	}

	public void setImageBean(ImageBean imageBean) {
		this.imageBean = imageBean;
	}
}
