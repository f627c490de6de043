/*
 * Holds one shared, lazily created animation time: animate stores the time it is given and
 * getLastWorldTime returns it, which is 0 before any call.
 */
package com.rennolix.efw.controller;

/**
 * The framework's animation clock: the world time the last frame was animated to.
 */
public class AnimationHolder {

    private static AnimationHolder instance;
    private int lastWorldTime;

    private AnimationHolder() {
    }

    public static synchronized AnimationHolder getInstance() {
        if (instance == null) {
            instance = new AnimationHolder();
        }
        return instance;
    }

    public int getLastWorldTime() {
        return lastWorldTime;
    }

    public void animate(int time) {
        lastWorldTime = time;
    }
}
