/*
 * Keeps MainStage as the stage shown between lessons and, after a finished lesson, lays a gold
 * panel over it that a tap dismisses. onBack adds the panel before switching stages, so the panel
 * is already on MainStage when that stage comes back. The panel's own click listener removes it,
 * and isShow reports whether it is currently on a stage.
 */
package com.elrotro.access;

import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseScreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

/**
 * The game's screen: MainStage first, the lessons from it.
 */
public class MainScreen extends BaseScreen {
    /**
     * One panel serves every finished lesson. scene2d's addActor first takes an actor off its
     * current parent, so a second finish while the panel shows does not add a copy.
     */
    private FinishWindow finishWindow = new FinishWindow();

    public MainScreen() {
        setStage(MainStage.getInstance());
    }

    public FinishWindow getFinishWindow() {
        return finishWindow;
    }

    /**
     * A finished lesson comes back with the finish window over MainStage.
     */
    @Override
    public void onBack(boolean finish) {
        // onBack(false) only switches the stage, so a panel still on MainStage from an earlier
        // finish stays there.
        if (finish)
            MainStage.getInstance().addActor(finishWindow);
        setStage(MainStage.getInstance());
    }

    /**
     * A plain panel that a tap hides; the tap goes no further.
     */
    public static class FinishWindow extends BaseImage {
        FinishWindow() {
            super(600, 360);
            setColor(Color.GOLD);
            // Centred on the game's virtual size, BaseGame.WIDTH by HEIGHT, whatever the panel's
            // 600 by 360 size.
            setPosition(BaseGame.WIDTH / 2, BaseGame.HEIGHT / 2, Align.center);
            addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Stopping the event keeps the touch from reaching listeners on MainStage,
                    // such as LessonExample's tap that opens a lesson. Returning super's result
                    // still lets clicked() fire on release.
                    event.stop();
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    remove();
                }
            });
        }

        public boolean isShow() {
            return getStage() != null;
        }
    }
}
