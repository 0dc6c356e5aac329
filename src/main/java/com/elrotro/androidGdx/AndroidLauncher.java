/*
 * Android entry point: builds the game with English events, then prepares the debug dialog, and
 * routes the menu key to that dialog when one exists.
 */
package com.elrotro.androidGdx;

import android.os.Bundle;
import android.view.KeyEvent;

import cn.mirato.debug.Debug;
import cn.mirato.utils.BaseEvent;
import cn.mirato.utils.BaseGame;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/**
 * Starts the game on Android. The menu key opens the debug dialog.
 */
public class AndroidLauncher extends AndroidApplication {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize(new BaseGame(new BaseEvent(BaseEvent.ClassType.EN)), new AndroidApplicationConfiguration());
        Debug.init(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Debug.get() is null when the dialog could not be built, so the menu key then falls
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && Debug.get() != null) {
            Debug.get().show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
