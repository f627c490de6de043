/*
 * Draws a box, filled with selectedBgColor while selected and bgColor otherwise, and centres its
 * label in it using the shared TextWriter font. Screen owns the selection through setSelected and
 * calls press on fire keys or on a pointer release; press hands control to the listener.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.manager.IActionListener;
import com.rennolix.efw.text.TextWriter;

import javax.microedition.lcdui.Graphics;

/**
 * Selectable box with a centred label; pressing it calls its listener.
 */
public class Button extends Component {

    private String text;
    private int selectedBgColor = 0x000000;
    private boolean selected;
    private IActionListener actionListener;

    public Button(String id) {
        super(id);
        this.width = 80;
        this.height = 20;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Background colour used while selected.
     */
    public void setSelectedBgColor(int selectedBgColor) {
        this.selectedBgColor = selectedBgColor;
    }

    public void setActionListener(IActionListener actionListener) {
        this.actionListener = actionListener;
    }


    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Calls the listener's actionPerformed.
     */
    public void press() {
        // A listener must be set before press can be reached, because it is called directly.
        actionListener.actionPerformed();
    }

    public void paint(Graphics g) {
        paintBox(g, selected ? selectedBgColor : bgColor);
        if (text == null) {
            return;
        }
        TextWriter writer = TextWriter.getInstance();
        // Example: a width of 80 and a 50-pixel label give tx = x + 15. A label wider than the box
        // gives a negative offset and overhangs both sides by the same amount.
        int tx = x + (width - writer.getTextWidth(text)) / 2;
        int ty = y + (height - writer.getTextHeight(text)) / 2;
        g.setColor(fgColor);
        writer.drawText(g, text, tx, ty);
    }
}
