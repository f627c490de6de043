/*
 * Gets its image from ImageHandler once, at construction, and takes the image's size as its own.
 * It draws the image at the top of the box, centred across the width, so a wider box set with
 * setSize leaves equal margins.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.controller.ImageHandler;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows one image, centred horizontally in the component's width.
 */
public class ImageView extends Component {

    private Image image;

    /**
     * Loads the image through ImageHandler; the size is the image's.
     */
    public ImageView(String id, String path) {
        super(id);
        image = ImageHandler.getInstance().getImage(path);
        this.width = image.getWidth();
        this.height = image.getHeight();
    }

    public void paint(Graphics g) {
        g.drawImage(image, x + (width - image.getWidth()) / 2, y, Graphics.TOP | Graphics.LEFT);
    }
}
