/*
 * Each getter reads one MIDlet attribute with getAppProperty on every call, with no caching or
 * default. An attribute that is not defined comes back as null.
 */
package com.rennolix.efw.manager;

/**
 * The texts of the buy screens, read from the MIDlet's attributes (the game jar's manifest).
 */
public class GameProperties {

    private EMidlet midlet;

    /**
     * Created lazily by EMidlet.getProperties, which keeps one instance.
     */
    GameProperties(EMidlet midlet) {
        this.midlet = midlet;
    }

    public String getGameName() {
        // MIDlet-Name is the standard attribute that holds the suite's name.
        return midlet.getAppProperty("MIDlet-Name");
    }

    public String getBuyGame() {
        return midlet.getAppProperty("Buy-Game");
    }

    public String getBuyPlayDemo() {
        return midlet.getAppProperty("Buy-Play-Demo");
    }

    public String getBuyQuit() {
        return midlet.getAppProperty("Buy-Quit");
    }

    public String getBuyContinue() {
        return midlet.getAppProperty("Buy-Continue");
    }

    public String getBuyDesc() {
        return midlet.getAppProperty("Buy-Desc");
    }

    public String getBuyPrice() {
        return midlet.getAppProperty("Buy-Price");
    }

    public String getBuySuccess() {
        return midlet.getAppProperty("Buy-Success");
    }

    public String getBuySuccess2() {
        // The success message comes in three parts, each read from its own attribute.
        return midlet.getAppProperty("Buy-Success-2");
    }

    public String getBuySuccess3() {
        return midlet.getAppProperty("Buy-Success-3");
    }

    public String getBuyFail() {
        return midlet.getAppProperty("Buy-Fail");
    }

    public String getBuyOK() {
        return midlet.getAppProperty("Buy-OK");
    }
}
