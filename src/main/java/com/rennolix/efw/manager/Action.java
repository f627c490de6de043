/*
 * Commands bound to buttons: the type string picks a branch in doAction, and argument carries its
 * parameter; an unknown type does nothing. Every branch works on the shared MIDlet, ScreenHolder
 * and LevelHolder instances. So an Action can be built before the canvas and processor exist, but
 * it must run only after startApp.
 */
package com.rennolix.efw.manager;

import billing.PaymentService;

import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.ui.Screen;
import com.rennolix.efw.ui.ScreenHolder;

/**
 * A command of the framework, carried out by doAction:
 * OPENMENU id (menu state, that screen active), CHANGESCREENTO id (that screen active),
 * SETCURRENTLEVEL next|number (game state, the level set and handed to the user canvas),
 * RESUMEGAME (the paused game goes on), SETSELECTED screen|child, EXIT and BUY.
 */
public class Action {

    private Object source;
    private String type;
    private String argument;

    public Action(Object source, String type, String argument) {
        this.source = source;
        this.type = type;
        this.argument = argument;
    }

    public void doAction() {
        EMidlet midlet = EMidlet.getInstance();
        if ("OPENMENU".equals(type)) {
            midlet.canvas.setState(InternalCanvas.MENU);
            ScreenHolder.getInstance().setActiveScreenId(argument);
        } else if ("CHANGESCREENTO".equals(type)) {
            ScreenHolder.getInstance().setActiveScreenId(argument);
        } else if ("SETCURRENTLEVEL".equals(type)) {
            LevelHolder levels = LevelHolder.getInstance();
            // "next" from level 4 gives 5; any other argument must be a number, or parseInt throws
            // NumberFormatException.
            int level = "next".equals(argument) ? levels.getCurrentLevel() + 1 : Integer.parseInt(argument);
            // Holding the processor's lock keeps ticks out until the user canvas has the level.
            synchronized (midlet.processor) {
                levels.setCurrentLevel(level);
                midlet.canvas.setState(InternalCanvas.GAME);
                midlet.processor.setPaused(false);
                midlet.userCanvas.levelChanged(level);
            }
        } else if ("RESUMEGAME".equals(type)) {
            // Unpauses the game loop, then resumes the active sound.
            midlet.processor.setPaused(false);
            midlet.resume();
        } else if ("SETSELECTED".equals(type)) {
            // The argument must hold a '|': "intro|quit" selects child "quit" of screen "intro".
            int separator = argument.indexOf('|');
            Screen screen = (Screen) ScreenHolder.getInstance().getScreen(argument.substring(0, separator));
            screen.setSelected(argument.substring(separator + 1));
        } else if ("EXIT".equals(type)) {
            // destroyApp is called directly, because notifyDestroyed does not call it.
            midlet.destroyApp(true);
            midlet.notifyDestroyed();
        } else if ("BUY".equals(type)) {
            // The activated screen is built from the result either way, and only success switches
            // the mode to FULL.
            boolean paid = PaymentService.requestPayment();
            if (paid) {
                GameModeHandler.getInstance().setMode(GameModeHandler.FULL);
            }
            ScreenFactory.createActivatedScreen(paid);
            ScreenHolder.getInstance().setActiveScreenId("activatedscreen");
        }
    }
}
