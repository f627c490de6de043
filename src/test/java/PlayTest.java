/*
 * Drives the running game through the Phone helper with key presses, waits on game ticks and field
 * reads by name, and checks the level select, moving, the view, gun hits and level clears.
 * clearLevel and currentLevel are shared helpers that PurchaseTest and WinTest also call once play
 * is reached. Each test starts the MIDlet afresh and reaches play through the level select or
 * playDemoFromTheIntro. Where the test thread changes game values that must be seen together, it
 * holds the lock on EMidlet's processor.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rennolix.efw.game.EFSprite;
import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.manager.EMidlet;

import java.util.Vector;

import level.Level;

import org.junit.Test;

import subjects.Charge;
import subjects.Gun;
import subjects.Hero;

import utilities.ViewWindow;

/**
 * The level select and playing: moving, walls, the view, clearing levels and the demo limit.
 */
public class PlayTest {

    /**
     * Switches every gun off, as a hit does, so the level is cleared once the last charges are
     * gone; waits for the level-complete sign to start moving in.
     */
    static void clearLevel() throws Exception {
        Vector guns = (Vector) Phone.get(Phone.game(), "vectorGuns");
        // Counts down so every gun is still reached if switching one off drops it from the vector.
        for (int i = guns.size() - 1; i >= 0; i--) {
            ((Gun) guns.elementAt(i)).setOFF();
        }
        // Ends only when both hold: levelControl is false and the sign's y is above -50; callers
        // assert the same two facts again after it returns.
        Phone.waitUntil(() -> !((Boolean) Phone.get(Phone.game(), "levelControl")).booleanValue()
            && ((EFSprite) Phone.get(Phone.game(), "levelComplete")).getY() > -50);
    }

    /**
     * Reads the level number from the game's level object, which starts at 1 in the demo;
     * LevelHolder's current level is a separate value.
     */
    static int currentLevel() throws Exception {
        return ((Level) Phone.get(Phone.game(), "level")).getLevel();
    }

    @Test
    public void levelSelectCursorWrapsOverUnlockedLevelsAndFireStartsTheChosenOne() throws Exception {
        OperationTornado midlet = Phone.start("memory");
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        assertEquals(0, LevelHolder.getInstance().getCurrentLevel());

        midlet.lastLevelValue = 3;
        // With lastLevelValue 3 the cursor runs over rows 0 to 2: UP from 0 wraps to 2, and DOWN
        // from 2 wraps to 0.
        Phone.press(Phone.UP);
        assertEquals(2, ((Integer) Phone.get(Phone.game(), "levelCursor")).intValue());
        Phone.press(Phone.DOWN);
        assertEquals(0, ((Integer) Phone.get(Phone.game(), "levelCursor")).intValue());
        // One more DOWN puts the cursor on row 1, and FIRE starts level 2, the row number plus
        // one.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(1, LevelHolder.getInstance().getCurrentLevel());
        assertEquals(2, currentLevel());
        assertEquals("3", Phone.setting("lastlevel"));

        // Back to the level select through the pause menu: in the demo, the fifth row opens the
        // activation screen instead of a level.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        assertEquals(0, LevelHolder.getInstance().getCurrentLevel());
        midlet.lastLevelValue = 6;
        // Three UPs land on the fifth row only from row 1, where the earlier pick left the cursor:
        // 1, 0, 5, 4 with six levels unlocked.
        Phone.press(Phone.UP);
        Phone.press(Phone.UP);
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        assertEquals("activationscreen", Phone.activeScreen());
        assertFalse(Phone.inGameState());
    }

    @Test
    public void arrowsMoveTheHeroWallsStopItAndTheViewFollows() throws Exception {
        Phone.start("memory");
        Phone.playDemoFromTheIntro();
        Hero hero = (Hero) Phone.get(Phone.game(), "hero");
        // The first tick reads the keys latched in the menus.
        Phone.waitUntil(() -> Phone.ticks() > 0);

        int x = hero.getX();
        int y = hero.getY();
        // Holding RIGHT stops as soon as x grows; the unchanged y shows that a single arrow moves
        // on one axis only.
        Phone.holdUntil(Phone.RIGHT, () -> hero.getX() > x);
        assertTrue(hero.getX() > x);
        assertEquals(y, hero.getY());

        // Two arrows at once move on the diagonal.
        int right = hero.getX();
        // UP goes straight to the display so it stays down while holdUntil holds LEFT, and it is
        // released afterwards so later holds move on one axis.
        Phone.display().keyPressed(Phone.UP);
        Phone.holdUntil(Phone.LEFT, () -> hero.getX() < right && hero.getY() < y);
        Phone.display().keyReleased(Phone.UP);
        assertTrue(hero.getX() < right);
        assertTrue(hero.getY() < y);

        // The view window follows the hero.
        ViewWindow view = (ViewWindow) Phone.get(Phone.game(), "viewWindow");
        hero.setPosition(500, 500);
        Phone.waitUntil(() -> view.getX_ViewWindow() > 0);
        assertTrue(view.getX_ViewWindow() > 0);

        // Against the left border wall the hero stays where it is, tick after tick.
        hero.setPosition(22, 300);
        // Holding LEFT for more than five ticks from x 22 still leaves x at 22, so the wall stops
        // every step, not only the first.
        int ticks = Phone.ticks();
        Phone.holdUntil(Phone.LEFT, () -> Phone.ticks() > ticks + 5);
        assertEquals(22, hero.getX());
    }

