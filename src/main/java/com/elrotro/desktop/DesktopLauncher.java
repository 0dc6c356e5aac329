/*
 * Desktop entry point: opens an LWJGL3 window the size of the game's virtual width and height and
 * runs the same English-event game as the Android launcher.
 */
package com.elrotro.desktop;

import cn.mirato.utils.BaseEvent;
import cn.mirato.utils.BaseGame;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game in a desktop window.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Lessons");
        config.setWindowedMode(BaseGame.WIDTH, BaseGame.HEIGHT);
        new Lwjgl3Application(new BaseGame(new BaseEvent(BaseEvent.ClassType.EN)), config);
    }
}
