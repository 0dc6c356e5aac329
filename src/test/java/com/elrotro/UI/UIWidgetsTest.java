/*
 * Tests the game bar, the clock and the experience bar on the shared game, by recording their
 * sounds and reading what they draw. listen swaps a sound for a mock that records play times.
 * restore reloads each swapped sound, removes the actors a test added to MainStage, resets the
 * event to EN, and switches back to MainStage if a test left another stage current. art, fill and
 * digits inspect a widget's drawing or children to find which image files it uses, which part of
 * its bar it fills, and which digits it shows. Widget state is read through onGame, and waits go
 * through await.
 */
package com.elrotro.UI;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import cn.mirato.utils.*;
import cn.mirato.utils.BaseEvent.ClassType;
import com.badlogic.gdx.*;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.*;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.*;
import com.badlogic.gdx.scenes.scene2d.*;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.elrotro.access.*;
import com.elrotro.widget.SpineGroup;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import org.junit.*;

public class UIWidgetsTest extends GameTest {
    private static final String STAR = "common/sound/mainstage/sfx_level_full_star.mp3", TICK = "common/sound/sfx_clock.mp3";
    private final MainStage main = MainStage.getInstance();
    /**
     * The paths swapped during the current test; restore reloads each one with real audio.
     */
    private final Set<String> swapped = new HashSet<>();
    /**
     * JUnit builds a new instance for each test, so this counts MainStage's children before the
     * test begins.
     */
    private final int actors = main.getActors().size; // MainStage's own, to be left after each test

    /** Loads the sound at path anew (as sound, if given) and gives MainStage its star again. */
    private void reload(String path, Sound sound) {
        Audio audio = Gdx.audio;
        // With a sound given, every Audio call answers with it, so loading the path yields the
        // mock.
        Gdx.audio = sound == null ? audio : mock(Audio.class, i -> sound);
        // Unloaded first, so get() loads the path again rather than returning the cached sound.
        if (Resource.getResource().isLoaded(path))
            Resource.getResource().unload(path);
        Resource.getResource().get(path);
        Gdx.audio = audio;
        main.getSounds().add("star", STAR);
    }

    /** Swaps the sound at path for a mock till the test ends; gives the times it plays. */
    private List<Long> listen(String path) throws Exception {
        // Plays are added on the game thread and read on the test thread, hence the copy-on-write
        // list.
        List<Long> plays = new CopyOnWriteArrayList<>();
        Sound sound = mock(Sound.class);
        doAnswer(i -> { plays.add(System.nanoTime()); return 0L; }).when(sound).play(anyFloat());
        swapped.add(path);
        onGame(() -> reload(path, sound));
        return plays;
    }

    @After
    public void restore() throws Exception {
        onGame(() -> {
            swapped.forEach(path -> reload(path, null));
            // Removes from the end until only the children counted at construction remain.
            while (main.getActors().size > actors)
                main.getActors().peek().remove();
            BaseGame.EVENT = new BaseEvent(ClassType.EN);
        });
        // The current stage is read on the game thread; the switch back runs only when another
        // stage is left current.
        if (onGame(() -> BaseScreen.getScreen().currentStage()) != main)
            switchTo(main, () -> BaseScreen.getScreen().onBack(false));
    }

    /** Runs switcher on the game thread and waits for the transition to end on stage to. */
    private static void switchTo(BaseStage to, Runnable switcher) throws Exception {
        // Read before the switch, so the wait also covers the outgoing stage's actions.
        BaseStage from = onGame(() -> BaseScreen.getScreen().currentStage());
        onGame(switcher);
        await(8, () -> Gdx.input.getInputProcessor() == to && to.getRoot().getActions().size == 0
                && from.getRoot().getActions().size == 0);
    }

    /** The names of the image files a batch is asked to draw the widget from. */
    private static Set<String> art(Group widget) {
        Batch batch = mock(Batch.class);
        // Group.draw uses the batch's transform matrix, and a plain mock would return null.
        doReturn(new Matrix4()).when(batch).getTransformMatrix();
        widget.draw(batch, 1);
        // Takes each batch call's first argument; a TextureRegion gives its texture, and each
        // texture's file name is collected.
        return mockingDetails(batch).getInvocations().stream().map(i -> i.getArguments().length > 0 ? i.getArgument(0) : null)
                .map(a -> a instanceof TextureRegion r ? r.getTexture() : a instanceof Texture t ? t : null).filter(Objects::nonNull)
                .map(t -> ((FileTextureData) t.getTextureData()).getFileHandle().name()).collect(Collectors.toSet());
    }

