package cn.mirato.utils;

import cn.mirato.stageAnim.StageAnim;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;

/**
 * The screen shows one stage at a time. While a transition runs it also draws the last one, in the
 * order setStageOrderBack gives, until clearLast().
 */
public abstract class BaseScreen extends ScreenAdapter {
	private static BaseScreen screen;
	private BaseStage current, last;
	private boolean paused, stageOrderBack;

	public BaseScreen() {
		screen = this;
	}

	public static BaseScreen getScreen() {
		return screen;
	}

	/**
	 * Back to the main stage; finish tells whether the lesson was finished.
	 */
	public abstract void onBack(boolean finish);

	/**
	 * Shows stage: the first one at once, any other through StageAnim from the current one.
	 */
	public void setStage(BaseStage stage) {
		stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		if (current == null) {
			current = stage;
			stage.show();
		} else {
			last = current;
			current = stage;
			StageAnim.anim(last, current);
		}
	}

	public BaseStage currentStage() {
		return current;
	}

	public void clearLast() {
		last = null;
	}

	/**
	 * true: the current stage is drawn first and the last one over it; false: the reverse.
	 */
	public void setStageOrderBack(boolean stageOrderBack) {
		this.stageOrderBack = stageOrderBack;
	}

	public boolean isPaused() {
		return paused;
	}

	/**
	 * A paused screen draws its stages but does not run them.
	 */
	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (!paused) {
			if (last != null)
				last.act(delta);
			current.act(delta);
		}
		if (last == null) {
			current.draw();
		} else if (stageOrderBack) {
			current.draw();
			last.draw();
		} else {
			last.draw();
			current.draw();
		}
	}

	@Override
	public void resize(int width, int height) {
		current.getViewport().update(width, height, true);
		if (last != null)
			last.getViewport().update(width, height, true);
	}

	@Override
	public void dispose() {
		current.dispose();
	}
}
