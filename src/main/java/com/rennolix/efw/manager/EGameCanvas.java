/*
 * Base class a game extends. It supplies paint, tick and levelChanged, and may override the key
 * and pointer hooks, which do nothing by default. Key states come from the displayed framework
 * canvas and the size from ResolutionHandler. A game therefore draws against the UI area rather
 * than against a canvas of its own.
 */
package com.rennolix.efw.manager;

import com.rennolix.efw.controller.ResolutionHandler;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The game's own canvas. It is not a Displayable: InternalCanvas paints it and hands it input
 * while in GAME state, and the processor calls tick every paintDuration milliseconds.
 */
public abstract class EGameCanvas {

    /**
     * These copy the GameCanvas bit masks, for testing getKeyStates, as in (getKeyStates() &
     * FIRE_PRESSED) != 0.
     */
    public static final int UP_PRESSED = GameCanvas.UP_PRESSED;
    public static final int DOWN_PRESSED = GameCanvas.DOWN_PRESSED;
    public static final int LEFT_PRESSED = GameCanvas.LEFT_PRESSED;
    public static final int RIGHT_PRESSED = GameCanvas.RIGHT_PRESSED;
    public static final int FIRE_PRESSED = GameCanvas.FIRE_PRESSED;

    /**
     * Whether menus and pointer input are shifted into the centred UI area.
     */
    public boolean autoCenterMenu = true;
    /**
     * Whether the game is painted translated into, and clipped to, the centred UI area.
     */
    public boolean autoCenterGame = true;
    public boolean autoClipGame = true;
    /**
     * Whether the pause screen is clipped to the UI area.
     */
    public boolean autoClip = true;
    /**
     * Whether the game is painted in GAME state, under the pause screen too.
     */
    public boolean paintOnPause = true;
    /**
     * Length of a game frame in milliseconds.
     */
    public int paintDuration = 50;

    public void setAutoCenterMenu(boolean autoCenterMenu) {
        this.autoCenterMenu = autoCenterMenu;
    }

    public void keyPressed(int keyCode) {
    }

    public void keyRepeated(int keyCode) {
    }

    public void keyReleased(int keyCode) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerDragged(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
    }

    public abstract void paint(Graphics g);

    /**
     * One game frame.
     */
    public abstract void tick();

    /**
     * Called when the current level is set; level 0 is the level-select screen.
     */
    public abstract void levelChanged(int level);

    /**
     * The key states of the displayed canvas.
     */
    public int getKeyStates() {
        // This works only after startApp has created the framework canvas.
        return EMidlet.getInstance().canvas.getKeyStates();
    }

    public int getWidth() {
        // The game size equals the whole screen and is 0 until ResolutionHandler is given the
        // screen size.
        return ResolutionHandler.getInstance().getCurrentWidth();
    }

    public int getHeight() {
        return ResolutionHandler.getInstance().getCurrentHeight();
    }
}
