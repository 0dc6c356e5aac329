/*
 * Runs a lesson on the main screen, drags a vertical stroke and then taps, and waits for input to
 * return to MainStage with the finish window shown. It then adds a click listener to MainStage and
 * taps twice. The first tap only closes the finish window, and the second tap reaches the
 * listener.
 */
package com.elrotro.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.mirato.utils.BaseScreen;
import cn.mirato.utils.GameTest;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elrotro.access.MainScreen;
import com.elrotro.access.MainStage;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class LessonExampleTest extends GameTest {

    @Test
    public void tracingTheWordFinishesTheLessonAndGoesBackWithTheFinishWindow() throws Exception {
        // The cast assumes the current screen is a MainScreen and throws ClassCastException
        // otherwise.
        MainScreen screen = (MainScreen) BaseScreen.getScreen();
        LessonExample lesson = onGame(() -> new LessonExample());
        onGame(() -> screen.setStage(lesson));
        // The lesson only has input once setStage has finished switching to it.
        await(5, () -> Gdx.input.getInputProcessor() == lesson);
        Thread.sleep(1500);
        Vector2[] stem = new Vector2[14];
        // The 14 points run from (640, 360) down in steps of 20, so i = 13 gives y = 360 - 260 =
        // 100, a stroke 260 long.
        for (int i = 0; i < stem.length; i++)
            stem[i] = new Vector2(640, 360 - 20 * i);
        onGame(() -> touch(lesson, stem));
        Thread.sleep(1500);
        onGame(() -> touch(lesson, new Vector2(640, 440)));
        await(10, () -> Gdx.input.getInputProcessor() == MainStage.getInstance());
        assertTrue(screen.getFinishWindow().isShow());
        // as LessonExample.main does: a tap on MainStage opens a lesson
        AtomicInteger opened = new AtomicInteger();
        ClickListener open = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                opened.incrementAndGet();
            }
        };
        onGame(() -> MainStage.getInstance().addListener(open));
        // The first tap closes the finish window and does not reach the listener, as the checks
        // below show.
        onGame(() -> touch(MainStage.getInstance(), new Vector2(640, 360)));
        assertFalse(screen.getFinishWindow().isShow());
        assertEquals(0, opened.get());
        onGame(() -> touch(MainStage.getInstance(), new Vector2(640, 360)));
        assertEquals(1, opened.get());
        // The listener is removed because MainStage is a shared instance that would otherwise keep
        // it.
        onGame(() -> MainStage.getInstance().removeListener(open));
    }
}
