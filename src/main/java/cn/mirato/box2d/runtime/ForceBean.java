package cn.mirato.box2d.runtime;

/**
 * Force applied once to a new body, at its centre when center is true, else at pointX, pointY in
 * world coordinates.
 */
public class ForceBean {
	private float forceX;
	private float forceY;
	private float pointX;
	private float pointY;
	private boolean center;
	private boolean wake;
	public float getForceX() {
		return forceX;
	}
	public void setForceX(float forceX) {
		this.forceX = forceX;
	}
	public float getForceY() {
		return forceY;
	}
	public void setForceY(float forceY) {
		this.forceY = forceY;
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
	public boolean isCenter() {
		return center;
	}
	public void setCenter(boolean center) {
		this.center = center;
	}
	public boolean isWake() {
		return wake;
	}
	public void setWake(boolean wake) {
		this.wake = wake;
	}
}
