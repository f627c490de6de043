/*
 * Passes the image, and for the second constructor the frame size, straight to the MIDP Sprite
 * constructors.
 */
package com.rennolix.efw.game;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The sprite type the UI components take: a MIDP sprite.
 */
public class EFLiteSprite extends Sprite {

    public EFLiteSprite(Image image) {
        super(image);
    }

    public EFLiteSprite(Image image, int frameWidth, int frameHeight) {
        super(image, frameWidth, frameHeight);
    }
}
