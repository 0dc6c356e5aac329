/*
 * Tests helpers in the utils package: Base's percent-to-pixel conversion and rounding,
 * BaseAsyncExe's choice between running inline and on a pool, BaseAnimation's sheet splitting and
 * play queue, and BaseAlogrihm's replaceable singleton. Only the animation test runs on the game
 * thread, because it loads a texture. Tests that replace global state (Gdx.app,
 * BaseAlogrihm.instance) put it back in finally, so the shared game keeps working.
 */
package cn.mirato.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.async.AsyncResult;
import com.mirato.bean.ScheduleClassBean;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class UtilsTest extends GameTest {

	@Test
	public void baseConvertsPercentsAndRoundsPositions() {
		// Half of the 1280 width is 640; a quarter of the 720 height is 180.
		assertEquals(640, Base.w2px(0.5f), 0);
		assertEquals(180, Base.h2px(0.25f), 0);
		Actor actor = new Actor();
		actor.setSize(100, 50);
		// For a 100x50 actor centred at (300, 200), the corner is 300 - 50 = 250 and 200 - 25 =
		// 175.
		Base.setPosInt(actor, 300, 200, Align.center);
		assertEquals(250, actor.getX(), 0);
		assertEquals(175, actor.getY(), 0);
		// With topRight, x is 300.4 - 100 = 200.4, rounded to 200, and y is 200 - 50 = 150.
		Base.setPosInt(actor, 300.4f, 200, Align.topRight);
		assertEquals(200, actor.getX(), 0);
		assertEquals(150, actor.getY(), 0);
		actor.setPosition(10.6f, 3.2f);
		// Rounds to the nearest integer: 10.6 becomes 11 and 3.2 becomes 3.
		Base.intPos(actor);
		assertEquals(11, actor.getX(), 0);
		assertEquals(3, actor.getY(), 0);
	}

	@Test
	public void asyncRunsInlineOnDesktopAndOnThePoolElsewhere() throws Exception {
		Application app = Gdx.app;
		// Mocked so getType() can be scripted; the real app is put back in finally.
		Gdx.app = mock(Application.class);
		BaseAsyncExe exe = new BaseAsyncExe(1);
		try {
			when(Gdx.app.getType()).thenReturn(Application.ApplicationType.Desktop);
			AtomicReference<Thread> ran = new AtomicReference<Thread>();
			// On Desktop the task runs on the calling thread and submit returns null.
			assertNull(exe.submit(() -> {
				ran.set(Thread.currentThread());
				return 1;
			}));
			assertSame(Thread.currentThread(), ran.get());
			AtomicInteger calls = new AtomicInteger();
			// If the inline run throws, submit runs the task again and returns a result; the
			// second call gives 2.
			AsyncResult<Integer> again = exe.submit(() -> {
				if (calls.incrementAndGet() == 1)
					throw new IllegalStateException("inline run fails");
				return 2;
			});
			assertEquals(2, (int) again.get());
			assertEquals(2, calls.get());
			// On Android the task runs on a pool thread, and get() waits for it.
			when(Gdx.app.getType()).thenReturn(Application.ApplicationType.Android);
			assertEquals(3, (int) exe.submit(() -> {
				ran.set(Thread.currentThread());
				return 3;
			}).get());
			assertNotSame(Thread.currentThread(), ran.get());
		} finally {
			Gdx.app = app;
			exe.dispose();
		}
	}

	@Test
	public void animationSplitsItsSheetAndPlaysItsQueue() throws Exception {
		onGame(() -> {
			BaseAnimation anim = new BaseAnimation();
			// The assertions below show that this name yields 7 frames of 0.1 s each, with frame 5
			// at (50, 50) and 50 wide.
			anim.add("run", "anim/run.4x2f7d100.png");
			Animation<TextureRegion> run = anim.getAnim("run");
			assertEquals(7, run.getKeyFrames().length);
			assertEquals(0.1f, run.getFrameDuration(), 1e-6);
			TextureRegion frame = run.getKeyFrames()[5];
			assertEquals(50, frame.getRegionX());
			assertEquals(50, frame.getRegionY());
			assertEquals(50, frame.getRegionWidth());
			anim.add("hop", PlayMode.NORMAL, 0.1f, new TextureRegion[] { frame });
			anim.add("idle", PlayMode.LOOP, 0.1f, new TextureRegion[] { frame });
			anim.play("run");
			assertSame(run, anim.currentAnim());
			// A play() while run is still going is queued, so run stays current until it ends.
			anim.play("hop");
			assertSame(run, anim.currentAnim());
			assertSame(anim.getAnim("hop"), actUntilChange(anim));
			// Once the NORMAL-mode hop ends with nothing queued, the default idle takes over.
			anim.setDefaultAnim(anim.getAnim("idle"));
			assertSame(anim.getAnim("idle"), actUntilChange(anim));
			anim.play("hop");
			// The true argument makes run start at once in place of the queued hop; when run ends,
			// idle follows, not hop.
			anim.play("run", true, PlayMode.NORMAL);
			assertSame(run, anim.currentAnim());
			assertSame(anim.getAnim("idle"), actUntilChange(anim));
		});
	}

	private static Animation<TextureRegion> actUntilChange(BaseAnimation anim) {
		Animation<TextureRegion> current = anim.currentAnim();
		// The 600-step cap keeps the test from hanging; if no change happens, the unchanged
		// animation is returned.
		for (int i = 0; i < 600 && anim.currentAnim() == current; i++)
			anim.act(0);
		return anim.currentAnim();
	}

	@Test
	public void alogrihmDefaultsUntilInitReplacesIt() {
		// Before init(), the instance answers 0, 0 and null.
		BaseAlogrihm defaults = BaseAlogrihm.getInstance();
		try {
			assertEquals(0, defaults.getUnLockExp(new ScheduleClassBean()));
			assertEquals(0, defaults.getCoinNum(3, "ch"));
			assertNull(defaults.getAlgorohmBean("cls"));
			BaseAlogrihm custom = new BaseAlogrihm() {
				@Override
				public int getCoinNum(int record, String chid) {
					return record * 2;
				}
			};
			// init() called on the default instance makes custom the singleton; 3 * 2 gives the 6
			// checked below.
			defaults.init(custom);
			assertSame(custom, BaseAlogrihm.getInstance());
			assertEquals(6, BaseAlogrihm.getInstance().getCoinNum(3, "ch"));
		} finally {
			// Clears the static field so later tests get a fresh default.
			BaseAlogrihm.instance = null;
		}
	}
}
