/*
 * Holds one current system font in a lazily created single instance; setWriterType swaps the font,
 * and every measure and draw call uses whichever font was set last. Because the font is shared,
 * callers such as Screen.paint set the type before painting, so the widths they measure for
 * centring match the font they draw with.
 */
package com.rennolix.efw.text;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws and measures text with one of the system fonts, chosen by writer type.
 */
public class TextWriter {

    private static TextWriter instance;

    private Font font;

    private TextWriter() {
        // Starts on the small plain font, so measuring works before any type has been chosen.
        setWriterType(0);
    }

    public static synchronized TextWriter getInstance() {
        if (instance == null) {
            instance = new TextWriter();
        }
        return instance;
    }

    /**
     * Chooses the font: 0 small plain, 1 medium plain, 2 small bold. Other values act as 0.
     */
    public void setWriterType(int type) {
        switch (type) {
            case 1:
                font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
                break;
            case 2:
                font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
                break;
            default:
                font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                break;
        }
    }

    /**
     * Width of the text in pixels.
     */
    public int getTextWidth(String text) {
        return font.stringWidth(text);
    }

    /**
     * Line height of the current font.
     */
    public int getTextHeight(String text) {
        // The text is ignored: every line is the font's height, which is the step that wrapping
        // and centring code uses.
        return font.getHeight();
    }

    /**
     * Draws the text with its top-left corner at (x, y) in the current colour.
     */
    public void drawText(Graphics g, String text, int x, int y) {
        g.setFont(font);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
