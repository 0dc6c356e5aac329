/*
 * Shows the in-game progress strip with a back button and, outside the LO class type, a star badge
 * at its left end; times counts answered rounds toward maxTimes. The strip is built on a later
 * frame through postRunnable, while the star sound is registered right away. addTimes records a
 * right or wrong answer and hands 1/maxTimes to the inner Bar. Bar animates the fill in act and
 * moves a glow along its edge. After the glow fades, Bar plays the sound, and once maxTimes is
 * reached it either runs the finish callback or passes it to the badge animation. setTimes and
 * setMaxTimes jump the fill without animation.
 */
package com.elrotro.UI;

import cn.mirato.utils.Base;
import cn.mirato.utils.BaseEvent;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseScreen;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.Resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.elrotro.widget.SpineGroup;

public class GameBar extends BaseGroup {
    private BaseImage backward, progressBg;
    private Bar bar;
    private int times, maxTimes;
    private BaseEvent.ClassType type;
    private final float width, height;
    private int rightTimes, wrongTimes;
    private SpineGroup effect, spineStar;
    private Runnable onFinish;
    private BaseSound sounds = new BaseSound(1);
    private BaseStage stage;

    /**
     * A maxTimes of zero or less only prints a stack trace, and construction continues. A muted
     * bar registers the star sound at volume 0 instead of 0.6.
     */
    public GameBar(BaseStage stage, int times, int maxTimes, boolean ismute) {
        width = BaseGame.WIDTH;
        height = BaseGame.HEIGHT;
        type = BaseGame.EVENT.getClassType();
        if (maxTimes <= 0)
            new Exception("进度条的最大值必须为正").printStackTrace();
        this.stage = stage;
        this.times = times;
        this.maxTimes = maxTimes;
        // init creates bar, so setTimes, setMaxTimes and addTimes depend on it having run first.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                init();
            }
        });
        sounds.add("star", "common/sound/mainstage/sfx_level_full_star.mp3", ismute ? 0 : 0.6f);
    }

    public GameBar(BaseStage stage, int times, int maxTimes) {
        this(stage, times, maxTimes, false);
    }

    private void init() {
        backward = new BaseImage("common/ui/game/back.png");
        // The back button is placed from the stage's left and top offsets; a click asks the
        // current screen to go back with false.
        Base.setPosInt(backward, stage.getOffset(Align.left) + 30, stage.getOffset(Align.top) - 10, Align.topLeft);
        backward.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                BaseScreen.getScreen().onBack(false);
            }
        });
        if (type == BaseEvent.ClassType.LO) {
            progressBg = new BaseImage("common/ui/game/lo_bar_bg.png");
            // Both class types centre the background horizontally, 30 below the top offset, and
            // centre the fill on it; only the textures differ.
            Base.setPosInt(progressBg, width * 0.5f - progressBg.getWidth() * 0.5f, stage.getOffset(Align.top) - 30, Align.topLeft);
            bar = new Bar(Resource.getResource().get("common/ui/game/lo_bar_fg.png"));
            Base.setPosInt(bar, progressBg.getX(Align.center), progressBg.getY(Align.center), Align.center);
        } else {
            progressBg = new BaseImage("common/ui/game/bar_bg.png");
            Base.setPosInt(progressBg, width * 0.5f - progressBg.getWidth() * 0.5f, stage.getOffset(Align.top) - 30, Align.topLeft);
            bar = new Bar(Resource.getResource().get("common/ui/game/bar_fg.png"));
            Base.setPosInt(bar, progressBg.getX(Align.center), progressBg.getY(Align.center), Align.center);
        }
        spineStar = new SpineGroup("common/ui/progress/star.atlas");
        spineStar.setSizeToSpine();
        // The badge centre sits on the background's left edge at mid-height and is scaled about
        // that centre.
        Base.setPosInt(spineStar, progressBg.getX(), progressBg.getY(Align.left), Align.center);
        spineStar.setOrigin(Align.center);
        spineStar.setScale(0.6818182f);
        bar.setPercent(times * 1f / maxTimes);
        effect = new SpineGroup("common/ui/progress/effect.atlas");
        effect.setSizeToSpine();
        effect.playAnim("idle2", true);
        effect.setColor(1, 1, 1, 0);

        addActor(backward);
        addActor(progressBg);
        addActor(bar);
        // LO layouts never add the badge, though Bar still drives its animation.
        if (type != BaseEvent.ClassType.LO)
            addActor(spineStar);
    }

    public int getTimes() {
        return times;
    }

    /**
     * Sets the fill directly from times/maxTimes, with no animation or glow; the right and wrong
     * counts are left as they are.
     */
    public void setTimes(int times) {
        this.times = times;
        bar.setPercent((float) times / maxTimes);
    }

    public void setMaxTimes(int maxTimes) {
        this.maxTimes = maxTimes;
        bar.setPercent((float) times / maxTimes);
    }

    public int getMaxTimes() {
        return maxTimes;
    }

    public int getRightTimes() {
        return rightTimes;
    }

    public int getWrongTimes() {
        return wrongTimes;
    }

    /**
     * @deprecated 请使用addTimes(boolean right)来代替
     */
    @Deprecated
    public void addTimes() {
        // Counts the round as right.
        addTimes(true);
    }

    /**
     * Each call adds one round and animates the bar by 1/maxTimes, e.g. 0.1 with maxTimes 10,
     * which takes 1/3s at speed 0.3.
     */
    public void addTimes(boolean right) {
        this.times++;
        if (right) {
            this.rightTimes++;
        } else {
            this.wrongTimes++;
        }
        bar.addPercent((float) 1 / maxTimes);
    }

    public void setFinish(Runnable finish) {
        this.onFinish = finish;
    }

    /**
     * Animated fill: percent is the shown fraction, speed is 0.3 of the bar per second, addTime is
     * the queued seconds and currentTime the seconds spent.
     */
    private class Bar extends Actor {
        float percent;
        float speed = 0.3f;
        TextureRegion progress;
        float addTime;
        boolean add;
        float currentTime;

        Bar(Texture texture) {
            progress = new TextureRegion(texture);
            setSize(texture.getWidth(), texture.getHeight());
        }

        /**
         * Values above 1 are held at 1. LO reveals the left part of the texture; other types
         * reveal the right part, drawn from the bar's left edge.
         */
        private void setPercent(float percent) {
            if (percent > 1)
                percent = 1;
            this.percent = percent;
            if (type == BaseEvent.ClassType.LO) {
                progress.setRegion(0, 0, Math.round(getWidth() * percent), (int) getHeight());
            } else {
                progress.setRegion((int) getWidth() - Math.round(getWidth() * percent), 0, Math.round(getWidth() * percent), (int) getHeight());
            }
        }

        /**
         * Queued seconds add up, so rapid answers extend one run.
         */
        private void addPercent(float percent) {
            add = true;
            addTime += percent / speed;
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            // Each frame attaches the glow if needed and cancels any pending fade-out, so a new
            // answer during the fade continues the same run. Alpha reaches full after 0.2s.
            if (add) {
                if (effect.getParent() == null) {
                    GameBar.this.addActor(effect);
                }
                if (effect.getActions().size > 0)
                    effect.clearActions();
                effect.setColor(1, 1, 1, currentTime / 0.2f);
                // The last step is cut to the remaining time. The completion check after the fade
                // reads times, which addTimes has already raised.
                if (currentTime + delta > addTime) {
                    add = false;
                    delta = addTime - currentTime;
                    effect.clearActions();
                    effect.addAction(Actions.sequence(Actions.delay(0.05f), Actions.alpha(0, 0.2f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    currentTime = 0;
                                    addTime = 0;
                                    sounds.play("star", false);
                                    // At or above maxTimes, an LO bar with a callback runs it
                                    // directly. Every other case plays the badge once with
                                    // onFinish handed to it, including LO with no callback.
                                    if (getTimes() >= maxTimes) {
                                        if (type == BaseEvent.ClassType.LO && onFinish != null)
                                            onFinish.run();
                                        else {
                                            spineStar.playAnim("idle", false, onFinish);
                                        }
                                    } else {
                                        spineStar.playAnim("idle", false);
                                    }
                                }
                            }), Actions.removeActor()));
                }
                currentTime += delta;
                setPercent(percent + speed * delta);
                // The glow follows the edge of the fill, measured from the bar's own left rather
                // than the background's.
                effect.setPosition(getX() + progress.getRegionWidth() + 92, getY() + 18, Align.right);
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            batch.draw(progress, getX(), getY());
        }
    }
}
