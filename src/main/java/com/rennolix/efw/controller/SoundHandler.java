/*
 * Keeps one cached player per sound path and tracks the active path. This lets EMidlet's pause and
 * resume stop and restart whatever was played last.
 */
package com.rennolix.efw.controller;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays sound resources through MMAPI players, one player per file, looping. A device that cannot
 * play is logged and the game goes on without sound.
 */
public class SoundHandler {

    private static SoundHandler instance;
    private Hashtable players = new Hashtable();
    /**
     * This is the last path passed to play, kept even when playing it failed.
     */
    private String activeFile;

    private SoundHandler() {
    }

    public static synchronized SoundHandler getInstance() {
        if (instance == null) {
            instance = new SoundHandler();
        }
        return instance;
    }

    /**
     * Starts or resumes the file, which becomes the active one; a different active file is paused
     * first.
     */
    public synchronized void play(String path) {
        // Replaying the active file skips the pause and starts its player again, so it resumes
        // where it stopped.
        if (activeFile != null && !activeFile.equals(path)) {
            pause(activeFile);
        }
        activeFile = path;
        try {
            Player player = (Player) players.get(path);
            if (player == null) {
                InputStream in = getClass().getResourceAsStream(path);
                // The content type is chosen from the extension: ".mid" is MIDI, and anything else
                // is treated as WAV.
                player = Manager.createPlayer(in, path.endsWith(".mid") ? "audio/midi" : "audio/x-wav");
                // A loop count of -1 loops without end, and prefetch acquires the player's
                // resources before start.
                player.setLoopCount(-1);
                player.prefetch();
                players.put(path, player);
            }
            player.start();
        } catch (Exception e) {
            // A player that fails here is not cached, so the next play tries to create it again.
            System.out.println("Cannot play " + path + ": " + e);
        }
    }

    public synchronized void pause(String path) {
        Player player = (Player) players.get(path);
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
                System.out.println("Cannot pause " + path + ": " + e);
            }
        }
    }

    public String getActiveFile() {
        return activeFile;
    }
}
