/*
 * Holds an angular impulse and a wake flag that B2dCreater passes unchanged to
 * Body.applyAngularImpulse when it builds a body.
 */
package cn.mirato.box2d.runtime;

public class AngularImpulseBean {
	private float impulse;
	private boolean wake;
	public float getImpulse() {
		return impulse;
	}
	public void setImpulse(float impulse) {
		this.impulse = impulse;
	}
	public boolean isWake() {
		return wake;
	}
	public void setWake(boolean wake) {
		this.wake = wake;
	}
}
