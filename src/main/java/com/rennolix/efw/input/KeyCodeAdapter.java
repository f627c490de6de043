/*
 * Turns raw key codes into the framework's codes. It checks digits first, then the soft keys, then
 * asks the displayed canvas for the key's game action. Because the game action comes from whatever
 * Canvas is current on the MIDlet's display, the result can depend on which canvas is shown.
 */
package com.rennolix.efw.input;

import com.rennolix.efw.manager.EMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Maps device key codes to the framework's codes: digits 0..9 become 200..209, the left soft key
 * -203 and the right soft key -202; other keys by their game action: UP 221, DOWN 222, LEFT 223,
 * RIGHT 224, FIRE 225. Anything else is returned unchanged.
 */
public class KeyCodeAdapter {

    public static final int LEFT_SOFT_KEY = -6;
    public static final int RIGHT_SOFT_KEY = -7;
    private static KeyCodeAdapter instance;

    private KeyCodeAdapter() {
    }

    public static synchronized KeyCodeAdapter getInstance() {
        if (instance == null) {
            instance = new KeyCodeAdapter();
        }
        return instance;
    }

    public int adaptKeyCode(int keyCode) {
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            // KEY_NUM0..KEY_NUM9 are consecutive, so '5' (53) gives 200 + 53 - 48 = 205. Digits
            // are mapped before game actions, so a '2' key that also means UP gives 202.
            return 200 + keyCode - Canvas.KEY_NUM0;
        }
        if (keyCode == LEFT_SOFT_KEY) {
            return -203;
        }
        if (keyCode == RIGHT_SOFT_KEY) {
            return -202;
        }
        int gameAction = 0;
        Displayable current = Display.getDisplay(EMidlet.getInstance()).getCurrent();
        // With no Canvas displayed, gameAction stays 0, which matches no case below.
        if (current instanceof Canvas) {
            try {
                gameAction = ((Canvas) current).getGameAction(keyCode);
            } catch (IllegalArgumentException e) {
                gameAction = 0;
            }
        }
        switch (gameAction) {
            case Canvas.UP:
                return 221;
            case Canvas.DOWN:
                return 222;
            case Canvas.LEFT:
                return 223;
            case Canvas.RIGHT:
                return 224;
            case Canvas.FIRE:
                return 225;
            default:
                return keyCode;
        }
    }
}
