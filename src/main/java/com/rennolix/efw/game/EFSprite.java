/*
 * Builds sprites from cached images. getImage gives null for an unreadable path, and MIDP Sprite
 * rejects a null image, so construction then fails.
 */
package com.rennolix.efw.game;

import com.rennolix.efw.controller.ImageHandler;

/**
 * A sprite whose image is taken from ImageHandler by its resource path.
 */
public class EFSprite extends EFLiteSprite {

    /**
     * One frame: the whole image.
     */
    public EFSprite(String path) {
        super(ImageHandler.getInstance().getImage(path));
    }

    public EFSprite(String path, int frameWidth, int frameHeight) {
        super(ImageHandler.getInstance().getImage(path), frameWidth, frameHeight);
    }
}
