/*
 * Test helper that boots the game's MIDlet in MicroEmulator's headless runner inside the same JVM
 * and drives it through the emulator's DisplayAccess as key and pointer events. Each action is
 * followed by settle, which queues a marker with callSerially and waits for the event thread to
 * reach it, so a test sees the effects of its input. waitUntil polls conditions while holding the
 * game loop's processor lock. Reflection helpers read private fields such as the tick count and
 * the canvas's loading flag.
 */
import billing.PaymentService;

import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.ui.ScreenHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the real MIDlet in MicroEmulator inside the test's JVM, as the emulator
 * does, and works its keys and pointer as a player would.
 */
final class Phone {

    /**
     * Raw MIDP key codes sent to the emulator; KeyCodeAdapter turns them into the framework's
     * codes, as FrameworkRulesTest checks.
     */
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int FIRE = -5;
    static final int RIGHT_SOFT = -7;

    /**
     * How long a step may wait for the state it leads to, in milliseconds. A MIDI player that
     * cannot open a sound device may hold the event thread for seconds.
     */
    static final long BOUND = 30000;

    interface Condition {
        boolean holds() throws Exception;
    }

    private Phone() {
    }

    /**
     * Waits, at most BOUND, until the condition holds. It is checked holding the game loop's lock,
     * so never in the middle of a tick.
     */
    static void waitUntil(Condition condition) throws Exception {
        // Polls every 20 ms. When BOUND runs out it returns without failing, so the caller's own
        // assertion reports the timeout.
        for (long end = System.currentTimeMillis() + BOUND; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // Holding the processor lock keeps a tick from running while the condition reads game
            // state.
            synchronized (EMidlet.getInstance().processor) {
                if (condition.holds()) {
                    return;
                }
            }
        }
    }

    /**
     * Waits until the emulator's event thread has handled every event queued before this call, or
     * the MIDlet has ended.
     */
    static void settle(DisplayAccess display) throws Exception {
        final AtomicBoolean handled = new AtomicBoolean();
        final EMidlet midlet = EMidlet.getInstance();
        // callSerially runs the marker after the events already queued, so once the flag is set
        // those events have been handled.
        display.getDisplay().callSerially(() -> handled.set(true));
        // Also stops waiting if the MIDlet was replaced or destroyed, since its queue may then
        // never run the marker.
        waitUntil(() -> handled.get() || MIDletBridge.getCurrentMIDlet() != midlet);
    }

    /**
     * Starts OperationTornado on a 240x320 phone and waits for the first screen. rms is "memory"
     * or "file" (kept under user.home, which a test may point at a folder of its own).
     */
    static OperationTornado start(String rms) throws Exception {
        System.setProperty("java.awt.headless", "true");
        EMidlet before = EMidlet.getInstance();
        // Destroys a MIDlet left by an earlier test so that a fresh instance starts; the wait
        // below tells the new one apart by comparing it with before.
        if (before != null && MIDletBridge.getMIDletContext(before) != null) {
            MIDletBridge.getMIDletAccess(before).destroyApp(true);
        }
        // Clears the active id so that activeScreen() reports null until the new MIDlet shows its
        // first screen, which the wait below relies on.
        ScreenHolder.getInstance().setActiveScreenId(null);
        // Runs the emulator headless as a 240 by 320 device, loads the application classes with
        // the system class loader, and takes the descriptor from the built manifest.
        Headless.main(new String[] {"--rms", rms, "--appclassloader", "system", "--resizableDevice", "240", "320",
            "OperationTornado", "--propertiesjad", "target/classes/META-INF/MANIFEST.MF"});
        // Ready means a new MIDlet instance, an active screen, and the canvas's private loading
        // flag set to false.
        waitUntil(() -> EMidlet.getInstance() != before && activeScreen() != null
            && !((Boolean) get(canvas(), "loading")).booleanValue());
        return (OperationTornado) EMidlet.getInstance();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable canvas() {
        return display().getCurrent();
    }

    /**
     * Presses and releases the key; returns once the emulator has handled both.
     */
    static void press(int key) throws Exception {
        DisplayAccess display = display();
        // Settling after each half makes the press and the release reach the screen as separate
        // events, in that order.
        display.keyPressed(key);
        settle(display);
        display.keyReleased(key);
        settle(display);
    }

    /**
     * Presses the key while the game loop waits, so its key event is handled before the next tick
     * reads the key states.
     */
    static void pressBeforeTheNextTick(int key) throws Exception {
        // Pressing while holding the processor lock keeps the loop from ticking until both key
        // events have settled.
        synchronized (EMidlet.getInstance().processor) {
            press(key);
        }
    }

    /**
     * Holds the key down until the condition holds (at most BOUND).
     */
    static void holdUntil(int key, Condition condition) throws Exception {
        // The key stays down while waitUntil polls, so the game sees it held across ticks; it is
        // released even if the condition never holds within BOUND.
        display().keyPressed(key);
        waitUntil(condition);
        display().keyReleased(key);
        settle(display());
    }

    static void click(int x, int y) throws Exception {
        // Press and release go in back to back with a single settle, so both are handled before
        // this returns; Screen selects on the press and fires on the release.
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        settle(display());
    }

    static String activeScreen() {
        return ScreenHolder.getInstance().getActiveScreenId();
    }

    /**
     * Waits, at most BOUND, for the screen to become the active one; returns the active id.
     */
    static String waitForScreen(String id) throws Exception {
        waitUntil(() -> id.equals(activeScreen()));
        return activeScreen();
    }

    /**
     * The game's tick count, read between ticks.
     */
    static int ticks() throws Exception {
        synchronized (EMidlet.getInstance().processor) {
            return ((Integer) get(game(), "ticks")).intValue();
        }
    }

    /**
     * True while the framework's canvas is in GAME state (the game or the level select shows).
     */
    static boolean inGameState() throws Exception {
        Method getState = canvas().getClass().getMethod("getState", new Class[0]);
        getState.setAccessible(true);
        return ((Integer) getState.invoke(canvas(), new Object[0])).intValue() == 1;
    }

    static OperationTornadoCanvas game() {
        return (OperationTornadoCanvas) EMidlet.getInstance().userCanvas;
    }

    /**
     * From the main menu: play, then fire on the level select's current row.
     */
    static void playFromMainMenu() throws Exception {
        press(FIRE);
        press(FIRE);
    }

    /**
     * From the demo intro: play demo, then level 1 from the main menu.
     */
    static void playDemoFromTheIntro() throws Exception {
        press(DOWN);
        press(FIRE);
        playFromMainMenu();
    }

    /**
     * From the demo intro: buy and continue with the payment stand-in answering "paid", which
     * only a test may ask of it.
     */
    static void buyWithPaidAnswer() throws Exception {
        // The paid answer is switched off again in finally, so a failing press cannot leave it on
        // for later tests.
        PaymentService.answerPaidForTest(true);
        try {
            press(FIRE);
            press(FIRE);
        } finally {
            PaymentService.answerPaidForTest(false);
        }
    }

    static Object get(Object target, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so a field inherited from a
        // superclass is not found and NoSuchFieldException is thrown.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * Reads the in-memory table of the running MIDlet's Settings, not the record store.
     */
    static String setting(String key) {
        return EMidlet.getInstance().getSettings().get(key);
    }
}
