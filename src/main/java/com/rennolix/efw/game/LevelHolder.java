/*
 * Shared state: the current level number, which the SETCURRENTLEVEL action reads and sets, and one
 * LevelInfo per level number, made on first request.
 */
package com.rennolix.efw.game;

import java.util.Hashtable;

/**
 * The current level (0 is the level-select screen) and the level-info objects.
 */
public class LevelHolder {

    private static LevelHolder instance;
    private int currentLevel;
    private Hashtable levels = new Hashtable();

    private LevelHolder() {
    }

    public static synchronized LevelHolder getInstance() {
        if (instance == null) {
            instance = new LevelHolder();
        }
        return instance;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }

    public synchronized LevelInfo getLevel(int number) {
        // Hashtable keys must be objects, so the number is wrapped; equal Integers find the same
        // entry.
        Integer key = new Integer(number);
        LevelInfo level = (LevelInfo) levels.get(key);
        if (level == null) {
            level = new LevelInfo(number);
            levels.put(key, level);
        }
        return level;
    }
}
