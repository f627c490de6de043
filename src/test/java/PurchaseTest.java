/*
 * Walks the buy screens and checks the game mode and saved settings that each outcome leaves. The
 * refused test relies on a payment request answering not paid unless a test has asked otherwise,
 * and buyWithPaidAnswer covers the paid path. The paid test points user.home at a new temporary
 * folder and starts with "file" twice, so the second MIDlet must find what the first one saved.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import com.rennolix.efw.manager.GameModeHandler;
import com.rennolix.efw.ui.Screen;
import com.rennolix.efw.ui.ScreenHolder;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The buy screens, the demo limits against a refused payment, and a paid game kept after a
 * restart.
 */
public class PurchaseTest {

    static Screen screen(String id) {
        return (Screen) ScreenHolder.getInstance().getScreen(id);
    }

    @Test
    public void aRefusedPaymentShowsTheFailureAndKeepsTheDemo() throws Exception {
        OperationTornado midlet = Phone.start("memory");
        // FIRE on the demo intro's first button opens the activation screen with continue
        // selected.
        Phone.press(Phone.FIRE);
        assertEquals("activationscreen", Phone.activeScreen());
        assertEquals(Boolean.TRUE, Phone.get(screen("activationscreen").getChild("continue"), "selected"));

        Phone.press(Phone.FIRE);
        assertEquals("activatedscreen", Phone.activeScreen());
        // A refused payment shows the activated screen without activatedlabel2, keeps DEMO mode
        // and saves no gamemode.
        assertNull(screen("activatedscreen").getChild("activatedlabel2"));
        assertEquals(GameModeHandler.DEMO, GameModeHandler.getInstance().getMode());
        assertEquals(null, Phone.setting("gamemode"));

        Phone.press(Phone.FIRE);
        assertEquals("activationscreen", Phone.activeScreen());
        assertEquals(Boolean.TRUE, Phone.get(screen("activationscreen").getChild("continue"), "selected"));
        // DOWN then FIRE on the activation screen ends the MIDlet, seen as another MIDlet becoming
        // current.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.waitUntil(() -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void aPaidGameIsFullAndKeepsItsModeScoresAndLevelsAfterARestart() throws Exception {
        // A fresh temporary home keeps file storage empty at the start and apart from other runs.
        File home = Files.createTempDirectory("phone").toFile();
        System.setProperty("user.home", home.getPath());
        Phone.start("file");
        Phone.buyWithPaidAnswer();
        assertEquals("activatedscreen", Phone.activeScreen());
        assertNotNull(screen("activatedscreen").getChild("activatedlabel2"));
        assertEquals(GameModeHandler.FULL, GameModeHandler.getInstance().getMode());
        Phone.press(Phone.FIRE);
        assertEquals("intro", Phone.activeScreen());

        // Level 1 cleared: its score is kept and level 2 unlocked.
        Phone.playFromMainMenu();
        PlayTest.clearLevel();
        Phone.press(Phone.FIRE);
        Phone.waitUntil(() -> PlayTest.currentLevel() == 2);
        assertEquals(2, PlayTest.currentLevel());
        String score = Phone.setting("scorelevel1");

        // Starting again with file storage must bring back FULL mode, lastLevelValue 2 and the
        // same level-1 score.
        OperationTornado restarted = Phone.start("file");
        assertEquals("intro", Phone.activeScreen());
        assertEquals(GameModeHandler.FULL, GameModeHandler.getInstance().getMode());
        assertEquals(2, restarted.lastLevelValue);
        assertEquals(score, Phone.setting("scorelevel1"));
    }
}
