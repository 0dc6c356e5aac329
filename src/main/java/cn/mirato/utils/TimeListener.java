package cn.mirato.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Counts while it is on a parent and calls timeUp() once its time has passed.
 */
public abstract class TimeListener extends Actor {
	private float time;
	private float elapsed;
	private boolean running;

	public TimeListener(float seconds) {
		time = seconds;
	}

	public abstract void timeUp();

	/**
	 * Counts from zero.
	 */
	public void start() {
		elapsed = 0;
		running = true;
	}

	/**
	 * Counts from zero again, after timeUp() or after a touch has ended.
	 */
	public void reStart() {
		start();
	}

	/**
	 * Something happened: the count goes back to zero, and a running timer keeps running.
	 */
	public void reset() {
		elapsed = 0;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (running && (elapsed += delta) >= time) {
			running = false;
			timeUp();
		}
	}
}
