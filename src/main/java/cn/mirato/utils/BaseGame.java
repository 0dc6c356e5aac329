package cn.mirato.utils;

import com.badlogic.gdx.Game;
import com.elrotro.access.MainScreen;

/**
 * The game: the art is laid out for a WIDTH x HEIGHT world. It opens on MainScreen, which shows
 * MainStage.
 */
public class BaseGame extends Game {
	public static final int WIDTH = 1280;
	public static final int HEIGHT = 720;
	public static BaseEvent EVENT;

	public BaseGame(BaseEvent event) {
		EVENT = event;
	}

	@Override
	public void create() {
		Resource.getResource();
		setScreen(new MainScreen());
	}

	@Override
	public void dispose() {
		super.dispose();
		getScreen().dispose();
		Resource.getResource().dispose();
	}
}
