/*
 * A lazily created single holder that maps screen ids to IScreen objects and keeps the id of the
 * active screen, which callers read to decide what to show. Access to the table and to the id is
 * synchronized on the holder. Setting the active id also triggers onShown on a Screen's listener.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.manager.IActionListener;

import java.util.Hashtable;

/**
 * Holds the screens by id and remembers which one is active.
 */
public class ScreenHolder {

    private static ScreenHolder instance;

    private Hashtable screens = new Hashtable();
    private String activeScreenId;

    private ScreenHolder() {
    }

    public static synchronized ScreenHolder getInstance() {
        if (instance == null) {
            instance = new ScreenHolder();
        }
        return instance;
    }

    /**
     * Stores the screen under its id. Without replace, a screen already held keeps its place.
     */
    public synchronized void addScreen(IScreen screen, boolean replace) {
        // Without replace, the first screen stored under an id wins, and a later one with the same
        // id is ignored without notice.
        if (!replace && screens.containsKey(screen.getId())) {
            return;
        }
        screens.put(screen.getId(), screen);
    }

    /**
     * The screen with that id, or null.
     */
    public synchronized IScreen getScreen(String id) {
        if (id == null) {
            return null;
        }
        return (IScreen) screens.get(id);
    }

    public synchronized void removeScreen(String id) {
        screens.remove(id);
    }

    /**
     * Makes the id active, then calls onShown on the screen's listener when it is a Screen
     * with one.
     */
    public void setActiveScreenId(String id) {
        IScreen screen;
        // The lookup runs under the lock, but onShown is called after the lock is released, so a
        // listener can call back into the holder, for example to switch screen again. The active
        // id may name a screen that is not stored, in which case no callback happens.
        synchronized (this) {
            activeScreenId = id;
            screen = id == null ? null : (IScreen) screens.get(id);
        }
        if (screen instanceof Screen) {
            IActionListener listener = ((Screen) screen).getActionListener();
            if (listener != null) {
                listener.onShown();
            }
        }
    }

    public synchronized String getActiveScreenId() {
        return activeScreenId;
    }
}
