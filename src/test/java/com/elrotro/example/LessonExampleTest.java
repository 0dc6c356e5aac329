package com.elrotro.example;

import static org.junit.Assert.assertTrue;

import cn.mirato.utils.BaseScreen;
import cn.mirato.utils.GameTest;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.elrotro.access.MainScreen;
import com.elrotro.access.MainStage;

import org.junit.Test;

public class LessonExampleTest extends GameTest {

    @Test
    public void tracingTheWordFinishesTheLessonAndGoesBackWithTheFinishWindow() throws Exception {
        MainScreen screen = (MainScreen) BaseScreen.getScreen();
        LessonExample lesson = onGame(() -> new LessonExample());
        onGame(() -> screen.setStage(lesson));
        await(5, () -> Gdx.input.getInputProcessor() == lesson);
        Thread.sleep(1500);
        Vector2[] stem = new Vector2[14];
        for (int i = 0; i < stem.length; i++)
            stem[i] = new Vector2(640, 360 - 20 * i);
        onGame(() -> touch(lesson, stem));
        Thread.sleep(1500);
        onGame(() -> touch(lesson, new Vector2(640, 440)));
        await(10, () -> Gdx.input.getInputProcessor() == MainStage.getInstance());
        assertTrue(screen.getFinishWindow().isShow());
        onGame(() -> touch(MainStage.getInstance(), new Vector2(640, 360)));
    }
}
