/*
 * Follows a fresh demo start from image loading through the demo intro and main menu to quitting,
 * checking the active screen id after each key or click. One MIDlet is used throughout, and the
 * final check waits for MIDletBridge to report a different current MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.ui.Component;
import com.rennolix.efw.ui.Screen;
import com.rennolix.efw.ui.ScreenHolder;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Start, the loading screen, the demo intro and the main menu, and quitting.
 */
public class StartAndMenusTest {

    @Test
    public void startLoadsTheImagesThenTheDemoIntroAndMainMenuWorkByKeysAndPointer() throws Exception {
        OperationTornado midlet = Phone.start("memory");

        // Every image the game names is loaded before the first menu opens.
        assertEquals(17, ImageHandler.getInstance().getTotalCount());
        assertEquals(17, ImageHandler.getInstance().getLoadedCount());
        // A fresh start has one level unlocked.
        assertEquals(1, midlet.lastLevelValue);

        // Demo mode: the demo intro comes first, with the buy texts from the manifest.
        assertEquals("demointro", Phone.activeScreen());
        Screen intro = (Screen) ScreenHolder.getInstance().getScreen("demointro");
        assertEquals("Play demo", Phone.get(intro.getChild("play"), "text"));

        // Up from the first button wraps to quit, down comes back to buy, down again selects play.
        Phone.press(Phone.UP);
        assertEquals(Boolean.TRUE, Phone.get(intro.getChild("quit"), "selected"));
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        assertEquals(Boolean.TRUE, Phone.get(intro.getChild("play"), "selected"));
        Phone.press(Phone.FIRE);
        assertEquals("intro", Phone.activeScreen());

        // A click on the main menu's play button opens the level select.
        Component play = ((Screen) ScreenHolder.getInstance().getScreen("intro")).getChild("play");
        // The click goes 5 pixels inside the button's top-left corner, so it hits the button
        // wherever the layout puts it.
        Phone.click(play.getX() + 5, play.getY() + 5);
        assertTrue(Phone.inGameState());
        // Current level 0 is the same value PlayTest sees on reaching the level select by keys.
        assertEquals(0, com.rennolix.efw.game.LevelHolder.getInstance().getCurrentLevel());

        // Back to the main menu through the pause menu, then quit ends the MIDlet.
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals("pausemenuscreen", Phone.activeScreen());
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals("intro", Phone.activeScreen());
        // On the main menu, DOWN from play selects quit, and FIRE ends the MIDlet.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.waitUntil(() -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
