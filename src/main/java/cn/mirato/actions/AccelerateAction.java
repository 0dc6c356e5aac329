package cn.mirato.actions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Moves an actor from where it stands to an end point under a constant acceleration, then lets it
 * bounce back off the end point a number of times.
 */
public class AccelerateAction extends Action {
	private Vector2 start, velocity, end, acceleration = new Vector2();
	private float damping, duration, time;
	private int bounces;

	/**
	 * @param velocity
	 *            the speed it starts with, in px/s
	 * @param end
	 *            where it arrives after duration seconds
	 * @param damping
	 *            each bounce rises damping times less high than the fall before it
	 * @param bounces
	 *            how many times it bounces once it has arrived
	 * @param duration
	 *            the time to the end point, in seconds
	 */
	public static AccelerateAction create(Vector2 velocity, Vector2 end, float damping, float bounces, float duration) {
		AccelerateAction action = new AccelerateAction();
		action.velocity = new Vector2(velocity);
		action.end = new Vector2(end);
		action.damping = damping;
		action.bounces = (int) bounces;
		action.duration = duration;
		return action;
	}

	@Override
	public boolean act(float delta) {
		if (start == null) {
			start = new Vector2(actor.getX(), actor.getY());
			// the acceleration that brings it from start to end in duration
			acceleration.set(end).sub(start).mulAdd(velocity, -duration).scl(2 / (duration * duration));
		}
		time += delta;
		if (time < duration) {
			position(start, velocity, time);
			return false;
		}
		// every bounce leaves the end point at the arrival speed, slowed so that it rises damping
		// times less high, and lasts until it is back
		Vector2 speed = new Vector2(velocity).mulAdd(acceleration, duration).scl(-1);
		float t = time - duration, g2 = acceleration.len2();
		for (int i = 0; i < bounces && g2 > 0; i++) {
			speed.scl((float) (1 / Math.sqrt(damping)));
			float length = -2 * speed.dot(acceleration) / g2;
			if (t < length) {
				position(end, speed, t);
				return false;
			}
			t -= length;
		}
		actor.setPosition(end.x, end.y);
		return true;
	}

	private void position(Vector2 from, Vector2 speed, float t) {
		actor.setPosition(from.x + speed.x * t + acceleration.x * t * t / 2, from.y + speed.y * t + acceleration.y * t * t / 2);
	}

	@Override
	public void restart() {
		start = null;
		time = 0;
	}
}
