/*
 * Stand-in for the handset maker's full-screen game canvas (com.hellomoto.fullscreen.game), which
 * cannot be had: a FullCn, that is a MIDP 2.0 GameCanvas.
 */
package com.hellomoto.fullscreen.game;

import com.hellomoto.fullscreen.FullCn;

public abstract class GAMECANVAS extends FullCn {

    protected GAMECANVAS(boolean suppressKeyEvents) {
        super(suppressKeyEvents);
    }
}
