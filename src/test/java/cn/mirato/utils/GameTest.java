/*
 * Starts one headless game that every test class in the JVM shares, and gives tests ways to run
 * code on its thread. startGame mocks GL20 so that shaders compile and link, then swaps graphics
 * and input inside create() before the game builds its screen. onGame posts a task to the game
 * loop and blocks for its result, rethrowing any failure. await polls a condition through onGame,
 * and touch feeds a gesture to a stage in screen coordinates.
 */
package cn.mirato.utils;

import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.nio.IntBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;

/**
 * Runs the game once per test JVM on libGDX's headless loop, with a mocked GL20 (the renderer's
 * stand-in) and a 1280x720 window that
 * hands input to the stage that takes it.
 */
public abstract class GameTest {
	/**
	 * Static, so the game outlives each test class; the null check below makes later startGame
	 * calls return at once.
	 */
	protected static BaseGame game;

	@BeforeClass
	public static void startGame() throws Exception {
		if (game != null)
			return;
		GL20 gl = mock(GL20.class);
		// Nonzero handles, and a status of 1 written into slot 0 of the IntBuffer (argument 2),
		// make shader compile and link checks report success.
		doReturn(1).when(gl).glCreateShader(anyInt());
		doReturn(1).when(gl).glCreateProgram();
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		// Set before the application starts, because create() may build shaders.
		Gdx.gl = Gdx.gl20 = gl;
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = 60;
		game = new BaseGame(new BaseEvent(BaseEvent.ClassType.EN)) {
			@Override
			public void create() {
				// Gdx.graphics already exists by the time create() runs, so it is wrapped here;
				// delegatesTo passes every other call through, and only the size is fixed to the
				// game's WIDTH and HEIGHT.
				Graphics graphics = mock(Graphics.class, delegatesTo(Gdx.graphics));
				doReturn(BaseGame.WIDTH).when(graphics).getWidth();
				doReturn(BaseGame.HEIGHT).when(graphics).getHeight();
				Gdx.graphics = graphics;
				// This input keeps the processor it is given, so tests can see which stage takes
				// input.
				Gdx.input = new MockInput() {
					InputProcessor processor;

					@Override
					public void setInputProcessor(InputProcessor processor) {
						this.processor = processor;
					}

					@Override
					public InputProcessor getInputProcessor() {
						return processor;
					}
				};
				// Called after both swaps, so the game builds its screen with them in place.
				super.create();
			}
		};
		new HeadlessApplication(game, config);
		// Blocks the first test until the game has a screen, or fails after five seconds.
		await(5, () -> BaseScreen.getScreen() != null);
	}

	/**
	 * Runs task on the game's thread and returns its result.
	 */
	public static <T> T onGame(Callable<T> task) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<T>();
		// The task runs on the loop thread; any Throwable, assertion errors included, completes
		// the future exceptionally, so get() rethrows it wrapped in an ExecutionException.
		Gdx.app.postRunnable(() -> {
			try {
				result.complete(task.call());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		// get() throws a TimeoutException if the loop has not run the task within 10 seconds.
		return result.get(10, TimeUnit.SECONDS);
	}

	public static void onGame(Runnable task) throws Exception {
		onGame(() -> {
			task.run();
			return null;
		});
	}

	/**
	 * Waits until condition holds on the game's thread, for at most seconds.
	 */
	public static void await(float seconds, Callable<Boolean> condition) throws Exception {
		// For example, 0.5 seconds gives 500 ms; the condition is always checked at least once,
		// and it is checked again between each 20 ms sleep.
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (!onGame(condition)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	/**
	 * A touch (down, drags, up) on stage at the given stage coordinates, as the window sends it.
	 */
	public static void touch(Stage stage, Vector2... points) {
		for (int i = 0; i < points.length; i++) {
			// A copy, because stageToScreenCoordinates overwrites the vector it is given; screen y
			// grows downward.
			Vector2 p = stage.stageToScreenCoordinates(new Vector2(points[i]));
			if (i == 0)
				stage.touchDown((int) p.x, (int) p.y, 0, 0);
			else
				stage.touchDragged((int) p.x, (int) p.y, 0);
			// A single point gives a down then an up; more points give a down, drags, and an up at
			// the last point.
			if (i == points.length - 1)
				stage.touchUp((int) p.x, (int) p.y, 0, 0);
		}
	}
}
