/*
 * A plain MIDP LayerManager whose constructor only calls super.
 */
package com.rennolix.efw.game;

import javax.microedition.lcdui.game.LayerManager;

public class EFLayerManager extends LayerManager {

    public EFLayerManager() {
        super();
    }
}
