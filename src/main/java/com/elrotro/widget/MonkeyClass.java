/*
 * Shows a full-stage "monkey class" lesson. A background group scales and fades in, a title
 * animation plays over a dimmed layer, and then a voiced lesson runs while a monkey spine teaches
 * and blackboard actors pop in on a timed schedule. Every static show overload fills in defaults
 * and ends in the private constructor, which adds the group to the stage and chains its steps
 * through nested scene2d action callbacks. The monkey's idle behaviour is a small random state
 * machine keyed on its user-object string and driven by its completion callback. When the voice
 * ends, the monkey is reset and the stage's onFinish runs.
 */
package com.elrotro.widget;

import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseMusic;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseSpine;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.Resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;
import com.elrotro.UI.GameBar;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

/**
 * 猴子老师上课黑板
 */
public class MonkeyClass extends BaseGroup {
    /**
     * The stage's shared sound set; the constructor registers the "monkey_title" clip in it.
     */
    private BaseSound sound;
    private Actor[] blackboard;
    private Monkey monkey;
    private BaseImage black;
    private BaseSpine title;

    /**
     * The blackboard, delayTimes and blackboardVs arrays are index-aligned; each must have at
     * least blackboard.length entries.
     */
    private MonkeyClass(final BaseStage stage, final String classVoice, final Actor[] blackboard, final float[] delayTimes, final Vector2[] blackboardVs, final Runnable runnable) {
        super("common/monkeyClass/bg.png");
        setOrigin(Align.center);
        setScale(0.5f);
        // Starts at half scale and fully transparent so the scaleTo/fadeIn sequence below can
        // animate the group in.
        setColor(1, 1, 1, 0);
        setPosition(0, 0);
        stage.addActor(this);
        sound = stage.getSounds();
        sound.add("monkey_title", "common/monkeyClass/svo_xuetang.mp3");
        SnapshotArray<Actor> children = stage.getRoot().getChildren();
        // keep the game bar drawn above the class
        for (int i = 0; i < children.size; i++) {
            if (children.get(i) instanceof GameBar) {
                // addActor appended the group last, so removing it does not shift index i, and the
                // loop breaks right after the children change. Reinserting before the first
                // GameBar found places the group under it in draw order.
                remove();
                stage.getRoot().addActorBefore(children.get(i), this);
                break;
            }
        }
        this.blackboard = blackboard;
        // Each board becomes a child of this group, so its position is relative to the background;
        // it starts hidden at half scale until its delay elapses.
        for (int i = 0; i < this.blackboard.length; i++) {
            this.blackboard[i].setPosition(blackboardVs[i].x, blackboardVs[i].y);
            this.blackboard[i].setOrigin(Align.center);
            this.blackboard[i].setColor(1, 1, 1, 0);
            this.blackboard[i].setScale(0.5f);
            addActor(this.blackboard[i]);
        }
        // Its user object is not set here; it becomes "teach" when the lesson starts.
        monkey = new Monkey("common/monkeyClass/houzi.atlas");
        monkey.setPosition(1099, 20);
        monkey.playAnim("idle", true);
        monkey.setComplete(teachAnim(), false);
        addActor(monkey);
        // A 1x1 image scaled to the stage size acts as a dimming layer; CLEAR makes it start at
        // alpha 0, and it later fades to 0.5.
        black = new BaseImage(1, 1);
        black.setColor(Color.CLEAR);
        black.setScale(stage.getWidth(), stage.getHeight());
        addActor(black);
        title = new BaseSpine("common/monkeyClass/xuetang.json");
        // Centred on the background's own size.
        title.setPosition(getWidth() / 2, getHeight() / 2);
        addActor(title);
        ((Sound) Resource.getResource().get("common/monkeyClass/sfx_MonkeyClass_in.mp3")).play(.5f);
        // Timeline: a 0.3 s pop-in, then a switch to the class bgm, the dim layer and the title
        // voice. After 2 s the dim layer and title fade over 0.3 s and are removed, and the lesson
        // starts when the title's fade completes.
        addAction(sequence(parallel(scaleTo(1f, 1f, .3f),
                fadeIn(.3f)),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (stage.getBgm() != null) {
                            stage.getBgm().stop();
                        }
                        stage.playBgm("common/monkeyClass/bgm_MonkeyClass.mp3");
                        black.addAction(alpha(.5f, .3f, Interpolation.sineOut));
                        sound.play("monkey_title", false);
                        title.playAnim("idle", true);
                        title.addAction(delay(2f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                black.addAction(sequence(alpha(0, .3f, Interpolation.sineIn),
                                        Actions.removeActor()));
                                title.addAction(sequence(alpha(0, .3f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // When the lesson voice finishes, the mouth track is
                                        // cleared and the completion callback is removed so the
                                        // random loop stops. The monkey then returns to a looping
                                        // idle before the stage's finish hook runs.
                                        BaseMusic voice = new BaseMusic(stage, classVoice);
                                        voice.play(new Runnable() {
                                            @Override
                                            public void run() {
                                                monkey.getState().clearTrack(1);
                                                monkey.setComplete(null, true);
                                                monkey.playAnim("idle", true);
                                                stage.getOnFinish().run();
                                            }
                                        });
                                        // The state string is set together with the animation so
                                        // that, on completion, teachAnim moves on to teach_idle.
                                        monkey.setUserObject("teach");
                                        monkey.playAnim("teach", false);
                                        // Mouth movement loops on track 1, layered over whatever
                                        // track 0 plays; only the voice callback clears it.
                                        monkey.getState().addAnimation(1, "mouth", true, 0);
                                        if (runnable != null) {
                                            runnable.run();
                                        }
                                        // Every delay counts from lesson start, since all
                                        // sequences are added at once. With delayTimes {0.5, 3},
                                        // board 0 pops in at 0.5 s and starts shrinking at 2.8 s,
                                        // finishing at 3.0 s just as board 1 begins appearing.
                                        for (int i = 0; i < blackboard.length; i++) {
                                            blackboard[i].addAction(sequence(delay(delayTimes[i], Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ((Sound) Resource.getResource().get("common/monkeyClass/sfx_blackboard_in.mp3")).play(.5f);
                                                }
                                            })), parallel(scaleTo(1f, 1f, .2f),
                                                    fadeIn(.2f))));
                                            // The last board is never hidden; it stays until the
                                            // whole group goes.
                                            if (blackboard.length - 1 > i) {
                                                blackboard[i].addAction(sequence(delay(delayTimes[i + 1] - .2f), parallel(scaleTo(.5f, .5f, .2f),
                                                        fadeOut(.2f))));
                                            }
                                        }
                                    }
                                }), Actions.removeActor()));
                            }
                        })));
                    }
                })));
    }

    /**
     * Returns the monkey's completion callback. postRunnable defers the next animation choice to
     * the next frame, on the render thread, rather than switching inside the completion
     * notification.
     */
    private Runnable teachAnim() {
        return new Runnable() {
            @Override
            public void run() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Transitions: idle goes to teach 90% or face 10%; teach goes to
                        // teach_idle; teach_idle repeats 80% or goes to idle 20%; face goes to
                        // idle 90% or teach_idle 10%; any other string resets to idle.
                        switch (monkey.getUserObject().toString()) {
                            case "idle":
                                if (MathUtils.randomBoolean(.9F)) {
                                    monkey.setUserObject("teach");
                                    monkey.playAnim("teach", false);
                                } else {
                                    monkey.setUserObject("face");
                                    monkey.playAnim("face", false);
                                }
                                break;
                            case "teach":
                                monkey.setUserObject("teach_idle");
                                monkey.playAnim("teach_idle", false);
                                break;
                            case "teach_idle":
                                if (MathUtils.randomBoolean(.8F)) {
                                    monkey.setUserObject("teach_idle");
                                    monkey.playAnim("teach_idle", false);
                                } else {
                                    monkey.setUserObject("idle");
                                    monkey.playAnim("idle", false);
                                }
                                break;
                            case "face":
                                if (MathUtils.randomBoolean(.9F)) {
                                    monkey.setUserObject("idle");
                                    monkey.playAnim("idle", false);
                                } else {
                                    monkey.setUserObject("teach_idle");
                                    monkey.playAnim("teach_idle", false);
                                }
                                break;
                            default:
                                monkey.setUserObject("idle");
                                monkey.playAnim("idle", false);
                                break;
                        }
                    }
                });
            }
        };
    }

    private class Monkey extends BaseSpine {

        Monkey(String atlas) {
            super(atlas);
        }

        /**
         * Blends from the animation currently on track 0 into the new one over mixTime; with track
         * 0 empty it just sets the animation.
         */
        @Override
        public void playAnim(String animName, boolean loop, float mixTime, Runnable complete) {
            if (getState().getCurrent(0) != null) {
                setMix(getState().getCurrent(0).getAnimation().getName(), animName, mixTime);
            }
            // Replaces only track 0, so the mouth layer on track 1 keeps playing.
            getState().setAnimation(0, animName, loop);
        }
    }

    /**
     * No reference is returned; the stage holds the group from then on.
     */
    public static void show(BaseStage stage, String classVoice, Actor[] blackboard, float[] delayTimes, Vector2[] blackboardVs, Runnable runnable) {
        new MonkeyClass(stage, classVoice, blackboard, delayTimes, blackboardVs, runnable);
    }

    /**
     * Wraps a single board with a 0.5 s delay at the default position (254, 292).
     */
    public static void show(BaseStage stage, String classVoice, Actor blackboard, Runnable runnable) {
        Actor[] blackboards = {blackboard};
        float[] delayTimes = {.5f};
        Vector2[] blackboardVs = {new Vector2(254, 292)};
        show(stage, classVoice, blackboards, delayTimes, blackboardVs, runnable);
    }

    /**
     * Builds one BaseImage per path, in the same order as delayTimes and blackboardVs.
     */
    public static void show(BaseStage stage, String classVoice, String[] blackboardPaths, float[] delayTimes, Vector2[] blackboardVs, Runnable runnable) {
        BaseImage[] blackboard = new BaseImage[blackboardPaths.length];
        for (int i = 0; i < blackboard.length; i++) {
            blackboard[i] = new BaseImage(blackboardPaths[i]);
        }
        show(stage, classVoice, blackboard, delayTimes, blackboardVs, runnable);
    }

    /**
     * Same as the path-array form, but with no callback when the lesson starts.
     */
    public static void show(BaseStage stage, String classVoice, String[] blackboardPaths, float[] delayTimes, Vector2[] blackboardVs) {
        show(stage, classVoice, blackboardPaths, delayTimes, blackboardVs, null);
    }

    /**
     * Places every board at the same default position, so successive boards replace one another in
     * one spot.
     */
    public static void show(BaseStage stage, String classVoice, String[] blackboardPaths, float[] delayTimes) {
        Vector2[] blackboardVs = new Vector2[blackboardPaths.length];
        for (int i = 0; i < blackboardVs.length; i++) {
            blackboardVs[i] = new Vector2(254, 292);
        }
        show(stage, classVoice, blackboardPaths, delayTimes, blackboardVs);
    }

    /**
     * Single board loaded from a path, shown after delayTime seconds.
     */
    public static void show(BaseStage stage, String classVoice, String blackboardPath, float delayTime) {
        String[] blackboardPaths = {blackboardPath};
        float[] delayTimes = {delayTime};
        show(stage, classVoice, blackboardPaths, delayTimes);
    }

    /**
     * Uses the default 0.5 s delay.
     */
    public static void show(BaseStage stage, String classVoice, String blackboardPath) {
        show(stage, classVoice, blackboardPath, .5f);
    }
}
