/*
 * Drives the framework's display: a canvas that runs its own frame loop on a thread, paints either
 * the menu screens held by ScreenHolder or the user's game canvas, and routes key and pointer
 * events to whichever of them is active. The state field chooses between MENU and GAME handling,
 * while loading and sizeChanged block input and replace normal painting. Menu screens are drawn in
 * a virtual area of ResolutionHandler's current size, centred on the physical screen by
 * screenOffsetX and screenOffsetY, and pointer coordinates are shifted back by the same offsets
 * before delivery. In GAME state a paused processor sends events and drawing to the active pause
 * screen, which is drawn on top of the game.
 */
package com.rennolix.efw.manager;

import com.hellomoto.fullscreen.game.GAMECANVAS;
import com.rennolix.efw.controller.AnimationHolder;
import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.controller.SoundHandler;
import com.rennolix.efw.input.KeyCodeAdapter;
import com.rennolix.efw.ui.IScreen;
import com.rennolix.efw.ui.ProgressBar;
import com.rennolix.efw.ui.Screen;
import com.rennolix.efw.ui.ScreenHolder;

import javax.microedition.lcdui.Graphics;

class InternalCanvas extends GAMECANVAS implements Runnable {

    /**
     * Frame period in milliseconds for the menu loop, and also the step added to the animation
     * clock on each menu tick; at 50 ms that is about 20 frames per second.
     */
    protected final static int MENU_REFRESH_PERIOD = 50;
    public static final int MENU = 0;
    public static final int GAME = 1;
    /**
     * Owning midlet, the source of the processor, userCanvas and canvas used throughout GAME
     * handling.
     */
    EMidlet midlet;
    public boolean running;
    public boolean paused;
    /**
     * Starts true; while it stays true, input is ignored, paint draws the loading screen and tick
     * updates its progress bar.
     */
    public boolean loading;
    /**
     * Set by sizeChanged(); while true, every input handler returns at once, tick does nothing and
     * paint shows the stored and current sizes instead of any screen.
     */
    boolean sizeChanged;
    /**
     * Either MENU or GAME; run, paint and every input handler read it to decide where work and
     * events go.
     */
    int state;
    /**
     * Left margin that centres the virtual area horizontally; for example, a 240-wide screen with
     * a 176-wide virtual area gives (240 - 176) / 2 = 32.
     */
    int screenOffsetX;
    int screenOffsetY;
    Graphics g;
    /**
     * Colour used to fill the whole canvas at the start of every paint; it is 0 until setBgColor
     * is called.
     */
    int bgColor;

