/*
 * Tests that the running game switches stages cleanly, that a paused screen stops acting, and that
 * SpineAnim overlays play and are cached per type. All work on stages runs on the game thread
 * through onGame, and the test thread polls with await. switchTo is the shared step: it puts a
 * Ticks counter on the outgoing stage, runs the switch, and waits until input has moved and both
 * roots have finished their actions. The transition test chains these switches, so each one starts
 * from the stage the previous one left current.
 */
package cn.mirato.stageAnim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.mirato.utils.BaseScreen;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.GameTest;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.elrotro.access.MainScreen;
import com.elrotro.access.MainStage;
import com.elrotro.videoStage.VideoStage;
import com.elrotro.widget.BaseSplash;
import com.elrotro.widget.ProgressStage;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class StageAnimTest extends GameTest {

	/** Counts the frames in which its stage acts. */
	private static class Ticks extends Actor {
		/**
		 * Volatile because act() writes it on the game thread while the test thread reads it.
		 */
		volatile int n;

		@Override
		public void act(float delta) {
			n++;
		}
	}

	/**
	 * Switches with switcher and waits for the transition to end: the new stage current and taking
	 * input, both roots at (0, 0), and the last stage no longer run.
	 */
	private static void switchTo(BaseStage last, BaseStage current, Runnable switcher) throws Exception {
		Ticks ticks = new Ticks();
		onGame(() -> {
			// Added in the same task as the switch, before it runs, so the counter is on the
			// outgoing stage for every frame of the transition.
			last.addActor(ticks);
			switcher.run();
		});
		// All three checks are needed, because input can reach the new stage while either root is
		// still running its move actions; 8 seconds bounds the longest transition.
		await(8, () -> Gdx.input.getInputProcessor() == current && current.getRoot().getActions().size == 0
				&& last.getRoot().getActions().size == 0);
		onGame(() -> {
			assertSame(current, BaseScreen.getScreen().currentStage());
			// Both roots must end at the origin, so any offset the transition gave them has been
			// undone.
			assertEquals(new Vector2(), new Vector2(current.getRoot().getX(), current.getRoot().getY()));
			assertEquals(new Vector2(), new Vector2(last.getRoot().getX(), last.getRoot().getY()));
			ticks.remove();
		});
		// At the 60 updates per second set in GameTest, the 100 ms sleep spans about six frames,
		// and the count must not change during it.
		int n = ticks.n;
		Thread.sleep(100);
		assertEquals(n, ticks.n);
	}

	@Test
	public void eachBranchEndsOnTheNewStage() throws Exception {
		// The cast holds only because the shared game's screen is a MainScreen.
		MainScreen screen = (MainScreen) BaseScreen.getScreen();
		MainStage main = MainStage.getInstance();
		// Built inside onGame so the stage's construction runs on the game thread, like every
		// other use of it here.
		BaseStage lesson = onGame(() -> new BaseStage());
		switchTo(main, lesson, () -> screen.setStage(lesson)); // drop
		// onBack(false) returns to MainStage without showing the finish window; onBack(true) below
		// shows it.
		switchTo(lesson, main, () -> screen.onBack(false)); // fall
		assertFalse(screen.getFinishWindow().isShow());
		switchTo(main, lesson, () -> screen.setStage(lesson));
		switchTo(lesson, main, () -> screen.onBack(true)); // an overlay over the finish window
		assertTrue(screen.getFinishWindow().isShow());
		// A touch at the centre of the 1280x720 world closes the finish window.
		onGame(() -> touch(main, new Vector2(640, 360)));
		assertFalse(screen.getFinishWindow().isShow());

		switchTo(main, lesson, () -> screen.setStage(lesson));
		BaseStage video = onGame(() -> new VideoStage());
		// Each switch starts from the stage the previous one made current, so reordering these
		// calls breaks the chain.
		switchTo(lesson, video, () -> screen.setStage(video)); // overlay
		BaseStage plain = onGame(() -> new BaseStage());
		switchTo(video, plain, () -> screen.setStage(plain)); // overlay
		BaseStage progress = onGame(() -> new ProgressStage());
		switchTo(plain, progress, () -> screen.setStage(progress));
		BaseStage splash = onGame(() -> new BaseSplash());
		switchTo(progress, splash, () -> screen.setStage(splash)); // left
		// Ends on MainStage, which later tests on the shared game expect as the current stage.
		switchTo(splash, main, () -> screen.onBack(false));
	}

	@Test
	public void aPausedScreenStopsRunningItsStage() throws Exception {
		Ticks ticks = new Ticks();
		onGame(() -> {
			BaseScreen.getScreen().currentStage().addActor(ticks);
			BaseScreen.getScreen().setPaused(true);
		});
		// Read after setPaused has run on the game thread, so any later tick would come from a
		// frame while paused.
		int n = ticks.n;
		Thread.sleep(100);
		assertEquals(n, ticks.n);
		onGame(() -> BaseScreen.getScreen().setPaused(false));
		// After the screen is unpaused, the stage must act again within one second.
		await(1, () -> ticks.n > n);
		// Removed so later tests on the shared game do not find an extra actor on the current
		// stage.
		onGame(() -> ticks.remove());
	}

	@Test
	public void eachOverlayPlaysInThenOut() throws Exception {
		MainStage main = MainStage.getInstance();
		AtomicInteger done = new AtomicInteger();
		// Sized for four SpineType values, indexed by ordinal; the await below also expects four
		// completions.
		SpineAnim[] anims = new SpineAnim[4];
		onGame(() -> {
			for (SpineAnim.SpineType type : SpineAnim.SpineType.values()) {
				SpineAnim anim = anims[type.ordinal()] = SpineAnim.create(type);
				// out() starts only from in()'s callback, so each overlay plays in and then out,
				// in that order.
				anim.in(main, () -> {
					assertSame(main, anim.getStage());
					anim.out(main, () -> done.incrementAndGet());
				});
			}
		});
		await(6, () -> done.get() == 4);
		// After out() completes, each overlay has been detached from its parent.
		for (SpineAnim anim : anims)
			assertNull(anim.getParent());
	}

	@Test
	public void spineAnimKeepsOneInstancePerType() throws Exception {
		onGame(() -> {
			SpineAnim beach = SpineAnim.create(SpineAnim.SpineType.beach);
			assertTrue(beach instanceof Beach);
			// A second create() for the same type returns the cached instance, not a new one.
			assertSame(beach, SpineAnim.create(SpineAnim.SpineType.beach));
			SpineAnim any = SpineAnim.get();
			// The lower-cased class name is used as the type's name; a Beach instance gives
			// "beach", so valueOf yields SpineType.beach and create() must return that same
			// object.
			assertSame(any, SpineAnim.create(SpineAnim.SpineType.valueOf(any.getClass().getSimpleName().toLowerCase())));
			SpineAnim.disposeAll();
			// disposeAll() empties the cache, so the next create() builds a fresh instance.
			assertNotSame(beach, SpineAnim.create(SpineAnim.SpineType.beach));
		});
	}
}
