/*
 * Holds a level's score and writes it into the settings on saveLevelInfo. For example, level 3
 * with score 120 is saved under "level3score" as "120".
 */
package com.rennolix.efw.game;

import com.rennolix.efw.io.KeyValuePair;
import com.rennolix.efw.manager.EMidlet;

/**
 * What is kept of one level: its current score, stored in the settings as "level" + number +
 * "score".
 */
public class LevelInfo {

    private int number;
    private int currentScore;

    /**
     * The constructor is package-private, so instances come from LevelHolder.getLevel.
     */
    LevelInfo(int number) {
        this.number = number;
    }

    public void setCurrentScore(int currentScore) {
        this.currentScore = currentScore;
    }

    public void saveLevelInfo() {
        EMidlet.getInstance().getSettings().add(new KeyValuePair("level" + number + "score", Integer.toString(currentScore)));
    }
}
