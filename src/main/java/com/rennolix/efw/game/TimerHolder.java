/*
 * Shared list of the game's java.util.Timer objects: addTimer records one, and clearAll cancels
 * them all and drops them.
 */
package com.rennolix.efw.game;

import java.util.Timer;
import java.util.Vector;

/**
 * Keeps the game's timers so they can all be cancelled at once.
 */
public class TimerHolder {

    private static TimerHolder instance;
    private Vector timers = new Vector();

    private TimerHolder() {
    }

    public static synchronized TimerHolder getInstance() {
        if (instance == null) {
            instance = new TimerHolder();
        }
        return instance;
    }

    public synchronized void addTimer(Timer timer) {
        // A timer added twice is kept twice; cancelling it a second time has no effect.
        timers.addElement(timer);
    }

    /**
     * Cancels every timer and forgets them.
     */
    public synchronized void clearAll() {
        // cancel discards the scheduled tasks but lets a task that is already running finish.
        for (int i = timers.size() - 1; i >= 0; i--) {
            ((Timer) timers.elementAt(i)).cancel();
        }
        timers.removeAllElements();
    }
}
