/*
 * Tests MonkeyClass.show on a fresh BaseStage while Gdx.audio is replaced by a Mockito Audio. Each
 * Music mock is recorded by its path together with the completion listener it is given. Before
 * enters the stage, and After goes back to MainStage and restores the real device. A Watch actor,
 * added after the class, records the stage time when the voice loads and when each board first
 * becomes visible, plus the monkey's track-0 animation changes. The tests compare these timings
 * and the calls on the mocks against show's arguments.
 */
package com.elrotro.widget;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.*;

import cn.mirato.utils.*;
import com.badlogic.gdx.*;
import com.badlogic.gdx.audio.*;
import com.badlogic.gdx.scenes.scene2d.*;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.elrotro.UI.GameBar;
import com.elrotro.access.MainStage;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import org.junit.*;

public class MonkeyClassTest extends GameTest {
	static final String A = "common/ui/game/back.png", B = "common/ui/progress/starb.png", VOICE = "common/monkeyClass/svo_xuetang.mp3",
			BGM = "common/monkeyClass/bgm_MonkeyClass.mp3", OLD_BGM = "common/sound/mainstage/sfx_level_full_star.mp3";
	/**
	 * Both maps are written inside game callbacks and read from the test thread, hence the
	 * concurrent maps.
	 */
	final Map<String, Music> musics = new ConcurrentHashMap<>();
	/**
	 * The stored listener lets the test fire a completion itself.
	 */
	final Map<Music, Music.OnCompletionListener> listeners = new ConcurrentHashMap<>();
	Audio device;
	BaseStage stage;

	/** Stands in the sound device (its Music records its file and listener) and enters a new stage. */
	@Before
	public void enter() throws Exception {
		Audio audio = mock(Audio.class);
		// Every newSound call returns a fresh mock Sound.
		when(audio.newSound(any())).thenAnswer(i -> mock(Sound.class));
		when(audio.newMusic(any())).thenAnswer(i -> {
			Music m = mock(Music.class);
			musics.put(i.getArgument(0).toString(), m); // its path
			doAnswer(j -> listeners.put(m, j.getArgument(0))).when(m).setOnCompletionListener(any());
			return m;
		});
		// The real device is saved in device so that leave can put it back.
		stage = onGame(() -> { device = Gdx.audio; Gdx.audio = audio; return new BaseStage(); });
		onGame(() -> BaseScreen.getScreen().setStage(stage));
		await(8, () -> Gdx.input.getInputProcessor() == stage);
	}

	@After
	public void leave() throws Exception {
		onGame(() -> BaseScreen.getScreen().onBack(false));
		await(8, () -> Gdx.input.getInputProcessor() == MainStage.getInstance());
		onGame(() -> { Gdx.audio = device; });
	}

	@Test
	public void showPlaysTheClassThenRunsTheStagesFinish() throws Exception {
		AtomicReference<Thread> finished = new AtomicReference<>();
		Watch w = onGame(() -> {
			// The bar is added before show so the check below can confirm the class was inserted
			// under it.
			GameBar bar = new GameBar(stage, 0, 3);
			stage.addActor(bar);
			stage.setOnFinish(() -> finished.set(Thread.currentThread()));
			stage.playBgm(OLD_BGM);
			// Board A appears 0.5 and board B appears 2 after the voice starts.
			MonkeyClass.show(stage, VOICE, new String[] { A, B }, new float[] { .5f, 2f });
			// Watch is built after show so that find can locate the class and its children.
			// Because it is added last, it acts after the class in each frame.
			Watch watch = new Watch();
			assertTrue(stage.getActors().indexOf(watch.cls, true) < stage.getActors().indexOf(bar, true)); // below the bar
			return watch;
		});
		// The wait lasts until B has been visible for more than 0.3 and the monkey has reached
		// teach_idle.
		await(10, () -> w.bAt > 0 && w.t > w.bAt + .3f && w.anims.contains("teach_idle"));
		assertEquals("idle", w.titleAnim);
		assertTrue(w.voiceAt > 2.55f); // grow .3, title 2, fade .3; a slow frame cuts a fade short, so only >
		assertEquals(.7f, w.aAt - w.voiceAt, .25f); // .5 and 2 after the voice starts, plus a frame or a slow one
		assertEquals(2.2f, w.bAt - w.voiceAt, .25f);
		// Board A is fully faded once B shows, and B is fully opaque.
		assertEquals(0, w.a.getColor().a, 0);
		assertEquals(1, w.b.getColor().a, 0);
		assertEquals(Arrays.asList("idle", "teach", "teach_idle"), w.anims.subList(0, 3));
		Music bgm = musics.get(BGM), voice = musics.get(VOICE);
		// Show stops the music the stage was already playing.
		verify(musics.get(OLD_BGM)).stop();
		verify(bgm).setLooping(true); // the class music loops in place of the stage's
		verify(voice).setLooping(false);
		verify(bgm).play();
		verify(voice).play();
		assertNull(finished.get());
		listeners.get(voice).onCompletion(voice); // from the audio thread
		await(2, () -> finished.get() != null);
		// The finish callback runs on the thread that onGame reports, not on the thread that
		// called onCompletion.
		assertSame(onGame(Thread::currentThread), finished.get());
		// After finishing, track 0 loops idle again.
		TrackEntry idle = onGame(() -> w.monkey.getState().getCurrent(0));
		assertTrue(idle.getLoop() && idle.getAnimation().getName().equals("idle"));
		assertNull(onGame(() -> w.monkey.getState().getCurrent(1))); // the mouth stops
	}

