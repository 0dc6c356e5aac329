package cn.mirato.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * A piece of music played for a stage. When it ends, its onComplete runs as an action of that
 * stage, on the game's thread.
 */
public class BaseMusic implements Dispose {
	private BaseStage stage;
	private Music music;

	public BaseMusic(BaseStage stage, String path) {
		this.stage = stage;
		music = Gdx.audio.newMusic(Resource.getFile(path));
	}

	/**
	 * Without an onComplete (null) the music loops until it is stopped.
	 */
	public void play(final Runnable onComplete) {
		music.setLooping(onComplete == null);
		if (onComplete != null)
			music.setOnCompletionListener(new Music.OnCompletionListener() {
			@Override
			public void onCompletion(Music m) {
				stage.addAction(Actions.run(new Runnable() {
					@Override
					public void run() {
						dispose();
						onComplete.run();
					}
				}));
			}
		});
		music.play();
	}

	public void stop() {
		music.stop();
		dispose();
	}

	@Override
	public void dispose() {
		music.dispose();
	}
}
