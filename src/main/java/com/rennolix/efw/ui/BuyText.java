/*
 * Paints a box, breaks its text into lines with wrap using the shared TextWriter font, then draws
 * each line centred, top to bottom, inside a clip set to the box. The caller's clip is saved first
 * and restored afterwards, so components painted later keep the clip they had.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.text.TextWriter;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Text label word-wrapped to its width, each line centred, clipped to its box.
 */
public class BuyText extends Component {

    private String text;

    public BuyText(String id) {
        super(id);
        this.width = 200;
        this.height = 20;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void paint(Graphics g) {
        paintBox(g, bgColor);
        if (text == null) {
            return;
        }
        TextWriter writer = TextWriter.getInstance();
        Vector lines = wrap(writer);
        int lineHeight = writer.getTextHeight(text);

        saveClip(g);
        g.clipRect(x, y, width, height);
        g.setColor(fgColor);
        int ly = y;
        // Stops once a line would start at or below the bottom edge; a line that starts inside the
        // box but runs past it is cut by the clip.
        for (int i = 0; i < lines.size() && ly < y + height; i++) {
            String line = (String) lines.elementAt(i);
            writer.drawText(g, line, x + (width - writer.getTextWidth(line)) / 2, ly);
            ly += lineHeight;
        }
        restoreClip(g);
    }

    /**
     * Splits the text on spaces into lines that fit the width. A word wider than the width
     * gets a line of its own.
     */
    private Vector wrap(TextWriter writer) {
        Vector lines = new Vector();
        String line = "";
        int start = 0;
        int len = text.length();
        // The loop runs while start <= len so that the last word, which has no trailing space, is
        // still read; after it, start becomes len + 1 and the loop ends.
        while (start <= len) {
            int end = text.indexOf(' ', start);
            if (end < 0) {
                end = len;
            }
            String word = text.substring(start, end);
            start = end + 1;
            // Leading, trailing or repeated spaces produce empty words, which are dropped, so such
            // runs never create blank lines.
            if (word.length() == 0) {
                continue;
            }
            String candidate = line.length() == 0 ? word : line + " " + word;
            // An empty line always takes the word, which is how a word wider than the width gets
            // its own line instead of an empty line before it.
            if (line.length() == 0 || writer.getTextWidth(candidate) <= width) {
                line = candidate;
            } else {
                lines.addElement(line);
                line = word;
            }
        }
        if (line.length() > 0) {
            lines.addElement(line);
        }
        return lines;
    }
}