    /**
     * Full-screen mode is switched on before the size is read, so getWidth and getHeight report
     * the whole display; ResolutionHandler gets that size first, and only then are its current
     * width and height used for the centring offsets, which this class never recomputes.
     */
    public InternalCanvas(EMidlet midlet) {
        super(false);
        this.midlet = midlet;
        running = true;
        paused = false;
        loading = true;
        sizeChanged = false;
        setFullScreenMode(true);
        ResolutionHandler.getInstance().setScreenSize(getWidth(), getHeight());

        screenOffsetX = (getWidth() - ResolutionHandler.getInstance().getCurrentWidth()) / 2;
        screenOffsetY = (getHeight() - ResolutionHandler.getInstance().getCurrentHeight()) / 2;

        state = MENU;
        
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * The run loop checks running only at the top of each pass, so it ends after the current frame
     * and its sleep.
     */
    public void stop() {
        running = false;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * Called when the canvas leaves the display. In GAME with a processor it makes the pause menu
     * the active screen and pauses both processor and midlet; otherwise it only pauses the sound
     * file currently active, if there is one. The paused flag also stops run from ticking and
     * repainting.
     */
    protected void hideNotify() {
        paused = true;
        if (state == GAME && midlet.processor != null) {
            ScreenHolder.getInstance().setActiveScreenId("pausemenuscreen");
            midlet.processor.setPaused(true);
            midlet.pause();
        } else {
            String active = SoundHandler.getInstance().getActiveFile();
            if (active != null) {
                SoundHandler.getInstance().pause(active);
            }
        }
    }

    /**
     * Mirrors hideNotify: in GAME with a processor it calls midlet.resume() without touching the
     * processor's paused flag; otherwise it plays the active sound file again.
     */
    protected void showNotify() {
        paused = false;
        if (state == GAME && midlet.processor != null) {
            midlet.resume();
        } else {
            String active = SoundHandler.getInstance().getActiveFile();
            if (active != null) {
                SoundHandler.getInstance().play(active);
            }
        }
    }

    protected void sizeChanged(int w, int h) {
        // True only when both the new width and the new height differ from the size stored in
        // ResolutionHandler; a call that changes just one dimension, or returns to the stored
        // size, clears it.
        sizeChanged = (w != ResolutionHandler.getInstance().getScreenWidth() && h != ResolutionHandler.getInstance().getScreenHeight());
    }

    /**
     * One menu-loop step. While loading it finds loadingscreen and its loading_bar child and sets
     * the bar to the share of images loaded, returning quietly if either is absent; after loading
     * it advances the shared animation clock by one menu period.
     */
    private void tick() {
        if (sizeChanged) {
            return;
        }
        if (loading) {
            Screen screen = (Screen) ScreenHolder.getInstance().getScreen("loadingscreen");

            if (screen == null) {
                return;
            }
            ProgressBar progressBar = (ProgressBar) screen.getChild("loading_bar");
            if (progressBar == null) {
                return;
            }

            // Example: 30 of 120 images loaded gives 30 * 100 / 120 = 25; with a total of 0 the
            // value stays 0, so there is no division by zero.
            int percentage = ImageHandler.getInstance().getTotalCount();
            if (percentage > 0) {
                percentage = ImageHandler.getInstance().getLoadedCount() * 100 / percentage;
            }

            progressBar.setValue(percentage);


        } else {
            int time = AnimationHolder.getInstance().getLastWorldTime() + MENU_REFRESH_PERIOD;
            AnimationHolder.getInstance().animate(time);

        }
    }

    protected void keyPressed(int keyCode) {
        if (loading || sizeChanged) {
            return;
        }
        // Raw codes are mapped by KeyCodeAdapter first, so every comparison and handler below sees
        // adapted values.
        keyCode = KeyCodeAdapter.getInstance().adaptKeyCode(keyCode);
        switch (state) {
            case MENU:
                String id = ScreenHolder.getInstance().getActiveScreenId();
                IScreen activeScreen = ScreenHolder.getInstance().getScreen(id);

                // The active id must resolve to a screen here, because the result is used without
                // a null check.
                activeScreen.keyPressed(keyCode);

                break;
            case GAME:
                switch (keyCode) {
                    // The adapted code -202 always opens the pause menu: processor and midlet are
                    // paused, menu centring is turned on for the user canvas, and the canvas's own
                    // paused flag is cleared so run keeps repainting the pause screen.
                    case -202:

                        midlet.processor.setPaused(true);
                        midlet.pause();
                        midlet.userCanvas.setAutoCenterMenu(true);
                        midlet.canvas.setPaused(false);
                        ScreenHolder.getInstance().setActiveScreenId("pausemenuscreen");
                        return;
                    default:
                        if (EMidlet.getInstance().canvas.loading) {
                            return;
                        }
                        // While the processor is paused, keys go to the active screen, normally
                        // the pause menu, and not to the game.
                        if (midlet.processor != null && midlet.processor.isPaused()) {
                            String activeId = ScreenHolder.getInstance().getActiveScreenId();
                            IScreen pauseScreen = ScreenHolder.getInstance().getScreen(activeId);

                            pauseScreen.keyPressed(keyCode);
                            return;
                        }

                        // we just delegate the key event to user game here
                        if (!EMidlet.getInstance().canvas.loading) {
                            midlet.userCanvas.keyPressed(keyCode);
                        }

                }
        }
    }

    /**
     * In GAME a paused processor sends the repeat to the active screen and an unpaused one sends
     * it to the user canvas; with no processor the event is dropped. The two checks run one after
     * the other, so if the screen's handler unpauses the processor, the same key also reaches the
     * user canvas.
     */
    protected void keyRepeated(int keyCode) {
        if (loading || sizeChanged) {
            return;
        }
        keyCode = KeyCodeAdapter.getInstance().adaptKeyCode(keyCode);

        switch (state) {
            case MENU:
                String id = ScreenHolder.getInstance().getActiveScreenId();
                IScreen activeScreen = ScreenHolder.getInstance().getScreen(id);

                activeScreen.keyRepeated(keyCode);

                break;
            case GAME:
                if ((midlet.processor != null && midlet.processor.isPaused())) {
                    String activeId = ScreenHolder.getInstance().getActiveScreenId();
                    IScreen pauseScreen = ScreenHolder.getInstance().getScreen(activeId);
                    pauseScreen.keyRepeated(keyCode);
                }
                if (state == GAME && midlet.processor != null && !midlet.processor.isPaused()) {
                    midlet.userCanvas.keyRepeated(keyCode);
                }
        }



    }

    /**
     * Routes releases with the same rules as keyRepeated, including the second check that can
     * deliver one release to both the pause screen and the user canvas.
     */
    protected void keyReleased(int keyCode) {
        if (loading || sizeChanged) {
            return;
        }

        keyCode = KeyCodeAdapter.getInstance().adaptKeyCode(keyCode);


        switch (state) {
            case MENU:
                String id = ScreenHolder.getInstance().getActiveScreenId();
                IScreen activeScreen = ScreenHolder.getInstance().getScreen(id);

                activeScreen.keyReleased(keyCode);

                break;
            case GAME:
                if ((midlet.processor != null && midlet.processor.isPaused())) {
                    String activeId = ScreenHolder.getInstance().getActiveScreenId();
                    IScreen pauseScreen = ScreenHolder.getInstance().getScreen(activeId);

                    pauseScreen.keyReleased(keyCode);

                }
                if (state == GAME && midlet.processor != null && !midlet.processor.isPaused()) {
                    midlet.userCanvas.keyReleased(keyCode);
                }
        }
    }

    /**
     * Menu and pause screens get coordinates relative to the centred virtual area; the user canvas
     * gets them shifted only when autoCenterMenu is set and raw otherwise. Example: a tap at (100,
     * 50) with offsets (32, 0) arrives as (68, 50).
     */
    protected void pointerPressed(int x, int y) {
        if (loading || sizeChanged) {
            return;
        }
        switch (state) {
            case MENU:
                String id = ScreenHolder.getInstance().getActiveScreenId();
                IScreen activeScreen = ScreenHolder.getInstance().getScreen(id);

                activeScreen.pointerPressed(x - screenOffsetX, y - screenOffsetY);
                break;
            case GAME:
                if (midlet.processor != null && midlet.processor.isPaused()) {
                    String activeId = ScreenHolder.getInstance().getActiveScreenId();
                    IScreen pauseScreen = ScreenHolder.getInstance().getScreen(activeId);

                    pauseScreen.pointerPressed(x - screenOffsetX, y - screenOffsetY);
                    break;
                }
                if (midlet.userCanvas.autoCenterMenu) {
                    midlet.userCanvas.pointerPressed(x - screenOffsetX, y - screenOffsetY);
                } else {
                    midlet.userCanvas.pointerPressed(x, y);
                }

        }
    }

    /**
     * Drags follow exactly the coordinate and routing rules of pointerPressed.
     */
    protected void pointerDragged(int x, int y) {
        if (loading || sizeChanged) {
            return;
        }
        switch (state) {
            case MENU:
                String id = ScreenHolder.getInstance().getActiveScreenId();
                IScreen activeScreen = ScreenHolder.getInstance().getScreen(id);

                activeScreen.pointerDragged(x - screenOffsetX, y - screenOffsetY);
                break;
            case GAME:
                if (midlet.processor != null && midlet.processor.isPaused()) {
                    String activeId = ScreenHolder.getInstance().getActiveScreenId();
                    IScreen pauseScreen = ScreenHolder.getInstance().getScreen(activeId);

                    pauseScreen.pointerDragged(x - screenOffsetX, y - screenOffsetY);
                    break;
                }
                if (midlet.userCanvas.autoCenterMenu) {
                    midlet.userCanvas.pointerDragged(x - screenOffsetX, y - screenOffsetY);
                } else {
                    midlet.userCanvas.pointerDragged(x, y);
                }

        }
    }

    /**
     * Releases follow exactly the coordinate and routing rules of pointerPressed.
     */
    protected void pointerReleased(int x, int y) {
        if (loading || sizeChanged) {
            return;
        }
        switch (state) {
            case MENU:
                String id = ScreenHolder.getInstance().getActiveScreenId();
                IScreen activeScreen = ScreenHolder.getInstance().getScreen(id);
                activeScreen.pointerReleased(x - screenOffsetX, y - screenOffsetY);
                break;
            case GAME:
                if (midlet.processor != null && midlet.processor.isPaused()) {
                    String activeId = ScreenHolder.getInstance().getActiveScreenId();
                    IScreen pauseScreen = ScreenHolder.getInstance().getScreen(activeId);

                    pauseScreen.pointerReleased(x - screenOffsetX, y - screenOffsetY);
                    break;
                }
                if (midlet.userCanvas.autoCenterMenu) {
                    midlet.userCanvas.pointerReleased(x - screenOffsetX, y - screenOffsetY);
                } else {
                    midlet.userCanvas.pointerReleased(x, y);
                }
                break;
        }
    }

    public void paint(Graphics g) {


        if (this.g == null) {
            this.g = getGraphics();
        }
        g.setColor(bgColor);
        g.fillRect(0, 0, getWidth(), getHeight());


        // Draws the stored screen size 30 pixels above the centre and the current canvas size 30
        // below it, then skips all screen painting for this frame.
        if (sizeChanged) {
            g.setColor(0xffffff);
            g.drawString(
                    "" + ResolutionHandler.getInstance().getScreenWidth() + "x" + ResolutionHandler.getInstance().getScreenHeight(), getWidth() / 2,
                    (getHeight() / 2) - 30,
                    Graphics.BASELINE | Graphics.HCENTER);

            g.drawString("" + getWidth() + "x" + getHeight(),
                    (getWidth() / 2),
                    (getHeight() / 2) + 30,
                    Graphics.BASELINE | Graphics.HCENTER);

            return;

        }
        switch (state) {
            case MENU:

                // The translate and clip confine menu drawing to the centred virtual area, so
                // screens draw from (0, 0) without knowing the offsets.
                g.translate(screenOffsetX, screenOffsetY);
                g.setClip(0, 0, ResolutionHandler.getInstance().getCurrentWidth(), ResolutionHandler.getInstance().getCurrentHeight());
                if (loading) {

                    Screen loadingScreen = (Screen) ScreenHolder.getInstance().getScreen("loadingscreen");
                    if (loadingScreen == null) {
                        // If no loading screen is registered yet it is built here, so the first
                        // frame can draw it before tick ever finds it.
                        loadingScreen = ScreenFactory.createLoadingScreen();
                    }
                    loadingScreen.paint(g);
                } else {
                    String id = ScreenHolder.getInstance().getActiveScreenId();

                    if (id != null) {
                        IScreen screen = ScreenHolder.getInstance().getScreen(id);
                        if (screen != null) {
                            screen.paint(g);
                        }
                    }

                }
                break;
            case GAME:
                try {
                    // When paintOnPause is set the game is drawn first, then the pause screen on
                    // top if the processor is paused; the game's translation is undone first so
                    // the pause screen applies its own centring from the unshifted origin.
                    if (midlet.userCanvas.paintOnPause) {
                        if (midlet.userCanvas.autoCenterGame) {
                            g.translate(screenOffsetX, screenOffsetY);
                        }

                        if (midlet.userCanvas.autoClipGame) {
                            g.setClip(0, 0, ResolutionHandler.getInstance().getCurrentWidth(), ResolutionHandler.getInstance().getCurrentHeight());
                        }


                        midlet.userCanvas.paint(g);
                        if (midlet.userCanvas.autoCenterGame) {
                            g.translate(-screenOffsetX, -screenOffsetY);
                        }

                    }
                    if (midlet.processor.isPaused()) {
                        if (midlet.userCanvas.autoCenterMenu) {
                            g.translate(screenOffsetX, screenOffsetY);
                        }
                        if (midlet.userCanvas.autoClip) {
                            g.setClip(0, 0, ResolutionHandler.getInstance().getCurrentWidth(), ResolutionHandler.getInstance().getCurrentHeight());
                        }
                        String id = ScreenHolder.getInstance().getActiveScreenId();
                        // Falls back to pausemenuscreen when no screen id is active.
                        id = id == null ? "pausemenuscreen" : id;
                        ScreenHolder.getInstance().getScreen(id).paint(g);
                    }
                } catch (NullPointerException ex) {
                    // A missing processor, user canvas or screen in GAME painting throws
                    // NullPointerException; it is printed and the frame stays as drawn so far.
                    ex.printStackTrace();
                }
                break;
        }

    }

    /**
     * Each pass, unless paused, does the state's work and requests a repaint, then sleeps what is
     * left of the frame period, never less than 1 ms. MENU uses MENU_REFRESH_PERIOD and GAME uses
     * userCanvas.paintDuration; while paused the loop keeps sleeping but neither ticks nor
     * repaints.
     */
    public void run() {
        while (running) {
            long frameStart = System.currentTimeMillis();
            if (!paused) {
                switch (state) {
                    case MENU:
                        tick();
                        break;
                    case GAME:
                        // In GAME only a paused processor advances the animation clock here, which
                        // keeps pause-screen animations moving; the game itself is not advanced by
                        // this loop.
                        if (midlet.processor != null && midlet.processor.isPaused()) {
                            int time = AnimationHolder.getInstance().getLastWorldTime() + MENU_REFRESH_PERIOD;
                            AnimationHolder.getInstance().animate(time);

                        }
                }
                repaint();
            }
            try {
                switch (state) {
                    case MENU:
                        // Example: a frame that took 12 ms sleeps 50 - 12 = 38 ms; one that took
                        // 70 ms sleeps the 1 ms minimum.
                        Thread.sleep(Math.max(1, MENU_REFRESH_PERIOD - System.currentTimeMillis() + frameStart));
                        break;
                    case GAME:
                        Thread.sleep(Math.max(1, midlet.userCanvas.paintDuration - System.currentTimeMillis() + frameStart));

                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
