package cn.mirato.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

/**
 * A stage over the game's WIDTH x HEIGHT world, extended to the window's shape. It takes input
 * while it is shown.
 */
public class BaseStage extends Stage {
	private BaseSound sounds = new BaseSound(1);
	private BaseMusic bgm;
	private Runnable onFinish;

	public BaseStage() {
		super(new ExtendViewport(BaseGame.WIDTH, BaseGame.HEIGHT));
	}

	/**
	 * The visible edge of the world on the given side (Align.left, right, top or bottom).
	 */
	public float getOffset(int align) {
		float x = getCamera().position.x, y = getCamera().position.y;
		switch (align) {
		case Align.left:
			return x - getWidth() / 2;
		case Align.right:
			return x + getWidth() / 2;
		case Align.top:
			return y + getHeight() / 2;
		default:
			return y - getHeight() / 2;
		}
	}

	public BaseSound getSounds() {
		return sounds;
	}

	public BaseMusic getBgm() {
		return bgm;
	}

	/**
	 * Loops the music at path as the stage's background music. A caller stops the one before.
	 */
	public void playBgm(String path) {
		bgm = new BaseMusic(this, path);
		bgm.play(null);
	}

	public Runnable getOnFinish() {
		return onFinish;
	}

	public void setOnFinish(Runnable onFinish) {
		this.onFinish = onFinish;
	}

	/**
	 * Called when a transition to this stage has ended.
	 */
	public void show() {
		Gdx.input.setInputProcessor(this);
	}

	/**
	 * Called when a transition away from this stage begins.
	 */
	public void hide() {
		if (Gdx.input.getInputProcessor() == this)
			Gdx.input.setInputProcessor(null);
	}
}
