/*
 * Starts the game in a desktop window through the LWJGL3 backend, handing control to Game with a
 * fixed window title.
 */
package ru.my.game;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Шарики");
        new Lwjgl3Application(new Game(), config);
    }
}