	/** delayTimes may be longer than the boards; the last board still never leaves. */
	@Test
	public void lastBoardStaysWhenDelaysOutnumberBoards() throws Exception {
		Watch w = onGame(() -> {
			MonkeyClass.show(stage, VOICE, new String[] { A }, new float[] { .5f, 1f });
			return new Watch();
		});
		// The wait runs 1.5 past the voice start, beyond the last delay of 1, and the only board
		// is still opaque.
		await(10, () -> w.voiceAt > 0 && w.t > w.voiceAt + 1.5f);
		assertEquals(1, w.a.getColor().a, 0);
	}

	/** After the class has acted each frame: the stage time of its steps and the monkey's track-0 animations. */
	class Watch extends Actor {
		/**
		 * The class is the first direct child of the root that is a MonkeyClass, or null if show
		 * added none.
		 */
		final Group cls = (Group) find(stage.getRoot(), MonkeyClass.class::isInstance);
		final Actor a = board(A), b = board(B); // b null when not shown
		final BaseSpine monkey = spine("houzi"), title = spine("xuetang");
		float t, voiceAt = -1, aAt = -1, bAt = -1;
		String titleAnim;
		final List<String> anims = new ArrayList<>();
		{ stage.addActor(this); }

		Actor board(String path) {
			Object tex = Resource.getResource().get(path);
			// Boards are matched by texture identity with the Resource cache. The cast assumes
			// every Image uses a TextureRegionDrawable.
			return find(cls, c -> c instanceof Image i && ((TextureRegionDrawable) i.getDrawable()).getRegion().getTexture() == tex);
		}

		BaseSpine spine(String name) {
			return (BaseSpine) find(cls, c -> c instanceof BaseSpine s && s.getSkeleton().getData().getName().equals(name));
		}

		@Override
		public void act(float delta) {
			t += delta;
			// voiceAt is set on the first frame after newMusic has been called for VOICE.
			voiceAt = voiceAt < 0 && musics.containsKey(VOICE) ? t : voiceAt;
			aAt = aAt < 0 && a.getColor().a > 0 ? t : aAt;
			bAt = bAt < 0 && b != null && b.getColor().a > 0 ? t : bAt;
			// titleAnim keeps the title's last track-0 animation from before the voice starts.
			if (title.getState().getCurrent(0) != null && voiceAt < 0)
				titleAnim = title.getState().getCurrent(0).getAnimation().getName();
			String anim = monkey.getState().getCurrent(0).getAnimation().getName();
			// A name is appended only when it changes, so idle, idle, teach is recorded as [idle,
			// teach].
			if (anims.isEmpty() || !anims.get(anims.size() - 1).equals(anim))
				anims.add(anim);
		}
	}

	/**
	 * Only direct children are searched, and null is returned when none match.
	 */
	static Actor find(Group group, Predicate<Actor> is) {
		return Arrays.stream(group.getChildren().toArray()).filter(is).findFirst().orElse(null);
	}
}
