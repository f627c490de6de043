/*
 * Buys the full game, starts level 15 from the level select and clears it, then checks the win
 * screen and the saved scores.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/**
 * Clearing level 15 of the full game opens the win screen.
 */
public class WinTest {

    @Test
    public void clearingLevelFifteenSavesTheScoresAndOpensTheWinScreen() throws Exception {
        OperationTornado midlet = Phone.start("memory");
        Phone.buyWithPaidAnswer();
        Phone.press(Phone.FIRE);
        assertEquals("intro", Phone.activeScreen());

        Phone.press(Phone.FIRE);
        midlet.lastLevelValue = 15;
        // With lastLevelValue 15, UP wraps the cursor from row 0 to row 14, which starts level 15.
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        assertEquals(15, PlayTest.currentLevel());

        PlayTest.clearLevel();
        assertEquals("youwinscreen", Phone.waitForScreen("youwinscreen"));
        assertFalse(Phone.inGameState());
        assertNotNull(Phone.setting("scorelevel15"));
        // The level-15 score is also saved as level0score.
        assertEquals(Phone.setting("scorelevel15"), Phone.setting("level0score"));

        Phone.press(Phone.FIRE);
        assertEquals("intro", Phone.activeScreen());
    }
}