    /** The part of its art that the widget's bar draws. */
    private static TextureRegion fill(Group widget) {
        Batch batch = mock(Batch.class);
        // Only the first child whose class is named Bar is drawn, and the region in the batch's
        // first call is returned.
        widget.getChildren().select(a -> a.getClass().getSimpleName().equals("Bar")).iterator().next().draw(batch, 1);
        return mockingDetails(batch).getInvocations().iterator().next().getArgument(0);
    }

    /** The digits the clock shows, left to right. */
    private static String digits(Clock clock) {
        // Keyed by centre x, so values come out left to right; only atlas regions with
        // one-character names count as digits.
        TreeMap<Float, String> shown = new TreeMap<>();
        for (Actor a : clock.getChildren())
            if (((Image) a).getDrawable() instanceof TextureRegionDrawable d
                    && d.getRegion() instanceof TextureAtlas.AtlasRegion r && r.name.length() == 1)
                shown.put(a.getX(Align.center), r.name);
        return String.join("", shown.values());
    }

    private static Vector2 center(Actor a) {
        return new Vector2(a.getX(Align.center), a.getY(Align.center));
    }

    @Test
    public void gameBarRunsThreeRoundsOnALessonThenGoesBack() throws Exception {
        BaseStage lesson = onGame(() -> new BaseStage());
        switchTo(lesson, () -> BaseScreen.getScreen().setStage(lesson));
        List<Long> stars = listen(STAR), finishes = new CopyOnWriteArrayList<>();
        onGame(() -> lesson.getViewport().update(1024, 768, true)); // a 4:3 window shows a 1280x960 world
        GameBar bar = onGame(() -> new GameBar(lesson, 0, 3));
        bar.setFinish(() -> finishes.add(System.nanoTime()));
        onGame(() -> lesson.addActor(bar));
        for (int i = 0; i < 3; i++) {
            int round = i;
            // Rounds 0 and 2 answer right and round 1 answers wrong; every answer, right or wrong,
            // plays the star once.
            onGame(() -> bar.addTimes(round != 1)); // the second answer is wrong
            await(3, () -> stars.size() == round + 1);
            // The fill grows by a third of 560 per round: 186.7 rounds to 187, 373.3 to 373, and
            // the last is 560.
            assertEquals(new int[] { 187, 373, 560 }[i], (int) onGame(() -> fill(bar).getRegionWidth()));
            assertEquals(0, finishes.size());
        }
        // The finish callback fires only after the third round.
        await(3, () -> finishes.size() == 1);
        assertEquals(List.of(3, 2, 1), onGame(() -> List.of(bar.getTimes(), bar.getRightTimes(), bar.getWrongTimes())));
        // In the 1280x960 world the top edge is at 960, so (31, 949) hits the back button, whose
        // left edge is 30 and top is 950.
        Actor back = onGame(() -> lesson.hit(31, 949, true)); // the window's top-left corner
        assertEquals(new Vector2(30, 950), new Vector2(back.getX(), back.getTop()));
        // Touching the back button's centre returns to MainStage without the finish window.
        switchTo(main, () -> touch(lesson, center(back)));
        assertFalse(((MainScreen) BaseScreen.getScreen()).getFinishWindow().isShow());
    }

    @Test
    public void clockCountsThreeSecondsDownThenFinishes() throws Exception {
        List<Long> ticks = listen(TICK), done = new CopyOnWriteArrayList<>();
        List<Integer> heard = new CopyOnWriteArrayList<>();
        Clock clock = onGame(() -> new Clock(3));
        // Fires once, when the count reaches 1.
        clock.setListener(1, () -> heard.add(clock.getTime()));
        clock.setFinish(() -> done.add(System.nanoTime()));
        onGame(() -> {
            main.addActor(clock);
            clock.begin();
            assertEquals("3", digits(clock));
        });
        await(8, () -> done.size() == 1);
        assertEquals(List.of(1), heard);
        // A count from 3 gives four ticks, and each comes more than 0.9 s after the one before.
        assertEquals(4, ticks.size());
        for (int i = 1; i < 4; i++)
            assertTrue(ticks.get(i) - ticks.get(i - 1) > 0.9e9);
        onGame(() -> {
            // The clock ends showing 0 with no actions left on it.
            assertEquals(List.of("0", 0), List.of(digits(clock), clock.getActions().size));
            clock.setTime(12); // two digits read tens then units, and no more than 99 shows
            assertEquals("12", digits(clock));
            clock.setTime(150);
            assertEquals("99", digits(clock));
        });
    }

