/*
 * Keeps its children in the order they were added, paints them in that order, and tracks one
 * selected Button by its index. The selection starts at the first Button added, moves with the up
 * and down codes while skipping non-buttons and wrapping round, and follows a pointer press. Fire
 * codes, or a pointer release on a button, call that button's press. paint sets the TextWriter
 * font type first because that writer is shared by all screens.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.manager.IActionListener;
import com.rennolix.efw.text.TextWriter;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A screen of components laid out by a Layout, with one selected Button driven by keys or
 * pointer.
 */
public class Screen implements IScreen {

    private String id;
    private Vector children = new Vector();
    private Layout layout;
    private int writerType;
    private IActionListener actionListener;
    /**
     * Index in children of the selected Button, or -1 while no Button has been added; select and
     * moveSelection rely on this entry being a Button.
     */
    private int selectedIndex = -1;

    public Screen(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    /**
     * Appends the child and lays out all children again. The first Button added is selected.
     */
    public void addChild(Component child) {
        children.addElement(child);
        // Only the first Button is selected automatically; later ones leave the selection where it
        // is.
        if (selectedIndex < 0 && child instanceof Button) {
            select(children.size() - 1);
        }
        // A layout set after children were added does not run until the next addChild.
        if (layout != null) {
            layout.arrange(children);
        }
    }

    /**
     * The child with that id, or null.
     */
    public Component getChild(String childId) {
        int index = indexOf(childId);
        return index < 0 ? null : (Component) children.elementAt(index);
    }

    /**
     * Font type given to TextWriter before the children are painted.
     */
    public void setWriterType(int writerType) {
        this.writerType = writerType;
    }

    public void setActionListener(IActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public IActionListener getActionListener() {
        return actionListener;
    }

    /**
     * Selects the child with that id if it is a Button.
     */
    public void setSelected(String childId) {
        int index = indexOf(childId);
        if (index >= 0 && children.elementAt(index) instanceof Button) {
            select(index);
        }
    }

    public void paint(Graphics g) {
        TextWriter.getInstance().setWriterType(writerType);
        for (int i = 0; i < children.size(); i++) {
            ((Component) children.elementAt(i)).paint(g);
        }
    }

    public void keyPressed(int keyCode) {
        switch (keyCode) {
            // 221, 222 and 225 are the values KeyCodeAdapter gives for the up, down and fire keys,
            // as the framework test checks.
            case 202:
            case 221:
                moveSelection(-1);
                break;
            case 208:
            case 222:
                moveSelection(1);
                break;
            case 205:
            case 225:
            case -203:
                // With no Button there is no selection, so fire does nothing.
                if (selectedIndex >= 0) {
                    ((Button) children.elementAt(selectedIndex)).press();
                }
                break;
            default:
                break;
        }
    }

    public void keyRepeated(int keyCode) {
    }

    public void keyReleased(int keyCode) {
    }

    public void pointerPressed(int x, int y) {
        // A press only moves the selection; the action waits for the release, and only runs if the
        // release also lands on a button.
        int index = buttonAt(x, y);
        if (index >= 0) {
            select(index);
        }
    }

    public void pointerDragged(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
        int index = buttonAt(x, y);
        if (index >= 0) {
            // The release selects whichever button lies under it, even if the press began on a
            // different one.
            select(index);
            ((Button) children.elementAt(index)).press();
        }
    }

    /**
     * Index of the child with that id, or -1.
     */
    private int indexOf(String childId) {
        if (childId == null) {
            return -1;
        }
        for (int i = 0; i < children.size(); i++) {
            if (childId.equals(((Component) children.elementAt(i)).getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Makes the Button at index the only selected one.
     */
    private void select(int index) {
        // The old button is cleared first so that at most one Button draws as selected;
        // reselecting the same index skips the clear.
        if (selectedIndex >= 0 && selectedIndex != index) {
            ((Button) children.elementAt(selectedIndex)).setSelected(false);
        }
        selectedIndex = index;
        ((Button) children.elementAt(index)).setSelected(true);
    }

    /**
     * Moves the selection to the previous (-1) or next (1) Button, wrapping round.
     */
    private void moveSelection(int step) {
        int n = children.size();
        if (selectedIndex < 0 || n == 0) {
            return;
        }
        int i = selectedIndex;
        for (int k = 0; k < n; k++) {
            // Adding n before the modulo keeps the result non-negative when stepping back from 0.
            // Example: with 4 children, index 0 and step -1 give (0 - 1 + 4) % 4 = 3. After n
            // steps the search is back at the start, so with a single Button the selection stays
            // put.
            i = (i + step + n) % n;
            if (children.elementAt(i) instanceof Button) {
                select(i);
                return;
            }
        }
    }

    /**
     * Index of the topmost Button containing the point, or -1.
     */
    private int buttonAt(int x, int y) {
        // Searches from the end because later children paint over earlier ones, so the button
        // drawn on top wins the hit.
        for (int i = children.size() - 1; i >= 0; i--) {
            Object child = children.elementAt(i);
            if (child instanceof Button && ((Button) child).contains(x, y)) {
                return i;
            }
        }
        return -1;
    }
}
