/*
 * Draws the experience progress strip across the top of a full-screen layer, with a back button
 * and a star badge at the bar's left end. setExp turns an experience gain into a burst of star
 * images on the stage that fly to the badge, and each arrival hands its share to the inner Bar.
 * Bar animates those shares over time in act and shows a glow at the edge of the fill. When the
 * fill catches up, Bar fades the glow, replays the badge animation and plays the star sound. The
 * class type from the global event picks the textures and a few small offsets.
 */
package com.elrotro.UI;

import cn.mirato.utils.Base;
import cn.mirato.utils.BaseEvent;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.Resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.elrotro.access.MainStage;
import com.elrotro.widget.SpineGroup;

public class ExpBar extends BaseGroup {

    private BaseImage backward, bg;
    private Bar bar;
    private BaseEvent.ClassType type;
    private int exp;
    private SpineGroup spineStar, effect;
    private int maxExp;
    private BaseImage[] imgStars;

    /**
     * maxExp divides every percentage; the starting fill is exp/maxExp computed in float.
     */
    public ExpBar(BaseStage stage, int exp, final int maxExp) {
        this.exp = exp;
        this.maxExp = maxExp;
        setSize(BaseGame.WIDTH, BaseGame.HEIGHT);
        // Only children take touches, so the empty full-screen area does not catch input.
        setTouchable(Touchable.childrenOnly);
        type = BaseGame.EVENT.getClassType();
        if (type == BaseEvent.ClassType.LO) {
            bg = new BaseImage("common/ui/progress/lo_bg.png");
            bar = new Bar("common/ui/progress/lo_bar.png");
        } else {
            bg = new BaseImage("common/ui/progress/bg.png");
            bar = new Bar("common/ui/progress/bar.png");
        }
        bg.setPosition(getWidth() * 0.5f, getHeight() - 50, Align.top);
        backward = new BaseImage("common/ui/progress/back.png");
        Base.setPosInt(backward, stage.getOffset(Align.left) + 20, getHeight() - 20, Align.topLeft);
        backward.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The back button exits the application.
                Gdx.app.exit();
            }
        });
        float x = bg.getX(Align.center);
        // The LO bar texture sits 13 left of the background's centre, and the badge below shifts
        // 10 right in that case.
        bar.setPosition((type == BaseEvent.ClassType.LO ? -13 : 0) + x, bg.getY(Align.center) + 2, Align.center);
        bar.setPercent((1f * exp) / maxExp);
        spineStar = new SpineGroup("common/ui/progress/star.atlas");
        spineStar.setSizeToSpine();
        x = bg.getX();
        spineStar.setPosition((type == BaseEvent.ClassType.LO ? 10 : 0) + x, bg.getY(Align.center), Align.center);
        spineStar.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                spineStar.playAnim("idle", false);
            }
        });

        // The glow starts fully transparent and is attached only while the bar is filling.
        effect = new SpineGroup("common/ui/progress/effect.atlas", 1.3f);
        effect.setSizeToSpine();
        effect.playAnim("idle2", true);
        effect.setColor(1, 1, 1, 0);

        addActor(bg);
        addActor(bar);
        addActor(spineStar);
        addActor(backward);
    }

    /**
     * Only a rise over the stored exp does anything. The new total is stored at once, while the
     * bar catches up as the stars land. There is one star per 25 exp plus one: a gain of 60 makes
     * 3 stars, each adding 20/maxExp to the bar.
     */
    public void setExp(Vector2 v, int exps) {
        final int exp = exps - this.exp;
        if (exp > 0) {
            this.exp = exps;
            final int num = exp / 25 + 1;
            imgStars = new BaseImage[num];
            // Stars spread evenly on a circle of radius 200 around v, star i at angle i*2π/num.
            float r = 200;
            final float angle = (float) (Math.PI * 2 / num);
            for (int i = 0; i < imgStars.length; i++) {
                final BaseImage star = imgStars[i] = new BaseImage("common/ui/progress/starb.png");
                // Stars are added to the stage, so v and the flight target are in stage
                // coordinates, and ExpBar has to be on a stage already.
                getStage().addActor(star);
                star.setPosition(v.x, v.y, Align.center);
                star.setOrigin(Align.center);
                star.setScale(0);
                star.setColor(1, 1, 1, 0);
                // Timeline for each star: wait 0.8s; fade in, grow and move out over 0.3s; wait
                // 0.2s plus 0.05s per index so arrivals stagger; fly 0.5s to the badge; add its
                // share; fade and grow to 1.2 over 0.2s; then remove itself. A full turn per
                // second runs alongside.
                final SequenceAction sequence = new SequenceAction();
                sequence.addAction(Actions.delay(0.8f));
                ParallelAction para1 = new ParallelAction();
                para1.addAction(Actions.alpha(1, 0.3f));
                para1.addAction(Actions.scaleTo(1, 1, 0.3f));
                para1.addAction(Actions.moveBy((float) (r * Math.cos(i * angle)), (float) (r * Math.sin(i * angle)), 0.3f));
                sequence.addAction(para1);
                sequence.addAction(Actions.delay(0.2f + i * 0.05f));
                // The target is computed once here, when the sequence is built, not when the star
                // starts flying.
                sequence.addAction(Actions.moveToAligned(target().x, target().y, Align.center, 0.5f));
                sequence.addAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        bar.addPercent(exp * 1f / num / maxExp);
                    }
                }));
                ParallelAction para2 = new ParallelAction();
                para2.addAction(Actions.alpha(0, 0.2f));
                para2.addAction(Actions.scaleTo(1.2f, 1.2f, 0.2f));
                sequence.addAction(para2);
                sequence.addAction(Actions.removeActor());
                star.addAction(Actions.parallel(sequence, Actions.forever(Actions.rotateBy(360, 1f))));
            }
        }
    }

    /**
     * Converts the badge centre from ExpBar's coordinates to its parent's, which matches the
     * stars' stage coordinates when ExpBar is a direct child of the stage root.
     */
    private Vector2 target() {
        return localToParentCoordinates(new Vector2(spineStar.getX(Align.center), spineStar.getY(Align.center)));
    }

    /**
     * Hides every child, including the glow if it is attached, then shows the back button again.
     */
    public void hide() {
        for (Actor actor : getChildren()) {
            actor.setVisible(false);
        }
        backward.setVisible(true);
    }

    /**
     * Animated fill: percent is the shown fraction, speed the fill rate per second, addTime the
     * total seconds of queued fill, and currentTime the seconds already spent on it.
     */
    private class Bar extends Actor {
        float speed = 0.3f;
        float percent;
        TextureRegion progress;
        float addTime;
        boolean add;
        float currentTime;

        public Bar(String path) {
            Texture texture = Resource.getResource().get(path);
            setSize(texture.getWidth(), texture.getHeight());
            progress = new TextureRegion(texture);
        }

        /**
         * Fractions above 1 are held at 1. LO fills from the left; otherwise the region is the
         * right-hand part of the texture, e.g. width 400 at 0.25 gives x 300 and width 100, drawn
         * at the bar's left edge.
         */
        public void setPercent(float p) {
            percent = p > 1 ? 1 : p;
            if (type == BaseEvent.ClassType.LO) {
                progress.setRegion(0, 0, Math.round(percent * getWidth()), (int) getHeight());
            } else {
                progress.setRegion((int) getWidth() - Math.round(percent * getWidth()), 0, Math.round(percent * getWidth()), (int) getHeight());
            }
        }

        /**
         * Queues fill as time: at 0.3 per second, a share of 0.2 takes about 0.67s. Calls add up,
         * so stars landing close together extend one continuous fill.
         */
        public void addPercent(float percent) {
            add = true;
            addTime += percent / speed;
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            // Clearing the glow's actions every frame cancels a pending fade-out and its reset, so
            // a share that arrives during the fade continues the same run. Alpha climbs to full
            // over the first 0.2s.
            if (add) {
                if (effect.getParent() == null) {
                    ExpBar.this.addActor(effect);
                }
                if (effect.getActions().size > 0)
                    effect.clearActions();
                effect.setColor(1, 1, 1, currentTime / 0.2f);
                // On the last frame delta is cut to the time remaining, so the fill stops at
                // exactly the queued amount. The glow then fades after 0.05s, the timers reset,
                // and the badge animation and star sound play.
                if (currentTime + delta > addTime) {
                    add = false;
                    delta = addTime - currentTime;
                    effect.clearActions();
                    effect.addAction(Actions.sequence(Actions.delay(0.05f), Actions.alpha(0, 0.2f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            currentTime = 0;
                            addTime = 0;
                            spineStar.playAnim("idle", false);
                            MainStage.getInstance().getSounds().play("star", false);
                        }
                    }), Actions.removeActor()));
                }
                currentTime += delta;
                setPercent(percent + speed * delta);
                // Keeps the glow at the leading edge of the fill: the background's left, plus the
                // shown width, plus 118.
                effect.setPosition(bg.getX() + progress.getRegionWidth() + 118, bg.getY() + 30, Align.right);
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            batch.draw(progress, getX(), getY());
        }
    }
}
