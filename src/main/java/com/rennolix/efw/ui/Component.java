/*
 * Holds the geometry, colours and border that every child of a Screen shares, plus helpers that
 * subclasses call from paint. paintBox draws the background and the border, contains serves
 * pointer hit tests, and saveClip and restoreClip bracket any drawing that narrows the clip.
 * Positions come from setPosition, set either by hand or by Layout for components whose autoPos is
 * true.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.game.EFLiteSprite;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the screen's children: a box with colours, optional sprites and a position.
 */
public abstract class Component {

    protected String id;
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    protected int bgColor = 0x000000;
    protected int fgColor = 0xffffff;
    protected int borderColor = 0xffffff;
    protected int borderSize = 1;
    protected EFLiteSprite fg;
    protected EFLiteSprite bg;
    protected boolean clipRegionActivated;
    protected int compClipX;
    protected int compClipY;
    protected int compClipW;
    protected int compClipH;
    protected boolean autoPos = true;

    /**
     * Only one clip can be held at a time: a second saveClip before restoreClip overwrites the
     * first.
     */
    private int savedClipX;
    private int savedClipY;
    private int savedClipW;
    private int savedClipH;

    public Component(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setSize(int w, int h) {
        this.width = w;
        this.height = h;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * When true, the screen's layout places this component.
     */
    public void setAutoPos(boolean autoPos) {
        this.autoPos = autoPos;
    }

    public boolean isAutoPos() {
        return autoPos;
    }

    public void setBorderSize(int borderSize) {
        this.borderSize = borderSize;
    }

    /**
     * 0xffffffff means no background fill.
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setFgColor(int fgColor) {
        this.fgColor = fgColor;
    }

    public void setFg(EFLiteSprite fg) {
        this.fg = fg;
    }

    /**
     * True when the point lies inside the component's box.
     */
    public boolean contains(int px, int py) {
        // The right and bottom edges are exclusive: with x 10 and width 80, px 89 is inside and px
        // 90 is not.
        return px >= x && px < x + width && py >= y && py < y + height;
    }

    /**
     * Remembers the current clip of g.
     */
    public void saveClip(Graphics g) {
        savedClipX = g.getClipX();
        savedClipY = g.getClipY();
        savedClipW = g.getClipWidth();
        savedClipH = g.getClipHeight();
    }

    /**
     * Puts back the clip remembered by saveClip.
     */
    public void restoreClip(Graphics g) {
        g.setClip(savedClipX, savedClipY, savedClipW, savedClipH);
    }

    /**
     * Fills the box with background (unless it is 0xffffffff), then draws a border of
     * borderSize lines in borderColor.
     */
    protected void paintBox(Graphics g, int background) {
        // Colours are compared as whole ints, so only exactly 0xffffffff skips the fill; 0xffffff
        // still fills white.
        if (background != 0xffffffff) {
            g.setColor(background);
            g.fillRect(x, y, width, height);
        }
        if (borderSize > 0) {
            g.setColor(borderColor);
            for (int i = 0; i < borderSize; i++) {
                // Each pass draws one ring a pixel further in. drawRect covers width+1 by height+1
                // pixels, so the minus 1 keeps ring 0 inside the box. Example: 80 by 20 with
                // borderSize 2 draws 79 by 19 at x, then 77 by 17 at x+1.
                int w = width - 1 - 2 * i;
                int h = height - 1 - 2 * i;
                // Stops once the box is too small for another ring, so a large borderSize on a
                // small box draws only the rings that fit.
                if (w < 0 || h < 0) {
                    break;
                }
                g.drawRect(x + i, y + i, w, h);
            }
        }
    }

    public abstract void paint(Graphics g);
}