    @Test
    public void chargesStartTheirTimersOnceAndAChargeThatHitsAGunDestroysOnlyThatEnemy() throws Exception {
        Phone.start("memory");
        Phone.playDemoFromTheIntro();

        // A charge of the last enemy hits the first gun, twice: level 1 replaces only the first
        // enemy lost, and the game goes on after the second.
        Vector guns = (Vector) Phone.get(Phone.game(), "vectorGuns");
        for (int hit = 0; hit < 2; hit++) {
            // Index 0 is a different gun on the second pass, since the hit gun leaves the vector.
            Gun target = (Gun) guns.elementAt(0);
            synchronized (EMidlet.getInstance().processor) {
                Vector charges = (Vector) Phone.get(Phone.game(), "vectorCharges");
                Charge charge = (Charge) charges.elementAt(charges.size() - 3);
                charge.setActivity(true);
                charge.setVisible(true);
                // Places the charge 4 to the left of and above the gun's centre, where the game
                // counts it as hitting that gun.
                charge.setPosition(target.getXCenterGun() - 4, target.getYCenterGun() - 4);
            }
            Phone.waitUntil(() -> !guns.contains(target));
        }
        int ticks = Phone.ticks();
        Phone.waitUntil(() -> Phone.ticks() > ticks);
        assertTrue(Phone.ticks() > ticks);
        assertEquals(2, guns.size());
        assertEquals(2, ((Vector) Phone.get(Phone.game(), "vectorEnemies")).size());

        // A charge whose first second passed before it got its id starts its timers once, two
        // seconds on, and is active for five seconds after that.
        Charge lone = new Charge("/img/charge.png");
        // Waits for the new charge's own startID to rise above 0, so setID comes only after that
        // point.
        Phone.waitUntil(() -> ((Integer) Phone.get(lone, "startID")).intValue() > 0);
        long set = System.currentTimeMillis();
        lone.setID(2);
        lone.setActivity(true);
        Phone.waitUntil(() -> !lone.getActivity());
        // Time counts from setID, so this checks only a lower bound on how long the charge stays
        // active.
        assertTrue(System.currentTimeMillis() - set >= 4500);
        lone.switchOffChargeTimer();
    }

    @Test
    public void clearingLevelsSavesTheBestScoreUnlocksTheNextAndStopsTheDemoAfterLevelFour() throws Exception {
        OperationTornado midlet = Phone.start("memory");
        Phone.playDemoFromTheIntro();
        assertEquals(1, currentLevel());

        clearLevel();
        assertFalse(((Boolean) Phone.get(Phone.game(), "levelControl")).booleanValue());
        EFSprite sign = (EFSprite) Phone.get(Phone.game(), "levelComplete");
        assertTrue(sign.getY() > -50);

        // After a long first level, the time of the next one counts from zero again.
        synchronized (EMidlet.getInstance().processor) {
            // Setting ticks to 1000 and pressing FIRE under one lock makes the next level start
            // from that count, so a value below 1000 afterwards shows the reset.
            Phone.set(Phone.game(), "ticks", Integer.valueOf(1000));
            Phone.press(Phone.FIRE);
        }
        Phone.waitUntil(() -> ((Boolean) Phone.get(Phone.game(), "levelControl")).booleanValue());
        assertTrue(Phone.ticks() < 1000);
        assertTrue(Integer.parseInt(Phone.setting("scorelevel1")) > 100000);
        assertEquals(2, midlet.lastLevelValue);
        assertEquals("2", Phone.setting("lastlevel"));
        assertTrue(((Boolean) Phone.get(Phone.game(), "levelControl")).booleanValue());
        assertTrue(currentLevel() > 1);

        // Going on past level 4 in the demo opens the activation screen.
        ((Level) Phone.get(Phone.game(), "level")).setLevel(4);
        clearLevel();
        Phone.pressBeforeTheNextTick(Phone.FIRE);
        assertEquals("activationscreen", Phone.waitForScreen("activationscreen"));
        assertFalse(Phone.inGameState());
    }
}
