/*
 * Holds a torque amount and a wake flag, which as primitives start at 0 and false.
 */
package cn.mirato.box2d.runtime;

public class TorqueBean {
	private float torque;
	private boolean wake;
	public float getTorque() {
		return torque;
	}
	public void setTorque(float torque) {
		this.torque = torque;
	}
	public boolean isWake() {
		return wake;
	}
	public void setWake(boolean wake) {
		this.wake = wake;
	}
}
