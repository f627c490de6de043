/*
 * Positions a screen's components. Only type 2 does anything: it stacks every autoPos component
 * vertically with GAP pixels between them, centres each one across the area, and centres the whole
 * stack down it. The area is the one given to setArea or, if none was set, the full size that
 * ResolutionHandler reports when arrange runs. Screen calls arrange after every addChild, so
 * positions are recomputed from scratch each time.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.controller.ResolutionHandler;

import java.util.Vector;

/**
 * Places a screen's components inside an area. Type 2 stacks them vertically, centred.
 */
public class Layout {

    private static final int GAP = 4;

    private int type;
    private boolean areaSet;
    private int areaX;
    private int areaY;
    private int areaW;
    private int areaH;

    public Layout() {
    }

    /**
     * Chooses the arrangement; 2 is the vertical stack, other types place nothing.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Sets the area to lay out in. Without it, the whole UI area is used.
     */
    public void setArea(int x, int y, int w, int h) {
        this.areaX = x;
        this.areaY = y;
        this.areaW = w;
        this.areaH = h;
        this.areaSet = true;
    }

    /**
     * Positions the auto-positioned components of the Vector; others keep their position.
     */
    public void arrange(Vector components) {
        if (type != 2 || components == null) {
            return;
        }
        int ax = areaX;
        int ay = areaY;
        int aw = areaW;
        int ah = areaH;
        if (!areaSet) {
            ax = 0;
            ay = 0;
            aw = ResolutionHandler.getInstance().getCurrentWidth();
            ah = ResolutionHandler.getInstance().getCurrentHeight();
        }

        int total = 0;
        int count = 0;
        for (int i = 0; i < components.size(); i++) {
            Component c = (Component) components.elementAt(i);
            if (c.isAutoPos()) {
                total += c.getHeight();
                count++;
            }
        }
        if (count == 0) {
            return;
        }
        // Gaps go only between components, so n components need n - 1 gaps.
        total += GAP * (count - 1);

        // Example: an area at y 100 with height 100 and two 20-pixel buttons gives a total of 44,
        // so the stack starts at 128. A stack taller than the area starts at the top and runs past
        // the bottom.
        int cy = ay + (ah - total) / 2;
        if (cy < ay) {
            cy = ay;
        }
        for (int i = 0; i < components.size(); i++) {
            Component c = (Component) components.elementAt(i);
            if (c.isAutoPos()) {
                c.setPosition(ax + (aw - c.getWidth()) / 2, cy);
                cy += c.getHeight() + GAP;
            }
        }
    }
}