    @Test
    public void expBarFliesStarsIntoItsStarAndQuits() throws Exception {
        List<Long> sounds = listen(STAR);
        Vector2 from = new Vector2(640, 200);
        ExpBar exp = onGame(() -> new ExpBar(main, 10, 100));
        Actor[] stars = onGame(() -> {
            main.addActor(exp);
            int n = main.getActors().size;
            exp.setExp(from, 70);
            // A start of 10 out of 100 fills 10% of 560, which is 56.
            assertEquals(56, fill(exp).getRegionWidth());
            // Every star starts at the point the gain came from.
            for (int i = n; i < main.getActors().size; i++)
                assertEquals(from, center(main.getActors().get(i)));
            return Arrays.copyOfRange(main.getActors().toArray(), n, main.getActors().size);
        });
        assertEquals(3, stars.length); // a gain of 60 flies 60 / 25 + 1 stars
        // The star sound plays once, after the stars arrive.
        await(8, () -> sounds.size() == 1);
        onGame(() -> {
            Vector2 target = center(exp.getChildren().select(a -> a instanceof SpineGroup).iterator().next());
            for (Actor star : stars)
                assertTrue(star.getStage() == null && center(star).epsilonEquals(target, 0.01f));
            TextureRegion bar = fill(exp);
            // 70 out of 100 fills 392 of 560; the region ends at 560, so the fill grows leftward
            // from the right end.
            assertEquals(List.of(392, 560), List.of(bar.getRegionWidth(), bar.getRegionX() + bar.getRegionWidth()));
            Application app = Gdx.app;
            // Gdx.app is mocked so that the exit() call is recorded and the shared game keeps
            // running.
            Gdx.app = mock(Application.class);
            try {
                // Touching (65, 655), near the top-left, hits the control that exits the app.
                touch(main, new Vector2(65, 655));
                verify(Gdx.app).exit();
            } finally {
                Gdx.app = app;
            }
        });
    }

    @Test
    public void eachClassTypeDrawsItsOwnArtAndFinishesItsOwnWay() throws Exception {
        List<Long> stars = listen(STAR), finishes = new CopyOnWriteArrayList<>();
        for (ClassType type : ClassType.values()) {
            boolean lo = type == ClassType.LO;
            Group[] w = onGame(() -> {
                BaseGame.EVENT = new BaseEvent(type);
                // Starts at 2 of 3, so a single right answer finishes the bar.
                GameBar bar = new GameBar(main, 2, 3);
                bar.setFinish(() -> finishes.add(System.nanoTime()));
                return new Group[] { bar, new ExpBar(main, 25, 100) };
            });
            onGame(() -> {
                assertEquals(lo ? Set.of("back.png", "lo_bar_bg.png", "lo_bar_fg.png")
                        : Set.of("back.png", "bar_bg.png", "bar_fg.png", "star.png"), art(w[0]));
                assertEquals(Set.of("back.png", lo ? "lo_bg.png" : "bg.png", lo ? "lo_bar.png" : "bar.png", "star.png"), art(w[1]));
                // EN at 2 of 3 fills 373 of 560, so the region starts at 560 - 373 = 187; the
                // ExpBar at 25 of 100 fills 140, so it starts at 420.
                assertEquals(lo ? 0 : 187, fill(w[0]).getRegionX()); // LO art fills from its left end, EN from its right
                assertEquals(lo ? 0 : 420, fill(w[1]).getRegionX());
                main.addActor(w[0]);
                ((GameBar) w[0]).addTimes(true);
            });
            int n = type.ordinal();
            await(3, () -> finishes.size() == n + 1);
            // finishes and stars gain one entry per class type, so index n pairs this type's
            // finish with its star.
            long wait = finishes.get(n) - stars.get(n);
            assertTrue(lo ? wait < 0.5e9 : wait > 0.9e9); // at once with no star, else after its one-second play
        }
    }
}
