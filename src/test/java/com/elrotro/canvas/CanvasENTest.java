package com.elrotro.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;

import cn.mirato.utils.BaseScreen;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.GameTest;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Traces the "i" (a stem from (200,320) to (200,80), then a tap on the dot at (200,400)) with
 * touches on the running game's stage. The foreground is read as the game uploads it to the GPU.
 */
public class CanvasENTest extends GameTest {
	private static final String I = "common/canvas/en/i/";
	private static final Vector2[][] STROKES = { { v(200, 340), v(200, 320), v(200, 260), v(200, 200),
			v(200, 140), v(200, 80), v(200, 60) }, { v(200, 400) } };
	private static volatile byte[] fg;
	private static volatile int fgFormat;
	private final AtomicInteger finished = new AtomicInteger();
	private final Group holder = new Group(); // at (0,0): canvas and stage coordinates match
	private BaseStage stage;
	private CanvasEN canvas;

	private static Vector2 v(float x, float y) { return new Vector2(x, y); }

	@Before
	public void recordForegroundUploads() throws Exception {
		fg = null;
		onGame(() -> doAnswer(i -> {
			ByteBuffer pixels = ((ByteBuffer) i.getArgument(8)).duplicate();
			byte[] copy = new byte[((Buffer) pixels.rewind()).remaining()];
			pixels.get(copy);
			fgFormat = i.getArgument(6);
			fg = copy;
			return null;
		}).when(Gdx.gl).glTexSubImage2D(anyInt(), anyInt(), anyInt(), anyInt(), eq(400), eq(480), anyInt(), anyInt(), any()));
	}

	@After
	public void removeCanvas() throws Exception {
		onGame(() -> {
			holder.remove();
			canvas.dispose();
		});
	}

	/** Alpha of the last uploaded foreground at canvas point (x, y), y up; 255 without alpha. */
	private static int alpha(int x, int y) {
		return fgFormat == GL20.GL_RGBA ? fg[((480 - y) * 400 + x) * 4 + 3] & 0xff : 255;
	}

	private static void assertStem(int expected) {
		for (int x = 180; x < 220; x += 3)
			for (int y = 81; y < 320; y += 3)
				assertEquals("stem at " + x + "," + y, expected, alpha(x, y));
	}

	/** A canvas from the stroke file json, or from STROKES if null, on the current stage, started. */
	private void show(String json) throws Exception {
		String pen = "common/canvas/pen.png";
		stage = onGame(() -> {
			canvas = json != null ? new CanvasEN(I + "bg.png", I + "fg.png", pen, I + "word.atlas", null, 25, json, finished::incrementAndGet)
					: new CanvasEN(I + "bg.png", I + "fg.png", pen, I + "word.atlas", null, 25, STROKES, finished::incrementAndGet);
			holder.addActor(canvas);
			BaseScreen.getScreen().currentStage().addActor(holder);
			canvas.start(true);
			return BaseScreen.getScreen().currentStage();
		});
		awaitPen();
	}

	/** The pen is the canvas's top child, and takes touches once its stroke is shown. */
	private Actor pen() {
		return canvas.getChildren().peek();
	}

	private void awaitPen() throws Exception {
		await(3, () -> pen().isTouchable());
	}

	/** Down then drags through the stage's input path, or only the lift at the last point if up. */
	private void press(boolean up, Vector2... points) throws Exception {
		onGame(() -> {
			for (int i = up ? points.length - 1 : 0; i < points.length; i++) {
				Vector2 p = stage.stageToScreenCoordinates(new Vector2(points[i]));
				if (up) stage.touchUp((int) p.x, (int) p.y, 0, 0);
				else if (i == 0) stage.touchDown((int) p.x, (int) p.y, 0, 0);
				else stage.touchDragged((int) p.x, (int) p.y, 0);
			}
		});
	}

	@Test
	public void tracesTheWordFromItsStrokeFile() throws Exception {
		show(I + "strokes.json");
		// On the pen, but 53 from the stroke's start (200,320): distance is 25 * 1.5 -> 50.
		onGame(() -> touch(stage, v(200, 373)));
		assertTrue(onGame(() -> pen().isTouchable()));
		assertNull(fg);

		onGame(() -> touch(stage, v(200, 320), v(200, 260), v(200, 200), v(200, 140), v(200, 80)));
		onGame(() -> {
			assertStem(0);
			assertEquals(255, alpha(150, 200));
			assertEquals(255, alpha(200, 400));
		});
		awaitPen();
		onGame(() -> touch(stage, v(200, 400)));
		assertEquals(0, (int) onGame(() -> alpha(200, 400)));
		await(2, () -> finished.get() == 1);
		assertEquals(1, onGame(() -> canvas.getChildren().first().getColor().a), 0); // the background image
	}

	@Test
	public void aStrokeLeftOrLiftedEarlyIsPutBackThenResetRestoresAll() throws Exception {
		show(null);
		Vector2[][] fails = { { v(200, 320), v(200, 260) }, // lifted early
				{ v(200, 320), v(200, 260), v(300, 200) }, // leaves the curve
				{ v(200, 320), v(200, 260), v(200, 200), v(200, 260) }, // back more than half a span
				{ v(200, 320), v(200, 80) } }; // too far in one step
		for (int k = 0; k < fails.length; k++) {
			press(false, fails[k]);
			assertEquals("before the lift, gesture " + k, k == 0 ? 0 : 255, (int) onGame(() -> alpha(200, 290)));
			press(true, fails[k]);
			assertEquals(255, (int) onGame(() -> alpha(200, 290)));
			await(2, () -> pen().isTouchable() && pen().getY() == 340 - 35); // back at (200,340)
		}
		// A small step back is tolerated.
		onGame(() -> touch(stage, v(200, 320), v(200, 260), v(200, 200), v(200, 215), v(200, 140), v(200, 80)));
		onGame(() -> assertStem(0));
		awaitPen();
		onGame(() -> touch(stage, v(200, 400)));
		await(2, () -> finished.get() == 1);

		onGame(() -> canvas.reset());
		onGame(() -> {
			assertStem(255);
			assertEquals(255, alpha(200, 400));
		});
		await(1, () -> canvas.getChildren().first().getColor().a == 0);
	}

	@Test
	public void idleHintsPlayAfterFiveSeconds() throws Exception {
		show(null);
		long shown = System.nanoTime();
		await(7, () -> pen().getScaleX() > 1.01f);
		assertTrue(System.nanoTime() - shown > 4.5e9);
	}
}
