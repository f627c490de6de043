/*
 * Plays video resources on the canvas handed to initializeVideosOn, which must be called before
 * play because each player's display is bound to that canvas. Every play creates a new player,
 * registers this object for its events, and keeps the player and its VideoControl under the path.
 * It also makes that control the one setDisplayLocation and setFullScreen act on. getVideoWidth
 * and getVideoHeight give 0 for a path never played, or cleared since.
 */
package com.rennolix.efw.controller;

import com.hellomoto.fullscreen.FullCn;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;

/**
 * Plays video resources through MMAPI on a canvas. The end of a video, or a video the device
 * cannot play, is reported to the listener as finished.
 */
public class VideoHandler implements PlayerListener {

    private static VideoHandler instance;
    private IVideoListener listener;
    /**
     * This is the display target for every video, set by initializeVideosOn.
     */
    private FullCn canvas;
    private Hashtable players = new Hashtable();
    private Hashtable controls = new Hashtable();
    /**
     * Holds the control of the most recently started video; it is null before any play and after
     * clear.
     */
    private VideoControl lastControl;

    private VideoHandler() {
    }

    public static synchronized VideoHandler getInstance() {
        if (instance == null) {
            instance = new VideoHandler();
        }
        return instance;
    }

    public void setListener(IVideoListener listener) {
        this.listener = listener;
    }

    public void initializeVideosOn(FullCn canvas) {
        this.canvas = canvas;
        // The listener must be set before this call to hear that the handler is ready.
        if (listener != null) {
            listener.onHandlerLoaded();
        }
    }

    public void play(String path) {
        try {
            Player player = Manager.createPlayer(getClass().getResourceAsStream(path), contentType(path));
            player.addPlayerListener(this);
            // realize must come first, so that getControl can return the VideoControl.
            player.realize();
            VideoControl control = (VideoControl) player.getControl("VideoControl");
            if (control == null) {
                throw new MediaException("no video control");
            }
            // USE_DIRECT_VIDEO draws the video straight onto the canvas, at the place given by
            // setDisplayLocation.
            control.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, canvas);
            control.setVisible(true);
            // The player and control are stored only once the control is set up, so a failed play
            // leaves no entry.
            players.put(path, player);
            controls.put(path, control);
            lastControl = control;
            player.start();
        } catch (Exception e) {
            System.out.println("Cannot play video " + path + ": " + e);
            // A failure is reported as a finish, so the listener moves on as if the video had
            // played.
            videoFinished();
        }
    }

    public void playerUpdate(Player player, String event, Object eventData) {
        // Only the end of media is passed on; every other player event, errors included, is
        // ignored.
        if (PlayerListener.END_OF_MEDIA.equals(event)) {
            videoFinished();
        }
    }

    private void videoFinished() {
        if (listener != null) {
            listener.onVideoFinished();
        }
    }

    public int getVideoWidth(String path) {
        VideoControl control = (VideoControl) controls.get(path);
        return control == null ? 0 : control.getSourceWidth();
    }

    public int getVideoHeight(String path) {
        VideoControl control = (VideoControl) controls.get(path);
        return control == null ? 0 : control.getSourceHeight();
    }

    public void setDisplayLocation(int x, int y) {
        if (lastControl != null) {
            lastControl.setDisplayLocation(x, y);
        }
    }

    public void setFullScreen(boolean fullScreen) {
        if (lastControl != null) {
            try {
                lastControl.setDisplayFullScreen(fullScreen);
            } catch (MediaException e) {
                System.out.println("Cannot set full screen: " + e);
            }
        }
    }

    public void stop(String path) {
        Player player = (Player) players.get(path);
        if (player != null) {
            try {
                player.stop();
            } catch (MediaException e) {
                System.out.println("Cannot stop video " + path + ": " + e);
            }
        }
    }

    /**
     * Closes every player and forgets the videos.
     */
    public void clear() {
        // close frees each player's resources before the tables are emptied.
        for (Enumeration e = players.elements(); e.hasMoreElements();) {
            ((Player) e.nextElement()).close();
        }
        players.clear();
        controls.clear();
        lastControl = null;
    }

    private static String contentType(String path) {
        if (path.endsWith(".3gp")) {
            return "video/3gpp";
        }
        // ".3gp" gives video/3gpp, ".mp4" gives video/mp4, and any other name gives video/mpeg.
        return path.endsWith(".mp4") ? "video/mp4" : "video/mpeg";
    }
}
