/*
 * Fastjson-filled impulse vector, world point and wake flag; every field starts at 0 or false.
 */
package cn.mirato.box2d.runtime;

/**
 * Linear impulse applied once to a new body at pointX, pointY in world coordinates.
 */
public class LinearImpulseBean {
	/**
	 * There is no centre flag as in ForceBean, so pointX, pointY must be set even to push through
	 * the centre of mass.
	 */
	private float impulseX;
	private float impulseY;
	private float pointX;
	private float pointY;
	private boolean wake;
	public float getImpulseX() {
		return impulseX;
	}
	public void setImpulseX(float impulseX) {
		this.impulseX = impulseX;
	}
	public float getImpulseY() {
		return impulseY;
	}
	public void setImpulseY(float impulseY) {
		this.impulseY = impulseY;
	}
	public float getPointX() {
		return pointX;
	}
	public void setPointX(float pointX) {
		this.pointX = pointX;
	}
	public float getPointY() {
		return pointY;
	}
	public void setPointY(float pointY) {
		this.pointY = pointY;
	}
	public boolean isWake() {
		return wake;
	}
	public void setWake(boolean wake) {
		this.wake = wake;
	}
}
