/*
 * Shows a two-digit countdown badge: a clock image with a pulsing white disc and digit images
 * taken from one atlas. The constructor hands building to a later frame, and init then paints the
 * starting value through setTime. begin starts a one-second loop of pulse, tick sound and
 * decrement. Each decrement goes through setTime, which clamps the value, stops the loop and runs
 * the finish callback once the value drops below zero, fires the listener at its chosen second,
 * and redraws the digits through setNum.
 */
package com.elrotro.UI;

import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.Resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

public class Clock extends BaseGroup {
    private BaseImage bg, tik;
    private int time;
    private TextureAtlas atlas;
    private BaseImage numL, numR;
    private boolean played;
    private Runnable finish, onRun;
    private int onTime;

    /**
     * init runs on a later frame via postRunnable, so the atlas and images exist only after that;
     * begin and setTime use them.
     */
    public Clock(int time) {
        this.time = time;
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                init();
            }
        });
    }

    private void init() {
        atlas = Resource.getResource().get("common/ui/clock/clock.atlas");
        bg = new BaseImage(atlas, "clock");
        setSize(bg.getWidth(), bg.getHeight());

        // A 100x100 pixmap with a radius-50 circle gives a white disc; the Texture holds its own
        // copy of the pixels, so the pixmap can be disposed right away.
        Pixmap p = new Pixmap(100, 100, Pixmap.Format.RGBA8888);
        p.setColor(Color.WHITE);
        p.fillCircle(50, 50, 50);
        tik = new BaseImage(new Texture(p));
        p.dispose();
        tik.setColor(0.8f, 0.9f, 0.8f, 0.9f);
        // A centred origin makes the pulse in begin shrink and grow the disc about its middle.
        tik.setOrigin(Align.center);
        tik.setPosition(getWidth() * 0.5f + 1, getHeight() * 0.5f - 4, Align.center);

        addActor(bg);
        addActor(tik);

        setTime(time);
        setPosition(BaseGame.WIDTH - 
                200, BaseGame.HEIGHT - 20, Align.topLeft);
    }


    /**
     * Splits num into tens and ones, e.g. 47 gives l=4 and r=7, and replaces the previous digit
     * images. With a zero tens digit only the ones digit is shown, centred on the disc; otherwise
     * the two digits sit 18 to either side of it. Atlas regions are looked up by the digit as a
     * string.
     */
    private void setNum(int num) {
        int r = num % 10;
        int l = (num % 100) / 10;
        if (numL != null)
            numL.remove();
        if (numR != null)
            numR.remove();
        numL = new BaseImage(atlas.findRegion("" + l));
        numR = new BaseImage(atlas.findRegion("" + r));
        if (l == 0) {
            numR.setPosition(tik.getX(Align.center), tik.getY(Align.center), Align.center);
            addActor(numR);
        } else {
            numL.setPosition(tik.getX(Align.center) - 18, tik.getY(Align.center), Align.center);
            numR.setPosition(tik.getX(Align.center) + 18, tik.getY(Align.center), Align.center);
            addActor(numL);
            addActor(numR);
        }

    }

    /**
     * The played flag keeps repeated calls from stacking a second loop. Each cycle first runs the
     * pulse (scale to 0 and back, 0.5s each) and the tick at volume 0.6, then waits 1s before
     * decrementing, so the first decrement lands one second after begin.
     */
    public void begin() {
        if (!played) {
            addAction(Actions.forever(
                    Actions.sequence(
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    tik.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.5f),
                                            Actions.scaleTo(1, 1, 0.5f)));
                                    ((Sound) Resource.getResource().get("common/sound/sfx_clock.mp3")).play(0.6f);
                                }
                            }),
                            Actions.delay(1f, Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    setTime(--time);
                                }
                            }))
                    )
            ));
            played = true;
        }
    }

    /**
     * Clearing the group's actions ends the loop from begin; a pulse already running on the disc
     * is its own action and plays out.
     */
    public void stop() {
        played = false;
        this.clearActions();
    }

    /**
     * Values above 99 are cut to 99, since only two digits are drawn. Below zero the value is held
     * at 0, the loop is stopped and finish runs, on every such call.
     */
    public void setTime(int time) {
        if (time > 99) {
            time = 99;
        } else if (time < 0) {
            time = 0;
            stop();
            if (finish != null)
                finish.run();
        }
        // A countdown that passes zero has already shown 0, and told the listener then.
        if (time == onTime && onRun != null && this.time >= 0) {
            onRun.run();
        }
        // this.time changes only after the listener check, so the check still sees the previous
        // value.
        this.time = time;
        setNum(time);
    }


    public int getTime() {
        return time;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setFinish(Runnable finish) {
        this.finish = finish;
    }

    /**
     * onTime is 0 until this is called; it is matched against the clamped value.
     */
    public void setListener(int time, Runnable runnable) {
        this.onTime = time;
        this.onRun = runnable;
    }
}
