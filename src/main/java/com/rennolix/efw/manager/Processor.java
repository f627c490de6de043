/*
 * Runs as its own thread, started by EMidlet.startApp, until stopRunning or an interrupt. The
 * SETCURRENTLEVEL action takes the same lock, so a tick never overlaps a level change.
 */
package com.rennolix.efw.manager;

/**
 * The game loop: calls the user canvas's tick every paintDuration milliseconds while the canvas is
 * in GAME state, not loading and not paused. A tick runs holding this object's lock.
 */
public class Processor extends Thread {

    private EMidlet midlet;
    private boolean paused;
    private boolean running = true;

    Processor(EMidlet midlet) {
        this.midlet = midlet;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    void stopRunning() {
        running = false;
    }

    public void run() {
        while (running) {
            long frameStart = System.currentTimeMillis();
            synchronized (this) {
                InternalCanvas canvas = midlet.canvas;
                if (!paused && canvas.getState() == InternalCanvas.GAME && !canvas.loading) {
                    midlet.userCanvas.tick();
                }
            }
            try {
                // Sleeps whatever is left of the frame, and at least 1 ms: with paintDuration 50,
                // a 20 ms tick sleeps 30 and a 70 ms tick sleeps 1.
                Thread.sleep(Math.max(1, midlet.userCanvas.paintDuration - System.currentTimeMillis() + frameStart));
            } catch (InterruptedException e) {
                running = false;
            }
        }
    }
}
