/*
 * The contract for everything ScreenHolder stores and activates: an id that serves as the lookup
 * key, painting, and the key and pointer events a screen receives.
 */
package com.rennolix.efw.ui;

import javax.microedition.lcdui.Graphics;

/**
 * A full screen that paints itself and takes key and pointer events.
 */
public interface IScreen {

    public String getId();

    public void paint(Graphics g);

    public void keyPressed(int keyCode);

    public void keyRepeated(int keyCode);

    public void keyReleased(int keyCode);

    public void pointerPressed(int x, int y);

    public void pointerDragged(int x, int y);

    public void pointerReleased(int x, int y);
}
