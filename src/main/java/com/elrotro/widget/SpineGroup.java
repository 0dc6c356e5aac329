package com.elrotro.widget;

import cn.mirato.utils.BaseSpine;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.esotericsoftware.spine.SkeletonData;

/**
 * A group holding one skeleton. Its colour's alpha fades the skeleton.
 */
public class SpineGroup extends Group {
    private BaseSpine spine;

    public SpineGroup(String path) {
        this(path, 1);
    }

    public SpineGroup(String path, float scale) {
        spine = new BaseSpine(path);
        spine.setScale(scale);
        addActor(spine);
    }

    /**
     * Sizes the group to the skeleton's bounds and places the skeleton inside them.
     */
    public void setSizeToSpine() {
        SkeletonData data = spine.getSkeleton().getData();
        setSize(data.getWidth() * spine.getScaleX(), data.getHeight() * spine.getScaleY());
        spine.setPosition(-data.getX() * spine.getScaleX(), -data.getY() * spine.getScaleY());
    }

    public void playAnim(String name, boolean loop) {
        spine.playAnim(name, loop);
    }

    /**
     * complete (may be null) runs when the animation ends.
     */
    public void playAnim(String name, boolean loop, Runnable complete) {
        spine.playAnim(name, loop, 0.2f, complete);
    }

    public Runnable animRun(String name, boolean loop) {
        return animRun(name, loop, null);
    }

    /**
     * A Runnable that plays the animation, then runs then (may be null).
     */
    public Runnable animRun(final String name, final boolean loop, final Runnable then) {
        return new Runnable() {
            @Override
            public void run() {
                playAnim(name, loop, then);
            }
        };
    }
}
