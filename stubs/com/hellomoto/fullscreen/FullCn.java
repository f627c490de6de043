/*
 * Stand-in for the handset maker's full-screen canvas library (com.hellomoto.fullscreen), which
 * cannot be had. On the emulator a plain MIDP 2.0 GameCanvas already covers the whole screen once
 * setFullScreenMode(true) is called, so FullCn is just a GameCanvas.
 */
package com.hellomoto.fullscreen;

import javax.microedition.lcdui.game.GameCanvas;

public abstract class FullCn extends GameCanvas {

    protected FullCn(boolean suppressKeyEvents) {
        super(suppressKeyEvents);
    }
}
