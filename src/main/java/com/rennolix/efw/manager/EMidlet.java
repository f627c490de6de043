/*
 * Base MIDlet. The first startApp builds the canvas, the processor thread and a loader thread; any
 * later startApp only resumes the sound. Settings and properties are created on first use.
 * getInstance reaches the MIDlet once the subclass constructor has run, which is how Action,
 * LevelInfo and the handlers find it. The loader clears canvas.loading when it finishes, and only
 * then does the processor tick.
 */
package com.rennolix.efw.manager;

import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.controller.SoundHandler;
import com.rennolix.efw.ui.ScreenHolder;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The framework's MIDlet. startApp shows the InternalCanvas with its loading screen, starts the
 * canvas thread and the processor, loads the game's images, lets the game build its screens, then
 * opens the first screen: the demo intro in demo mode, "intro" otherwise.
 */
public abstract class EMidlet extends MIDlet {

    private static EMidlet instance;
    public Processor processor;
    /**
     * The game's canvas; the subclass creates it in its constructor.
     */
    public EGameCanvas userCanvas;
    /**
     * This is package-private so Action and Processor can read it directly; it is null until the
     * first startApp.
     */
    InternalCanvas canvas;
    private Settings settings;
    private GameProperties properties;

    protected EMidlet() {
        // The instance is set in the constructor, so getInstance gives null before the MIDlet is
        // created.
        instance = this;
    }

    public static EMidlet getInstance() {
        return instance;
    }

    public synchronized Settings getSettings() {
        if (settings == null) {
            settings = new Settings();
        }
        return settings;
    }

    public synchronized GameProperties getProperties() {
        if (properties == null) {
            properties = new GameProperties(this);
        }
        return properties;
    }

    /**
     * The images loaded while the loading screen shows.
     */
    protected abstract String[] getImagePaths();

    /**
     * Builds the game's screens and restores its state; called once the images are loaded.
     */
    protected abstract void init();

    protected void startApp() {
        // A non-null canvas means startApp has already run once, so only the sound is resumed.
        if (canvas != null) {
            resume();
            return;
        }
        canvas = new InternalCanvas(this);
        Display.getDisplay(this).setCurrent(canvas);
        processor = new Processor(this);
        new Thread(canvas).start();
        processor.start();
        // Loading runs on its own thread, so startApp returns while the images are read.
        new Thread(new Runnable() {

            public void run() {
                load();
            }
        }).start();
    }

    private void load() {
        String[] paths = getImagePaths();
        // Every path is named before any is read, so the loading bar's total is known from the
        // start.
        for (int i = 0; i < paths.length; i++) {
            ImageHandler.getInstance().load(paths[i]);
        }
        for (int i = 0; i < paths.length; i++) {
            ImageHandler.getInstance().getImage(paths[i]);
        }
        // init runs after every image has been tried, so screens built there find the readable
        // ones cached.
        init();
        String firstScreen = "intro";
        if (GameModeHandler.getInstance().getMode() == GameModeHandler.DEMO) {
            ScreenFactory.createDemoIntroScreen();
            ScreenFactory.createActivationScreen();
            firstScreen = "demointro";
        }
        ScreenHolder.getInstance().setActiveScreenId(firstScreen);
        canvas.loading = false;
    }

    /**
     * Pauses the active sound.
     */
    public void pause() {
        String active = SoundHandler.getInstance().getActiveFile();
        if (active != null) {
            SoundHandler.getInstance().pause(active);
        }
    }

    /**
     * Resumes the active sound.
     */
    public void resume() {
        String active = SoundHandler.getInstance().getActiveFile();
        if (active != null) {
            SoundHandler.getInstance().play(active);
        }
    }

    protected void pauseApp() {
        pause();
    }

    /**
     * The canvas and processor are stopped only if startApp has created them.
     */
    protected void destroyApp(boolean unconditional) {
        pause();
        if (canvas != null) {
            canvas.stop();
            processor.stopRunning();
        }
    }
}
