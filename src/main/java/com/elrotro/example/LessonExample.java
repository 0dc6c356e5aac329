/*
 * Puts three pieces on one stage: a tracing canvas, a 30-second clock and a game bar. When the
 * letter is traced, the canvas's callback stops the clock and then counts the round on the bar.
 * The bar's finish and the clock's finish each return to MainStage through BaseScreen.onBack, with
 * true and false respectively. Tracing and timing start only in show(), when the stage is put on
 * screen.
 */
package com.elrotro.example;

import cn.mirato.utils.BaseEvent;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseScreen;
import cn.mirato.utils.BaseStage;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elrotro.UI.Clock;
import com.elrotro.UI.GameBar;
import com.elrotro.access.MainStage;
import com.elrotro.canvas.CanvasEN;

/**
 * The README's example: a tap on MainStage opens a lesson that traces the letter "i" against the
 * clock. Tracing it counts the lesson's one round; the finished lesson goes back with
 * onBack(true), the back button or the clock running out with onBack(false).
 */
public class LessonExample extends BaseStage {
    private CanvasEN canvas;
    private Clock clock;

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Lesson example");
        config.setWindowedMode(BaseGame.WIDTH, BaseGame.HEIGHT);
        new Lwjgl3Application(new BaseGame(new BaseEvent(BaseEvent.ClassType.EN)) {
            @Override
            public void create() {
                super.create();
                MainStage.getInstance().addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Each tap builds a new LessonExample. A tap on the finish window never
                        // gets here, because that window stops its touch event.
                        BaseScreen.getScreen().setStage(new LessonExample());
                    }
                });
            }
        }, config);
    }

    public LessonExample() {
        final GameBar bar = new GameBar(this, 0, 1);
        bar.setFinish(new Runnable() {
            @Override
            public void run() {
                BaseScreen.getScreen().onBack(true);
            }
        });
        clock = new Clock(30);
        clock.setFinish(new Runnable() {
            @Override
            public void run() {
                BaseScreen.getScreen().onBack(false);
            }
        });
        // The final Runnable is the canvas's completion callback; the clock is stopped before
        // addTimes(true) counts the round.
        canvas = new CanvasEN("common/canvas/en/i/bg.png", "common/canvas/en/i/fg.png", "common/canvas/pen.png",
                "common/canvas/en/i/word.atlas", null, 25, "common/canvas/en/i/strokes.json", new Runnable() {
                    @Override
                    public void run() {
                        clock.stop();
                        bar.addTimes(true);
                    }
                });
        // The canvas is added before the clock and the bar, so those two are drawn above it.
        canvas.setPosition(440, 40);
        addActor(canvas);
        addActor(clock);
        addActor(bar);
    }

    @Override
    public void show() {
        super.show();
        // Started here rather than in the constructor, so tracing and the 30-second count begin
        // only once the stage is shown, not while it is being built.
        canvas.start(true);
        clock.begin();
    }
}
