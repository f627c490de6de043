/*
 * End-to-end tests that boot the MIDlet through Phone, start the demo game from its intro, and
 * then check pausing and dying. Tick counts read between ticks show whether the game loop is
 * running: equal counts taken 300 ms apart mean it has stopped. Screen ids and settings are read
 * through ScreenHolder and the MIDlet's Settings.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.manager.EMidlet;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import subjects.Hero;

/**
 * The pause menu (right soft key and losing the screen) and death.
 */
public class DeathAndPauseTest {

    @Test
    public void pauseFreezesTheGameUnderThePauseMenuAndResumeGoesOn() throws Exception {
        Phone.start("memory");
        Phone.playDemoFromTheIntro();

        Phone.press(Phone.RIGHT_SOFT);
        assertEquals("pausemenuscreen", Phone.activeScreen());
        // Taking a count, sleeping and taking it again proves that no tick ran while the pause
        // menu was shown.
        int paused = Phone.ticks();
        Thread.sleep(300);
        assertEquals(paused, Phone.ticks());

        Phone.press(Phone.FIRE);
        // Waits for a new tick rather than sleeping a fixed time, since the loop may take a while
        // to restart.
        Phone.waitUntil(() -> Phone.ticks() > paused);
        assertTrue(Phone.ticks() > paused);

        // Losing the screen pauses the same way, and the pause menu stays when it comes back.
        Displayable canvas = Phone.canvas();
        Display display = Display.getDisplay(EMidlet.getInstance());
        display.setCurrent(new Form("call"));
        // Showing another Displayable hides the canvas; the wait ends once the processor reports
        // that it is paused.
        Phone.waitUntil(() -> EMidlet.getInstance().processor.isPaused());
        assertEquals("pausemenuscreen", Phone.activeScreen());
        display.setCurrent(canvas);
        // The counts are taken only after the canvas shows again, so they prove the loop stays
        // stopped after the canvas returns.
        Phone.waitUntil(canvas::isShown);
        int stopped = Phone.ticks();
        Thread.sleep(300);
        assertEquals(stopped, Phone.ticks());

        // The main-menu choice leaves the game.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals("intro", Phone.activeScreen());
        assertFalse(Phone.inGameState());
    }

    @Test
    public void deathSavesTheTotalScoreOpensGameOverAndThePlayerCanPlayAgain() throws Exception {
        Phone.start("memory");
        Phone.playDemoFromTheIntro();
        // Seeds one level's score before dying, so the total saved at death can be checked against
        // a known number.
        EMidlet.getInstance().getSettings().add(new com.rennolix.efw.io.KeyValuePair("scorelevel2", "250000"));

        ((Hero) Phone.get(Phone.game(), "hero")).setLife(0);
        assertEquals("gameoverscreen", Phone.waitForScreen("gameoverscreen"));
        assertFalse(Phone.inGameState());
        assertEquals("250000", Phone.setting("level0score"));
        int ticks = Phone.ticks();
        Thread.sleep(300);
        assertEquals(ticks, Phone.ticks());

        Phone.press(Phone.FIRE);
        assertEquals("intro", Phone.activeScreen());
        Phone.playFromMainMenu();
        assertEquals(1, LevelHolder.getInstance().getCurrentLevel());
        Hero hero = (Hero) Phone.get(Phone.game(), "hero");
        // After a new game the hero must be back to this life and visible, so no state from the
        // death carries over.
        assertEquals(121, hero.getLife());
        assertTrue(hero.isVisible());
    }
}
