/*
 * Creates a MIDP tiled layer from the cached image; MIDP requires the image's width and height to
 * be whole multiples of the tile size.
 */
package com.rennolix.efw.game;

import com.rennolix.efw.controller.ImageHandler;

import javax.microedition.lcdui.game.TiledLayer;

/**
 * A tiled layer whose tile image is taken from ImageHandler by its resource path.
 */
public class EFTiledLayer extends TiledLayer {

    public EFTiledLayer(int columns, int rows, String path, int tileWidth, int tileHeight) {
        super(columns, rows, ImageHandler.getInstance().getImage(path), tileWidth, tileHeight);
    }
}
