/*
 * Shared holder of the screen size; the current-size getters return the same values as the screen
 * getters.
 */
package com.rennolix.efw.controller;

/**
 * Knows the physical screen size and the UI area the screens are laid out in. The UI area is the
 * whole screen.
 */
public class ResolutionHandler {

    private static ResolutionHandler instance;
    private int screenWidth;
    private int screenHeight;

    private ResolutionHandler() {
    }

    public static synchronized ResolutionHandler getInstance() {
        if (instance == null) {
            instance = new ResolutionHandler();
        }
        return instance;
    }

    public void setScreenSize(int width, int height) {
        // Both sizes stay 0 until the first call.
        screenWidth = width;
        screenHeight = height;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * EGameCanvas takes its width and height from here.
     */
    public int getCurrentWidth() {
        return screenWidth;
    }

    public int getCurrentHeight() {
        return screenHeight;
    }
}
