import billing.PaymentService;

import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.ui.ScreenHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the real MIDlet in MicroEmulator inside the test's JVM, as the emulator
 * does, and works its keys and pointer as a player would.
 */
final class Phone {

    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int FIRE = -5;
    static final int RIGHT_SOFT = -7;

    private Phone() {
    }

    /**
     * Starts OperationTornado on a 240x320 phone and waits for the first screen. rms is "memory"
     * or "file" (kept under user.home, which a test may point at a folder of its own).
     */
    static OperationTornado start(String rms) throws Exception {
        System.setProperty("java.awt.headless", "true");
        EMidlet before = EMidlet.getInstance();
        if (before != null && MIDletBridge.getMIDletContext(before) != null) {
            MIDletBridge.getMIDletAccess(before).destroyApp(true);
        }
        ScreenHolder.getInstance().setActiveScreenId(null);
        Headless.main(new String[] {"--rms", rms, "--appclassloader", "system", "--resizableDevice", "240", "320",
            "OperationTornado", "--propertiesjad", "target/classes/META-INF/MANIFEST.MF"});
        for (int i = 0; i < 200 && (EMidlet.getInstance() == before || activeScreen() == null); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        return (OperationTornado) EMidlet.getInstance();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable canvas() {
        return display().getCurrent();
    }

    static void press(int key) throws InterruptedException {
        display().keyPressed(key);
        Thread.sleep(60);
        display().keyReleased(key);
        Thread.sleep(150);
    }

    static void hold(int key, int millis) throws InterruptedException {
        display().keyPressed(key);
        Thread.sleep(millis);
        display().keyReleased(key);
        Thread.sleep(100);
    }

    static void click(int x, int y) throws InterruptedException {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        Thread.sleep(150);
    }

    static String activeScreen() {
        return ScreenHolder.getInstance().getActiveScreenId();
    }

    /**
     * Waits up to ten seconds for the screen to become the active one; returns the active id.
     */
    static String waitForScreen(String id) throws InterruptedException {
        for (int i = 0; i < 200 && !id.equals(activeScreen()); i++) {
            Thread.sleep(50);
        }
        return activeScreen();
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
    static void playFromMainMenu() throws InterruptedException {
        press(FIRE);
        press(FIRE);
    }

    /**
     * From the demo intro: play demo, then level 1 from the main menu.
     */
    static void playDemoFromTheIntro() throws InterruptedException {
        press(DOWN);
        press(FIRE);
        playFromMainMenu();
    }

    /**
     * From the demo intro: buy and continue with the payment stand-in answering "paid", which
     * only a test may ask of it.
     */
    static void buyWithPaidAnswer() throws InterruptedException {
        PaymentService.answerPaidForTest(true);
        try {
            press(FIRE);
            press(FIRE);
        } finally {
            PaymentService.answerPaidForTest(false);
        }
    }

    static Object get(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    static String setting(String key) {
        return EMidlet.getInstance().getSettings().get(key);
    }
}
