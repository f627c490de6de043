/*
 * Works out the mode from the "gamemode" setting on every call. Only the exact value "1" gives
 * FULL; a missing or any other value gives DEMO.
 */
package com.rennolix.efw.manager;

import com.rennolix.efw.io.KeyValuePair;

/**
 * The game mode: DEMO until a purchase succeeds, FULL after. Only the BUY action sets it, and it
 * is kept in the settings.
 */
public class GameModeHandler {

    public static final int DEMO = 0;
    public static final int FULL = 1;
    private static final String KEY = "gamemode";
    private static GameModeHandler instance;

    private GameModeHandler() {
    }

    public static synchronized GameModeHandler getInstance() {
        if (instance == null) {
            instance = new GameModeHandler();
        }
        return instance;
    }

    public int getMode() {
        return Integer.toString(FULL).equals(EMidlet.getInstance().getSettings().get(KEY)) ? FULL : DEMO;
    }

    /**
     * This is package-private, so only code in this package can change the mode.
     */
    void setMode(int mode) {
        EMidlet.getInstance().getSettings().add(new KeyValuePair(KEY, Integer.toString(mode)));
    }
}
