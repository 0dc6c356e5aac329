/*
 * Lazily builds the single MainStage with its background and three named sounds. dispose clears
 * the instance, so the next getInstance builds a fresh stage and registers the sounds again.
 */
package com.elrotro.access;

import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseStage;

/**
 * The stage the game opens on and comes back to after each lesson.
 */
public class MainStage extends BaseStage {
    private static MainStage instance;

    public static MainStage getInstance() {
        if (instance == null)
            instance = new MainStage();
        return instance;
    }

    private MainStage() {
        addActor(new BaseImage("common/mainstage/bg.png"));
        getSounds().add("drop", "common/sound/mainstage/sfx_drop.mp3");
        getSounds().add("fall", "common/sound/mainstage/sfx_fall.mp3");
        getSounds().add("star", "common/sound/mainstage/sfx_level_full_star.mp3");
    }

    @Override
    public void dispose() {
        super.dispose();
        // Without this, getInstance would keep returning the disposed stage.
        instance = null;
    }
}
