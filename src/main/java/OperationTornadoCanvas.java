/*
 * Drives a level-select screen and the play of each level on one canvas, and switches between them
 * on whether LevelHolder's current level is 0. On the select screen, paint lists 15 levels with
 * their stored best scores and keyPressed moves levelCursor. levelChanged(1) then builds the
 * chosen level through initLevel and startLevel. During play, tick runs verifyGame for movement,
 * collisions and removals, then inputKey for the hero and the fire key, then recomputes score.
 * Sprites live both in Vectors and in the viewWindow layer stack, so every removal touches both,
 * and vectorGuns and vectorEnemies are kept index-aligned.
 */
import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.controller.SoundHandler;
import com.rennolix.efw.game.EFLayerManager;
import com.rennolix.efw.game.EFSprite;
import com.rennolix.efw.game.EFTiledLayer;
import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.game.TimerHolder;
import com.rennolix.efw.io.KeyValuePair;
import com.rennolix.efw.manager.Action;
import com.rennolix.efw.manager.EGameCanvas;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.GameModeHandler;
import com.rennolix.efw.manager.Settings;
import com.rennolix.efw.text.TextWriter;

import constants.Data;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

import level.Level;

import subjects.Bomb;
import subjects.Charge;
import subjects.Enemy;
import subjects.Explosion;
import subjects.Gun;
import subjects.Hero;
import subjects.Mines;

import utilities.Background;
import utilities.Bar;
import utilities.Utils;
import utilities.ViewWindow;

class OperationTornadoCanvas extends EGameCanvas
{
    /**
     * Display size comes from getWidth and getHeight. widthFon and heightFon are the size of the
     * fon layer, set in startLevel and used as world bounds for enemies, meteors and both view
     * windows.
     */
    private int widthDisplay, heightDisplay, widthFon, heightFon;
    /**
     * viewWindow stacks every play sprite plus fon. middleLm holds only middleFon and is scrolled
     * separately in paint from fonPosX and fonPosY.
     */
    ViewWindow viewWindow, middleLm;
    /**
     * Holds only the levelComplete sprite and is painted after viewWindow.
     */
    EFLayerManager lm;
    /**
     * index is the position handed to every viewWindow.insert. collisionWithEnemy sets it to a
     * destroyed enemy's layer position, so the replacement goes into that slot. startIndex is the
     * next row of Data.ENEMIES_MOVE for dinamicReplace.
     */
    private int index = 0, startIndex = 0;
    /**
     * Window origins read back after setXYPoints. The middle pair decides whether the middle layer
     * scrolls at full or half step.
     */
    private int x_ViewWindow, y_ViewWindow, mx_ViewWindow, my_ViewWindow;
    private EFSprite levelComplete, meteor;
    Image barImg;
    TiledLayer backgroundBoard;
    Image fonImage;
    private Hero hero;
    private Enemy enemy;
    private Gun gun;
    private Charge charge;
    private Mines mine;
    private Bomb bomb;
    private Explosion explosion;
    private Background background, middleBackground;
    private EFTiledLayer fon, middleFon;
    /**
     * Indices returned by createAnimatedTile, plus the counters spaceAnimation cycles: scoreFon1
     * over 0 to 19, scoreFon3 and scoreFon5 over 0 to 3.
     */
    private int animateSpaceTile1, animateSpaceTile3, animateSpaceTile5,
            scoreFon1 = 0, scoreFon3 = 0, scoreFon5 = 0;
    /**
     * vectorGuns and vectorEnemies must stay index-aligned, because rotateGun and
     * collisionWithEnemy read the enemy at the gun's index. Charges and bombs are tied to their
     * owners by ID instead.
     */
    private Vector vectorCharges, vectorEnemies, vectorGuns, vectorMines, vectorBomb,
            vectorExplosion, vectorMeteors;
    /**
     * Tile indices of Data.FON that Utils.tileCollideWith treats as blocking the hero's step.
     */
    private int[] wallTiles = {31, 32, 33, 34, 35, 36};
    private Level level = new Level();
    private Bar bar;
    /**
     * levelControl stays true while a level runs and turns false once no charges remain.
     * gameOverControl turns false when the hero dies. While either is false, the fire key starts
     * the next level or restarts this one.
     */
    private boolean levelControl;
    private boolean gameOverControl;
    /**
     * Last direction: 'u', 'r', 'd' and 'l' for single keys, and '1' up-right, '2' right-down, '3'
     * left-up and '4' down-left for diagonals. inputKey sets a new frame sequence only when this
     * changes, or when no key is held.
     */
    private char direction = 'n';
    private boolean mainMove;
    /**
     * Explosion frame sequences. explosion() picks one from its type character.
     */
    private int[] seqCharges = {0, 1, 2, 3, 4, 5};
    private int[] seqMines = {6, 7, 8, 9, 10, 11};
    private int[] seqEnemies = {12, 13, 14, 15, 16, 17};
    private int[] seqMeteors = {18, 19, 20, 21, 22, 23};
    int chosenLevel;
    /**
     * vx and vy are the middle-layer scroll step; inputKey sets them and paint zeroes them after
     * use. fonPosX and fonPosY are that layer's window origin, reset to 75 and 60 in startLevel.
     */
    private int vx, vy, fonPosX = 30, fonPosY = 10, score = 0, ticks = 0;
    private boolean isPlay;
    /**
     * Zero-based row chosen on the select screen, so level numbers are levelCursor + 1.
     */
    private int levelCursor;
    /**
     * tick skips all play logic while this is false. That includes after startLevel returns early
     * for the activation screen.
     */
    private boolean finishedLoading;

    /**
     * 16 rows of 12 tile indices for backgroundBoard. Row i, column j fills cell (j, i).
     */
    private int[][] BACKFON = {
        {1, 1, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1},
        {1, 3, 1, 1, 1, 1, 1, 1, 3, 1, 1, 1},
        {1, 3, 3, 1, 3, 1, 1, 3, 1, 1, 1, 1},
        {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
        {1, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
        {5, 6, 5, 6, 6, 6, 6, 1, 1, 1, 2, 1},
        {1, 1, 2, 6, 1, 3, 6, 1, 3, 1, 2, 2},
        {1, 3, 2, 2, 1, 1, 1, 1, 1, 1, 1, 1},
        {1, 1, 1, 6, 1, 2, 3, 1, 1, 1, 1, 3},
        {1, 1, 1, 1, 1, 1, 6, 2, 1, 1, 3, 2},
        {2, 2, 1, 1, 1, 1, 5, 1, 2, 1, 2, 1},
        {1, 1, 1, 1, 1, 1, 1, 3, 3, 2, 2, 1},
        {2, 6, 1, 1, 1, 1, 1, 2, 1, 1, 1, 1},
        {2, 1, 1, 2, 2, 1, 1, 2, 1, 1, 5, 1},
        {1, 3, 2, 1, 2, 3, 5, 5, 1, 1, 1, 1},
        {1, 1, 1, 1, 1, 1, 1, 1, 5, 5, 1, 1}};

    /**
     * Creates a new instance of OperationTornadoCanvas
     */

    public OperationTornadoCanvas()
    {
    }

    /**
     * Rebuilds backgroundBoard on every call. Only for newLevel 1 does it also reset score, timers
     * and view state and build the level picked by levelCursor; other values only refresh the
     * board.
     */
    public void levelChanged(int newLevel)
    {
        ImageHandler.getInstance().load("/img/backgroundBoard.png");
        fonImage = ImageHandler.getInstance().getImage("/img/backgroundBoard.png");

        // 12 columns by 16 rows of 20-pixel tiles, matching the shape of BACKFON.
        backgroundBoard = new TiledLayer(12, 16, fonImage, 20, 20);

        for (int i = 0; i < BACKFON.length; i++) {
            for (int j = 0; j < BACKFON[i].length; j++) {
                backgroundBoard.setCell(j, i, BACKFON[i][j]);
            }
        }

        if (newLevel == 1) {
            if (fonImage != null) {
                System.out.println("clear FON IMAGE");
                ImageHandler.getInstance().clear("/img/backgroundBoard.png");
            }
            finishedLoading = false;
            System.out.println("LEVEL CHANGED");

            // levelCursor 2, for example, starts level 3.
            chosenLevel = levelCursor + 1;
            score = 1;
            isPlay = true;
            ticks = 0;

            widthDisplay = getWidth();
            heightDisplay = getHeight();
            x_ViewWindow = 0;
            y_ViewWindow = 0;
            mx_ViewWindow = 0;
            my_ViewWindow = 0;

            level.setLevel(chosenLevel);
            // The same 121 that startLevel gives the hero, whose life paint feeds to bar each
            // frame.
            int life = 121;
            bar = new Bar(29, 300, 13, 200.0, life);
            bar.setHorizontal();

            // The timers of a level left after a death or from the pause menu stop here.
            TimerHolder.getInstance().clearAll();
            initLevel(level.getLevel());
            levelControl=true;
            gameOverControl=true;
            mainMove=true;
            // Set after initLevel returns, so tick cannot run on a half-built level. startLevel
            // also clears and sets this flag itself.
            finishedLoading = true;
            SoundHandler.getInstance().play("/res/framework/sounds/menu.mid");
        }
    }

    /**
     * tick runs play logic only while isPlay is true, so true lets play continue and false holds
     * it.
     */
    public void setPause(boolean flag)
    {
        this.isPlay = flag;
    }

    /**
     * Only reads barImg from ImageHandler; no load call is made here.
     */
    private void downloadPictures()
    {
        barImg = ImageHandler.getInstance().getImage("/img/bar.png");
    }

    private void initLevel(int currentLevel)
    {
        downloadPictures();
        startLevel(currentLevel);
    }

    /**
     * Builds a level from the Data tables: layers, hero, object vectors and the viewWindow stack.
     * Called from initLevel, and from inputKey for the next level or a retry after the timers are
     * cleared.
     */
    private void startLevel(int currentLevel)
    {
        System.out.println("LEVEL = " + level.getLevel());
        System.out.println("*****");
        finishedLoading = false;
        // lastLevelValue is written under "lastlevel" before the demo check, so an unlocked level
        // is stored even when the build stops below.
        EMidlet.getInstance().getSettings().add(new KeyValuePair("lastlevel", Integer.toString(((OperationTornado) OperationTornado.getInstance()).lastLevelValue)));
        // In mode 0, any level above 4 opens the activation screen instead. finishedLoading stays
        // false, so tick then does nothing.
        if ((currentLevel > 4) && (GameModeHandler.getInstance().getMode() == 0)) {
            (new com.rennolix.efw.manager.Action(this, "OPENMENU", "activationscreen")).doAction();
            return;            
        }
        fonPosX = 75;
        fonPosY = 60;
        levelComplete = new EFSprite("/img/level_complete.png");
        // Starts 50 pixels above the top. Once the level is cleared, collisionWithHero moves it
        // down 10 pixels a tick until its y passes half the display height.
        levelComplete.setPosition(widthDisplay / 6, -50);
        background = new Background();
        // Data tables are indexed by level - 1 because levels start at 1.
        background.setFonParametres(Data.FON[currentLevel - 1], 20, 20);

        middleBackground = new Background();
        middleBackground.setFonParametres(Data.MIDDLE_FON[currentLevel - 1], 20, 20);
        fon = background.getLayer();
        middleFon = middleBackground.getLayer();
        // Cells holding static tiles 1, 3 and 5 are switched to these animated tiles, so
        // spaceAnimation can change each whole group with one call.
        animateSpaceTile1 = middleFon.createAnimatedTile(1);
        animateSpaceTile3 = middleFon.createAnimatedTile(3);
        animateSpaceTile5 = middleFon.createAnimatedTile(5);

        int[][] tiledInt = Data.MIDDLE_FON[currentLevel - 1];

        for (int i = 0; i < tiledInt.length; i++) {
            for (int ji = 0; ji < tiledInt[i].length; ji++) {
                if (middleFon.getCell(ji, i) == 1) {
                    middleFon.setCell(ji, i, animateSpaceTile1);
                }
                if (middleFon.getCell(ji, i) == 3) {
                    middleFon.setCell(ji, i, animateSpaceTile3);
                }
                if (middleFon.getCell(ji, i) == 5) {
                    middleFon.setCell(ji, i, animateSpaceTile5);
                }
            }
        }

        // Must be read before mainInitVector, which passes widthFon and heightFon to each Enemy as
        // bounds.
        widthFon = fon.getWidth();
        heightFon = fon.getHeight();

        hero = new Hero();
        hero.setSpeed(6);
        hero.setLife(121);
        // A new Hero is made on each start, so a retry after death begins again with life 121 at
        // (300, 300).
        hero.setPosition(300, 300);

        // Column 0 of NUMBER_OBJECT is passed as enemyN and column 1 as mineN.
        mainInitVector(currentLevel, Data.NUMBER_OBJECT[currentLevel - 1][0], Data.NUMBER_OBJECT[currentLevel - 1][1]);
        // Creates viewWindow, so the inserts below must come after it.
        mainViewWindowAppend();
        viewWindow.insert(hero, index);
        for (int i = vectorExplosion.size() - 1; i >= 0; i--) {
            viewWindow.insert((EFSprite) vectorExplosion.elementAt(i), index);
        }
        // fon goes at getSize(), after every sprite in the stack.
        viewWindow.insert(fon, viewWindow.getSize());
        finishedLoading = true;
    }

    /**
     * Replaces every object vector with a new one, so the objects of an earlier level are dropped
     * from the vectors here.
     */
    private void mainInitVector(int currentLevel, int enemyN, int mineN)
    {
        int bombN = 3, chargeN = 4;
        vectorMeteors = new Vector();
        vectorExplosion = new Vector();
        vectorMines = new Vector();
        vectorBomb = new Vector();
        vectorEnemies = new Vector();
        vectorGuns = new Vector();
        vectorCharges = new Vector();

        // Five meteors are added with x 500, 400, 300, 200, 100, so vector position 0 holds the
        // one at x 500. spaceAnimation picks each meteor's drift by this position.
        for (int i = 4; i >= 0; i--) {
            meteor = new EFSprite("/img/meteor.png", 20, 20);
            meteor.setPosition((i + 1) * 100, -20);
            vectorMeteors.addElement(meteor);
        }

        // A pool of 11 hidden explosions that explosion() reuses.
        for (int i = 10; i >= 0; i--) {
            explosion = new Explosion("/img/explosion.png");
            explosion.setExpVisible(false);
            vectorExplosion.addElement(explosion);
        }



        // Runs mineN + 1 times: mineN 2 makes mines 2, 1 and 0 with IDs 3, 2 and 1. MINES_AUTO
        // decides which of them are auto mines.
        for (int i = mineN; i >= 0; i--) {
            if (Data.MINES_AUTO[currentLevel - 1][i] == 1) {
                mine = new Mines("/img/mine_1.png");
                mine.setAUTO(true);
            } else {
                mine = new Mines("/img/mine.png");
            }
            vectorMines.addElement(mine);
            mine.setMinePosition(i, currentLevel - 1);
            mine.setID(i + 1);

            // bombN 3 gives four bombs per mine, with bombID 4 down to 1. All share the mine's ID,
            // so moveMines can wake them when that mine turns active.
            for (int j = bombN; j >= 0; j--) {
                bomb = new Bomb("/img/charge.png");
                bomb.setBombPosition(i, currentLevel - 1);
                bomb.setSpeed(3);
                bomb.setID(i + 1);
                bomb.setBombID(j + 1);
                vectorBomb.addElement(bomb);
            }
        }

        // The first three enemy rows are always built here, each with a gun at the same vector
        // position and five charges (chargeN 4 down to 0) sharing its ID. Later rows come from
        // dinamicReplace.
        for (int i = 0; i <= 2; i++) {
            if (Data.ENEMIES_MOVE[currentLevel - 1][i] == 1) {
                enemy = new Enemy("/img/enemy2.png", 0, 0, widthFon, heightFon);
                enemy.setMoveEnemy(true);
            } else {
                enemy = new Enemy("/img/enemy.png", 0, 0, widthFon, heightFon);
            }

            enemy.setChaoticSpeed(2);
            enemy.setFrame(0);
            enemy.setID(i + 1);
            enemy.setEnemyPosition(i, currentLevel - 1);
            vectorEnemies.addElement(enemy);
            enemy.setObjectsNumber(enemyN + 1);
            gun = new Gun("/img/gun.png");
            gun.setFrame(0);
            gun.setGunPosition(i, currentLevel - 1);
            gun.setID(i + 1);
            vectorGuns.addElement(gun);

            for (int j = chargeN; j >= 0; j--) {
                charge = new Charge("/img/charge.png");
                charge.setSpeed(5);
                charge.setID(i + 1);
                charge.setChargeID(j + 1);
                vectorCharges.addElement(charge);
            }
        }
    }

    /**
     * Creates the view windows and inserts meteors, mines, bombs, charges, enemies and guns, each
     * group at index.
     */
    private void mainViewWindowAppend()
    {
        // Rows 0 to 2 of ENEMIES_MOVE were used by mainInitVector, so dinamicReplace starts from
        // row 3.
        startIndex = 3;
        viewWindow = new ViewWindow(widthDisplay, heightDisplay, widthFon, heightFon);
        lm = new EFLayerManager();
        // A second ViewWindow holding only middleFon. paint draws it before viewWindow.
        middleLm = new ViewWindow(widthDisplay, heightDisplay, widthFon, heightFon);
        lm.append(levelComplete);
        middleLm.append(middleFon);

        for (int i = vectorMeteors.size() - 1; i >= 0; i--) {
            viewWindow.insert((EFSprite) vectorMeteors.elementAt(i), index);
        }
        for (int i = vectorMines.size() - 1; i >= 0; i--) {
            viewWindow.insert((Mines) vectorMines.elementAt(i), index);
        }
        for (int i = vectorBomb.size() - 1; i >= 0; i--) {
            viewWindow.insert((Bomb) vectorBomb.elementAt(i), index);
        }
        for (int i = vectorCharges.size() - 1; i >= 0; i--) {
            viewWindow.insert((Charge) vectorCharges.elementAt(i), index);
        }
        for (int i = vectorEnemies.size() - 1; i >= 0; i--) {
            viewWindow.insert((Enemy) vectorEnemies.elementAt(i), index);
        }
        for (int i = vectorGuns.size() - 1; i >= 0; i--) {
            viewWindow.insert((Gun) vectorGuns.elementAt(i), index);
        }
    }

    /**
     * Adds one replacement enemy with its gun and five charges from row startIndex, inserts each
     * at index, then advances startIndex. Callers run it only while startIndex < enemyN + 1. With
     * enemyN 5, rows 3, 4 and 5 are used, and from the fourth kill on nothing is added.
     */
    private void dinamicReplace(int currentLevel, int enemyN)
    {
        int chargeN = 4;

        // The loop body runs exactly once, for i equal to startIndex.
        for (int i = startIndex; i <= startIndex; i++) {
            if (Data.ENEMIES_MOVE[currentLevel - 1][i] == 1) {
                enemy = new Enemy("/img/enemy2.png", 0, 0, widthFon, heightFon);
                enemy.setMoveEnemy(true);
            } else {
                enemy = new Enemy("/img/enemy.png", 0, 0, widthFon, heightFon);
            }
            enemy.setChaoticSpeed(2);
            enemy.setFrame(0);
            enemy.setID(i + 1);
            enemy.setEnemyPosition(i, currentLevel - 1);
            vectorEnemies.addElement(enemy);
            enemy.setObjectsNumber(enemyN + 1);
            // The vectors grow at the end, which keeps gun and enemy at the same vector position.
            // The layers go into the slot the destroyed enemy held.
            viewWindow.insert(enemy, index);

            gun = new Gun("/img/gun.png");
            gun.setFrame(0);
            gun.setGunPosition(i, currentLevel - 1);
            gun.setID(i + 1);
            vectorGuns.addElement(gun);
            viewWindow.insert(gun, index);

            for (int j = chargeN; j >= 0; j--) {
                charge = new Charge("/img/charge.png");
                charge.setSpeed(5);
                charge.setID(i + 1);
                charge.setChargeID(j + 1);
                vectorCharges.addElement(charge);
                viewWindow.insert(charge, index);
            }
        }
        startIndex++;
    }

    private void moveChaoticEnemy()
    {
        for (int i = vectorEnemies.size() - 1; i >= 0; i--) {
            Enemy enemyVector = (Enemy) vectorEnemies.elementAt(i);
            enemyVector.setChaoticMovement();
        }
    }

    /**
     * The first pass wakes every bomb whose ID matches an active mine. The second pass calls
     * moveBomb on all bombs with the hero's top-left, whether awake or not.
     */
    private void moveMines()
    {
        for (int i = vectorMines.size() - 1; i >= 0; i--) {
            Mines mineVector = (Mines) vectorMines.elementAt(i);
            if (mineVector.getActivity()) {
                int id = mineVector.getID();

                for (int j = vectorBomb.size() - 1; j >= 0; j--) {
                    Bomb bombVector = (Bomb) vectorBomb.elementAt(j);
                    if (bombVector.getID() == id) {
                        bombVector.setActivity(true);
                    }
                }
            }
        }

        for (int j = vectorBomb.size() - 1; j >= 0; j--) {
            Bomb bombVector = (Bomb) vectorBomb.elementAt(j);
            bombVector.moveBomb(hero.getX(), hero.getY());
        }
    }

    /**
     * Pairs gun i with enemy i, places the gun at its enemy's top-left and turns it by the hero's
     * centre.
     */
    private void rotateGun()
    {
        for (int i = vectorGuns.size() - 1; i >= 0; i--) {
            Gun gunVector = (Gun) vectorGuns.elementAt(i);
            Enemy enemyVector = (Enemy) vectorEnemies.elementAt(i);
            gunVector.setPosition(enemyVector.getX(), enemyVector.getY());
            gunVector.setGunFrame(hero.getXCenterHero(), hero.getYCenterHero());
        }
    }

    /**
     * Matches by ID, so every charge of an enemy is placed at that enemy's centre each tick.
     */
    private void setChargePosition()
    {
        for (int i = vectorEnemies.size() - 1; i >= 0; i--) {
            Enemy enemyVector = (Enemy) vectorEnemies.elementAt(i);
            for (int j = vectorCharges.size() - 1; j >= 0; j--) {
                Charge chargeVector = (Charge) vectorCharges.elementAt(j);
                if (enemyVector.getID() == chargeVector.getID()) {
                    chargeVector.setChargePosition(enemyVector.getXCenterEnemy(), enemyVector.getYCenterEnemy());
                }
            }
        }
    }

    /**
     * A charge whose lifetime has reached 0 and whose gun is gone is tagged ID 0 and deactivated.
     * removeChargesFromLayer() drops ID-0 charges at the end of verifyGame.
     */
    private void shotCharge()
    {
        for (int i = vectorCharges.size() - 1; i >= 0; i--) {
            Charge chargeVector = (Charge) vectorCharges.elementAt(i);
            chargeVector.moveCharge(hero.getX(), hero.getY(), chargeVector.getX(), chargeVector.getY());

            if ((chargeVector.getLifeTime() == 0) && (!isIdInGunVector(chargeVector.getID()))) {
                chargeVector.setID(0);
                chargeVector.setActivity(false);
            }
        }
    }

    /**
     * Applies damage to the hero: meteor 10, charge 1, bomb 3, inactive mine 10. It then settles
     * the level as a death, a clear, or one more counted tick.
     */
    private void collisionWithHero()
    {
        // Read once, so every hit on the hero in this call explodes at the position the hero had
        // at the start of the call.
        int x_hero = hero.getX();
        int y_hero = hero.getY();
        for (int i = vectorMeteors.size() - 1; i >= 0; i--) {
            EFSprite metVector = (EFSprite) vectorMeteors.elementAt(i);

            if (hero.collidesWith(metVector, false)) {
                explosion(x_hero, y_hero, 'b');
                hero.setMinusLife(10);
                // Parked below the field at heightFon + 10. spaceAnimation moves it back to the
                // top on the next tick, since its y then exceeds heightFon.
                metVector.setPosition(0, heightFon + 10);
            }
        }

        for (int i = vectorCharges.size() - 1; i >= 0; i--) {
            Charge chargeVector = (Charge) vectorCharges.elementAt(i);
            if (chargeVector.collisionWithHero(hero)) {
                explosion(x_hero, y_hero, 'c');
                hero.setMinusLife(1);
                if (!isIdInGunVector(chargeVector.getID())) {
                    chargeVector.setID(0);
                    chargeVector.setActivity(false);
                }
            }
        }

        for (int i = vectorBomb.size() - 1; i >= 0; i--) {
            Bomb bombVector = (Bomb) vectorBomb.elementAt(i);
            if (hero.collidesWith(bombVector, false)) {
                hero.setMinusLife(3);
                bombVector.setVisible(false);
                explosion(x_hero, y_hero, 'b');
            }
        }

        // A mine hurts only while inactive. Touching it activates it either way, which lets
        // moveMines wake its bombs.
        for (int j = vectorMines.size() - 1; j >= 0; j--) {
            Mines mineVector = (Mines) vectorMines.elementAt(j);
            if (hero.collidesWith(mineVector, false)) {
                if (!mineVector.getActivity()) {
                    hero.setMinusLife(10);
                    explosion(mineVector.getX(), mineVector.getY(), 'c');
                }
                mineVector.setActivity(true);
            }
        }
        
        // Life of 0 or below ends the game. Charges lose their timers and leave the stack, and
        // meteors, explosions and mines are cleared. The total of the stored best scores is saved
        // on LevelHolder level 0, and the game-over screen opens.
        if (hero.getLife() <= 0) {
            gameOverControl = false;
            hero.setVisible(false);

            for (int i = vectorCharges.size() - 1; i >= 0; i--) {
                Charge chargeVector = (Charge) vectorCharges.elementAt(i);
                chargeVector.switchOffChargeTimer();
                viewWindow.remove(chargeVector);
                vectorCharges.removeElementAt(i);
            }
            removeFromLayer();

            LevelHolder.getInstance().getLevel(0).setCurrentScore(getTotalScore());
            LevelHolder.getInstance().getLevel(0).saveLevelInfo();
            com.rennolix.efw.manager.Action gameOverAction = new com.rennolix.efw.manager.Action(this, "OPENMENU", "gameoverscreen");
            gameOverAction.doAction();

        } else if ((hero.getLife() > 0) && (vectorCharges.size() == 0)) {
            // No charges left while life is above 0 counts as a clear. This branch repeats every
            // tick afterward, and removeFromLayer then finds empty vectors.
            levelControl = false;
            removeFromLayer();
            
            if (levelComplete.getY() <= (heightDisplay / 2)) {
                levelComplete.move(0, 10);
            }
            
            // Level 15 is the last: its score is stored here and the win screen opens. Other
            // levels store their score when fire is pressed in inputKey.
            if (level.getLevel() == 15) {
                putScore(level.getLevel(), score);
                LevelHolder.getInstance().getLevel(0).setCurrentScore(getTotalScore());
                LevelHolder.getInstance().getLevel(0).saveLevelInfo();

                com.rennolix.efw.manager.Action win = new com.rennolix.efw.manager.Action(this, "OPENMENU", "youwinscreen");
                win.doAction();
            }
        } else {
            // ticks counts the ticks played while the hero is alive and charges remain, so a slower
            // clear gives a lower score.
            ticks++;
        }
    }

    /**
     * ID 0 is never found, so orphaned charges stay orphaned. Any other ID counts if some gun
     * still has it.
     */
    private boolean isIdInGunVector(int id)
    {
        boolean found = false;
        if (id != 0) {
            for (int i = vectorGuns.size() - 1; i >= 0; i--) {
                Gun gunVector = (Gun) vectorGuns.elementAt(i);
                if (gunVector.getID() == id) {
                    found = true;
                }
            }
        }
        return found;
    }

    /**
     * Each charge gets the centre of the gun that shares its ID.
     */
    private void setRadius()
    {
        for (int j = vectorGuns.size() - 1; j >= 0; j--) {
            Gun gunVector = (Gun) vectorGuns.elementAt(j);
            for (int i = vectorCharges.size() - 1; i >= 0; i--) {
                Charge chargeVector = (Charge) vectorCharges.elementAt(i);
                if (chargeVector.getID() == gunVector.getID()) {
                    chargeVector.setChargeRadius(gunVector.getXCenterGun(), gunVector.getYCenterGun());
                }
            }
        }
    }

    /**
     * A meteor hit by a charge or a bomb, or reaching the field's edge band, explodes and is
     * parked at heightFon + 10 for spaceAnimation to respawn.
     */
    private void collisionWithMeteors()
    {
        for (int i = vectorMeteors.size() - 1; i >= 0; i--) {
            EFSprite metVector = (EFSprite) vectorMeteors.elementAt(i);
            for (int j = vectorCharges.size() - 1; j >= 0; j--) {
                Charge chargeVector = (Charge) vectorCharges.elementAt(j);
                if (metVector.collidesWith(chargeVector, false)) {
                    explosion(chargeVector.getX(), chargeVector.getY(), 'b');
                    metVector.setPosition(0, heightFon + 10);
                    chargeVector.setActivity(false);
                }
            }
        }
        for (int i = vectorMeteors.size() - 1; i >= 0; i--) {
            EFSprite metVector = (EFSprite) vectorMeteors.elementAt(i);
            for (int k = vectorBomb.size() - 1; k >= 0; k--) {
                Bomb bombVector = (Bomb) vectorBomb.elementAt(k);
                if (metVector.collidesWith(bombVector, false)) {
                    bombVector.setVisible(false);
                    explosion(bombVector.getX(), bombVector.getY(), 'b');
                    metVector.setPosition(0, heightFon + 10);
                    bombVector.setActivity(false);
                }
            }
        }
        for (int i = vectorMeteors.size() - 1; i >= 0; i--) {
            EFSprite metVector = (EFSprite) vectorMeteors.elementAt(i);
            // Edge band: x below 20, x above widthFon - 40, or y above heightFon - 40. With
            // widthFon 480, x 441 counts.
            if ((metVector.getX() < 20) || (metVector.getX() > widthFon - 40) || metVector.getY() > heightFon - 40) {
                explosion(metVector.getX(), metVector.getY(), 'b');
                metVector.setPosition(0, heightFon + 10);
            }
        }
    }

    /**
     * Destroys enemies hit through their guns: by a charge, by a bomb, or by the gun touching an
     * inactive mine. For the first two, enemy and gun leave the stack and both vectors at the same
     * index, and dinamicReplace may add a replacement.
     */
    private void collisionWithEnemy()
    {
        for (int j = vectorGuns.size() - 1; j >= 0; j--) {
            Gun gunVector = (Gun) vectorGuns.elementAt(j);
            Enemy enemyVector = (Enemy) vectorEnemies.elementAt(j);
            for (int i = vectorCharges.size() - 1; i >= 0; i--) {
                Charge chargeVector = (Charge) vectorCharges.elementAt(i);
                if (chargeVector.collidesWith(gunVector, false)) {
                    explosion(enemyVector.getX(), enemyVector.getY(), 'e');
                    if (!isIdInGunVector(chargeVector.getID())) {
                        chargeVector.setID(0);
                        chargeVector.setActivity(false);
                    }

                    gunVector.setOFF();
                    enemyVector.setID(0);
                    enemyVector.setMoveEnemy(false);
                    enemyVector.setVisible(false);

                    // Records the enemy's layer position in index, so dinamicReplace inserts the
                    // replacement in that slot.
                    for (int k = 0; k <= viewWindow.getSize(); k++) {
                        if ((viewWindow.getLayerAt(k) == enemyVector)) {
                            index = k;
                            break;
                        }
                    }

                    // Charges sharing this gun's ID are removed now, while the gun is still in
                    // vectorGuns.
                    removeChargesFromLayer(gunVector.getID());

                    enemyVector.switchOffEnemyTimer();
                    viewWindow.remove(enemyVector);
                    // Removing at j in both vectors keeps guns and enemies aligned. The loop runs
                    // downward, so lower positions are not shifted.
                    vectorEnemies.removeElementAt(j);

                    viewWindow.remove(gunVector);
                    vectorGuns.removeElementAt(j);

                    if (startIndex < Data.NUMBER_OBJECT[level.getLevel() - 1][0] + 1) {
                        dinamicReplace(level.getLevel(), Data.NUMBER_OBJECT[level.getLevel() - 1][0]);
                    }
                    // This gun and its charges are gone, so the scan of the charges ends here.
                    break;
                }
            }
        }

        // Unlike a charge hit, a bomb hit leaves the gun's charges in place. With the gun gone,
        // shotCharge tags them ID 0 once their lifetime reaches 0.
        for (int i = vectorBomb.size() - 1; i >= 0; i--) {
            Bomb bombVector = (Bomb) vectorBomb.elementAt(i);

            for (int j = vectorGuns.size() - 1; j >= 0; j--) {
                Gun gunVector = (Gun) vectorGuns.elementAt(j);
                Enemy enemyVector = (Enemy) vectorEnemies.elementAt(j);
                if (bombVector.collidesWith(gunVector, false)) {
                    explosion(enemyVector.getX(), enemyVector.getY(), 'e');

                    gunVector.setOFF();
                    enemyVector.setID(0);
                    enemyVector.setMoveEnemy(false);
                    enemyVector.setVisible(false);

                    for (int k = 0; k <= viewWindow.getSize(); k++) {
                        if ((viewWindow.getLayerAt(k) == enemyVector)) {
                            index = k;
                            break;
                        }
                    }

                    enemyVector.switchOffEnemyTimer();
                    viewWindow.remove(enemyVector);
                    vectorEnemies.removeElementAt(j);

                    viewWindow.remove(gunVector);
                    vectorGuns.removeElementAt(j);
                    System.out.println("DEAD");
                    System.out.println("");
                    if (startIndex < Data.NUMBER_OBJECT[level.getLevel() - 1][0] + 1) {
                        dinamicReplace(level.getLevel(), Data.NUMBER_OBJECT[level.getLevel() - 1][0]);
                    }
                }
            }
        }

        // A gun touching an inactive mine disables its enemy and activates the mine. Enemy and gun
        // stay in the stack and the vectors.
        for (int j = vectorMines.size() - 1; j >= 0; j--) {
            Mines mineVector = (Mines) vectorMines.elementAt(j);
            for (int i = vectorGuns.size() - 1; i >= 0; i--) {
                Gun gunVector = (Gun) vectorGuns.elementAt(i);
                Enemy enemyVector = (Enemy) vectorEnemies.elementAt(i);
                if (gunVector.collidesWith(mineVector, false)) {
                    if (!mineVector.getActivity()) {
                        explosion(mineVector.getX(), mineVector.getY(), 'c');
                        mineVector.setActivity(true);

                        gunVector.setOFF();
                        enemyVector.setID(0);
                        enemyVector.setMoveEnemy(false);
                        enemyVector.setVisible(false);
                        enemyVector.switchOffEnemyTimer();
                    }
                }
            }
        }
    }

    /**
     * A charge hitting an inactive mine sets it off and stops its timer. A bomb touching a mine
     * hides the bomb and parks the mine at heightFon + 10.
     */
    private void collisionWithMine()
    {
        for (int i = vectorCharges.size() - 1; i >= 0; i--) {
            Charge chargeVector = (Charge) vectorCharges.elementAt(i);
            for (int j = vectorMines.size() - 1; j >= 0; j--) {
                Mines mineVector = (Mines) vectorMines.elementAt(j);
                if (chargeVector.collidesWith(mineVector, false)) {
                    if (!mineVector.getActivity()) {
                        explosion(mineVector.getX(), mineVector.getY(), 'm');
                        if (!isIdInGunVector(chargeVector.getID())) {
                            chargeVector.setID(0);
                            chargeVector.setActivity(false);
                        }
                        mineVector.setActivity(true);
                        mineVector.switchOffMinesTimer();
                        chargeVector.setActivity(false);
                    }
                }
            }
        }
        for (int i = vectorMines.size() - 1; i >= 0; i--) {
            Mines mineVector = (Mines) vectorMines.elementAt(i);
            for (int k = vectorBomb.size() - 1; k >= 0; k--) {
                Bomb bombVector = (Bomb) vectorBomb.elementAt(k);
                if (mineVector.collidesWith(bombVector, false)) {
                    bombVector.setVisible(false);
                    explosion(bombVector.getX(), bombVector.getY(), 'b');
                    mineVector.setPosition(0, heightFon + 10);
                    mineVector.switchOffMinesTimer();
                }
            }
        }
    }

    /**
     * Shows the first hidden explosion in the pool, scanning from the end, at (x - 5, y - 5). The
     * sequence follows t: 'c' seqCharges, 'm' seqMeteors, 'b' seqMines, 'e' seqEnemies; any other
     * t keeps the sequence it had. With all 11 visible, nothing is shown.
     */
    private void explosion(int x, int y, char t)
    {
        for (int j = vectorExplosion.size() - 1; j >= 0; j--) {
            Explosion expVector = (Explosion) vectorExplosion.elementAt(j);
            // An explosion still playing keeps its frame sequence.
            if (expVector.getVisible()) {
                continue;
            }
            if (t == 'c') {
                expVector.setFrameSequence(seqCharges);
            } else if (t == 'm') {
                expVector.setFrameSequence(seqMeteors);
            } else if (t == 'b') {
                expVector.setFrameSequence(seqMines);
            } else if (t == 'e') {
                expVector.setFrameSequence(seqEnemies);
            }
            if (!expVector.getVisible()) {
                expVector.setPosition(x - 5, y - 5);
                expVector.setExpVisible(true);
                break;
            }
        }
    }

    /**
     * Drops charges tagged ID 0 and stops each one's timer first. Scanning downward keeps
     * removeElementAt from skipping entries.
     */
    private void removeChargesFromLayer()
    {
        for (int i = vectorCharges.size() - 1; i >= 0; i--) {
            Charge chargeVector = (Charge) vectorCharges.elementAt(i);
            if (chargeVector.getID() == 0) {
                chargeVector.switchOffChargeTimer();
                viewWindow.remove(chargeVector);
                vectorCharges.removeElementAt(i);
            }
        }
    }

    /**
     * The same removal, for every charge of one gun ID.
     */
    private void removeChargesFromLayer(int id)
    {
        for (int i = vectorCharges.size() - 1; i >= 0; i--) {
            Charge chargeVector = (Charge) vectorCharges.elementAt(i);
            if (chargeVector.getID() == id) {
                chargeVector.switchOffChargeTimer();
                viewWindow.remove(chargeVector);
                vectorCharges.removeElementAt(i);
            }
        }
    }

    /**
     * Removes only bombs whose getScoreVisible is exactly 300.
     */
    private void removeBombFromLayer()
    {
        for (int i = vectorBomb.size() - 1; i >= 0; i--) {
            Bomb bombVector = (Bomb) vectorBomb.elementAt(i);
            if (bombVector.getScoreVisible() == 300) {
                viewWindow.remove(bombVector);
                vectorBomb.removeElementAt(i);
            }
        }
    }

    /**
     * Empties meteors, explosions and mines from the stack and from their vectors. Bombs, enemies,
     * guns and the hero stay.
     */
    private void removeFromLayer()
    {
        for (int i = vectorMeteors.size() - 1; i >= 0; i--) {
            viewWindow.remove((EFSprite) vectorMeteors.elementAt(i));
            vectorMeteors.removeElementAt(i);
        }
        for (int i = vectorExplosion.size() - 1; i >= 0; i--) {
            Explosion expVector = (Explosion) vectorExplosion.elementAt(i);
            expVector.switchOffExplosionTimer();
            viewWindow.remove(expVector);
            vectorExplosion.removeElementAt(i);
        }
        for (int i = vectorMines.size() - 1; i >= 0; i--) {
            viewWindow.remove((EFSprite) vectorMines.elementAt(i));
            vectorMines.removeElementAt(i);
        }
    }

    /**
     * One tick of play. Motion and aiming run first, then the hero collisions, which can end the
     * level. The other collisions run only while levelControl is true. ID-0 charges and bombs are
     * removed last, after every check of this tick.
     */
    private void verifyGame()
    {
        spaceAnimation();
        moveMines();
        rotateGun();
        moveChaoticEnemy();        
        setRadius();
        shotCharge();
        setChargePosition();
        collisionWithHero();
        if (levelControl) {
            collisionWithEnemy();           
            collisionWithMine();
            collisionWithMeteors();
        }
        removeChargesFromLayer();
        removeBombFromLayer();
    }

    /**
     * Moves the hero by the held keys unless Utils.tileCollideWith reports a wall tile on the
     * step, and sets the middle-layer step vx and vy. Also handles fire for the next level or a
     * retry.
     */
    private void inputKey()
    {        
        int keyStates = getKeyStates();
                
        // With no key held, the frame sequence of the last direction is set again.
        if (keyStates == 0) {
            if (direction == 'u') {
                hero.setFrameSequence(Hero.UP);
            } else if (direction == '1') {
                hero.setFrameSequence(Hero.UP_RIGTH);
            } else if (direction == 'r') {
                hero.setFrameSequence(Hero.RIGTH);
            } else if (direction == '2') {
                hero.setFrameSequence(Hero.RIGTH_DOWN);
            } else if (direction == 'd') {
                hero.setFrameSequence(Hero.DOWN);
            } else if (direction == '4') {
                hero.setFrameSequence(Hero.DOWN_LEFT);
            } else if (direction == 'l') {
                hero.setFrameSequence(Hero.LEFT);
            } else if (direction == '3') {
                hero.setFrameSequence(Hero.LEFT_UP);
            }
        }

        // Stores the position before this tick's move.
        hero.setXYHeroPosition(hero.getX(), hero.getY());

        // With speed 6, koeff 3 gives a middle-layer step of 2 pixels. Speed 5 would give 1,
        // through integer division.
        int koeff = 3;
        // Diagonal pairs are checked before single keys, so RIGHT plus UP moves up-right and never
        // just right.
        if (((keyStates & RIGHT_PRESSED) != 0) && ((keyStates & UP_PRESSED) != 0)) {
            if (direction != '1') {
                hero.setFrameSequence(Hero.UP_RIGTH);
                direction = '1';
            }
            // The hero moves only if the tile check against the tiles listed in wallTiles allows
            // the step. Otherwise it stays in place.
            if (!Utils.tileCollideWith(hero.getX(), hero.getY(), hero.getWidth(), hero.getHeight(), hero.getSpeed(), -hero.getSpeed(), 20, 20, wallTiles, Data.FON[level.getLevel() - 1])) {
                hero.moveUpRight(mainMove);
                vx = hero.getSpeed() / koeff;
                vy = -hero.getSpeed() / koeff;
            } else {
                hero.move(0, 0);
            }
        } else if (((keyStates & RIGHT_PRESSED) != 0) && ((keyStates & DOWN_PRESSED) != 0)) {
            if (direction != '2') {
                hero.setFrameSequence(Hero.RIGTH_DOWN);
                direction = '2';
            }
            if (!Utils.tileCollideWith(hero.getX(), hero.getY(), hero.getWidth(), hero.getHeight(), hero.getSpeed(), hero.getSpeed(), 20, 20, wallTiles, Data.FON[level.getLevel() - 1])) {
                hero.moveDownRight(mainMove);
                vx = hero.getSpeed() / koeff;
                vy = hero.getSpeed() / koeff;
            } else {
                hero.move(0, 0);
            }
        } else if (((keyStates & LEFT_PRESSED) != 0) && ((keyStates & UP_PRESSED) != 0)) {
            if (direction != '3') {
                hero.setFrameSequence(Hero.LEFT_UP);
                direction = '3';
            }
            if (!Utils.tileCollideWith(hero.getX(), hero.getY(), hero.getWidth(), hero.getHeight(), -hero.getSpeed(), -hero.getSpeed(), 20, 20, wallTiles, Data.FON[level.getLevel() - 1])) {
                hero.moveUpLeft(mainMove);
                vx = -hero.getSpeed() / koeff;
                vy = -hero.getSpeed() / koeff;
            } else {
                hero.move(0, 0);
            }
        } else if (((keyStates & LEFT_PRESSED) != 0) && ((keyStates & DOWN_PRESSED) != 0)) {
            if (direction != '4') {
                hero.setFrameSequence(Hero.DOWN_LEFT);
                direction = '4';
            }
            if (!Utils.tileCollideWith(hero.getX(), hero.getY(), hero.getWidth(), hero.getHeight(), -hero.getSpeed(), hero.getSpeed(), 20, 20, wallTiles, Data.FON[level.getLevel() - 1])) {
                hero.moveDownLeft(mainMove);
                vx = -hero.getSpeed() / koeff;
                vy = hero.getSpeed() / koeff;
            } else {
                hero.move(0, 0);
            }
        } else if ((keyStates & RIGHT_PRESSED) != 0) {
            if (direction != 'r') {
                hero.setFrameSequence(Hero.RIGTH);
                direction = 'r';
            }
            if (!Utils.tileCollideWith(hero.getX(), hero.getY(), hero.getWidth(), hero.getHeight(), hero.getSpeed(), 0, 20, 20, wallTiles, Data.FON[level.getLevel() - 1])) {
                hero.moveRigth(mainMove);
                vx = hero.getSpeed() / koeff;
                vy = 0;
            } else {
                hero.move(0, 0);
            }
        } else if ((keyStates & LEFT_PRESSED) != 0) {
            if (direction != 'l') {
                hero.setFrameSequence(Hero.LEFT);
                direction = 'l';
            }
            if (!Utils.tileCollideWith(hero.getX(), hero.getY(), hero.getWidth(), hero.getHeight(), -hero.getSpeed(), 0, 20, 20, wallTiles, Data.FON[level.getLevel() - 1])) {
                hero.moveLeft(mainMove);
                vx = -hero.getSpeed() / koeff;
                vy = 0;
            } else {
                hero.move(0, 0);
            }
        } else if ((keyStates & UP_PRESSED) != 0) {
            if (direction != 'u') {
                hero.setFrameSequence(Hero.UP);
                direction = 'u';
            }
            if (!Utils.tileCollideWith(hero.getX(), hero.getY(), hero.getWidth(), hero.getHeight(), 0, -hero.getSpeed(), 20, 20, wallTiles, Data.FON[level.getLevel() - 1])) {
                hero.moveUp(mainMove);
                vy = -hero.getSpeed() / koeff;
                vx = 0;
            } else {
                hero.move(0, 0);
            }
        } else if ((keyStates & DOWN_PRESSED) != 0) {
            if (direction != 'd') {
                hero.setFrameSequence(Hero.DOWN);
                direction = 'd';
            }
            if (!Utils.tileCollideWith(hero.getX(), hero.getY(), hero.getWidth(), hero.getHeight(), 0, hero.getSpeed(), 20, 20, wallTiles, Data.FON[level.getLevel() - 1])) {
                hero.moveDown(mainMove);
                vy = hero.getSpeed() / koeff;
                vx = 0;
            } else {
                hero.move(0, 0);
            }
        }

        // When the level is cleared, fire stores its score, advances the level and levelCursor,
        // unlocks the next row if needed, resets counters and timers, and builds the level. After
        // a death, fire calls level.gameOver and rebuilds the current level.
        if ((keyStates & FIRE_PRESSED) != 0) {
            if (!levelControl) {                
                putScore(level.getLevel(), score);

                // In mode 0, nextLevel runs twice.
                if (GameModeHandler.getInstance().getMode() == 0) {
                    System.out.println("DEMO VERSION..............");
                    level.nextLevel();
                }

                level.nextLevel();
                levelCursor++;

                // lastLevelValue counts unlocked rows. At 3, moving the cursor from 2 to 3 raises
                // it to 4.
                if (levelCursor >= ((OperationTornado) OperationTornado.getInstance()).lastLevelValue) {
                    ((OperationTornado) OperationTornado.getInstance()).lastLevelValue++;
                }

                levelControl = true;
                index = 0;
                startIndex = 0;
                ticks = 0;
                TimerHolder.getInstance().clearAll();
                startLevel(level.getLevel());
            }
            if (!gameOverControl) {
                gameOverControl = true;
                level.gameOver();
                index = 0;
                startIndex = 0;
                TimerHolder.getInstance().clearAll();
                startLevel(level.getLevel());
            }
        }
    }

    /**
     * Moves meteors, respawns those that fell past heightFon, and steps the animated tiles of the
     * middle layer.
     */
    private void spaceAnimation()
    {
        Random rnd = new Random();
        for (int i = vectorMeteors.size() - 1; i >= 0; i--) {
            EFSprite metVector = (EFSprite) vectorMeteors.elementAt(i);

            // Even positions drift right and odd ones left, and all move 2 pixels down each tick.
            if (i == 0) {
                metVector.move(1, 2);
            } else if (i == 1) {
                metVector.move(-1, 2);
            } else if (i == 2) {
                metVector.move(1, 2);
            } else if (i == 3) {
                metVector.move(-1, 2);
            } else if (i == 4) {
                metVector.move(1, 2);
            }

            metVector.nextFrame();
            // Respawns at a random x from 0 to widthFon - 1, just above the top.
            if (metVector.getY() > heightFon) {
                metVector.setPosition(rnd.nextInt(widthFon), -20);
            }
        }

        // Tile 1 shows 2 on counts 0 to 9 and 1 on counts 10 to 19.
        if (scoreFon1 == 0) {
            middleFon.setAnimatedTile(animateSpaceTile1, 2);
        } else if (scoreFon1 == 10) {
            middleFon.setAnimatedTile(animateSpaceTile1, 1);
        }

        scoreFon1++;

        if (scoreFon1 == 20) {
            scoreFon1 = 0;
        }

        // Tiles 3 and 5 switch every 2 ticks: 4 or 6 on counts 0 and 1, back to 3 or 5 on counts 2
        // and 3.
        if (scoreFon3 == 0) {
            middleFon.setAnimatedTile(animateSpaceTile3, 4);
        } else if (scoreFon3 == 2) {
            middleFon.setAnimatedTile(animateSpaceTile3, 3);
        }

        scoreFon3++;
        if (scoreFon3 == 4) {
            scoreFon3 = 0;
        }

        if (scoreFon5 == 0) {
            middleFon.setAnimatedTile(animateSpaceTile5, 6);
        } else if (scoreFon5 == 2) {
            middleFon.setAnimatedTile(animateSpaceTile5, 5);
        }

        scoreFon5++;
        if (scoreFon5 == 4) {
            scoreFon5 = 0;
        }
    }

    /**
     * Used only on the select screen. One group of key codes confirms the row, another advances
     * levelCursor and a third moves it back; the last two wrap within the unlocked rows.
     */
    public void keyPressed(int keyCode)
    {
        if (LevelHolder.getInstance().getCurrentLevel() != 0) {
            return;
        }

        switch (keyCode) {
            case -203:
            case 205:
            case 225:
                // In mode 0, confirming a row past the fourth opens the activation screen.
                if ((levelCursor > 3) && (GameModeHandler.getInstance().getMode() == 0)) {
                    com.rennolix.efw.manager.Action openActivation = new com.rennolix.efw.manager.Action(this, "OPENMENU", "activationscreen");
                    openActivation.doAction();
                    break;
                }
                com.rennolix.efw.manager.Action action = new com.rennolix.efw.manager.Action(this, "SETCURRENTLEVEL", "next");
                action.doAction();
                break;

            case 208:
            case 222:
                levelCursor++;
                // Wraps to 0 past the last unlocked row: with lastLevelValue 3, cursor 2 goes to
                // 0.
                if (levelCursor > ((OperationTornado) OperationTornado.getInstance()).lastLevelValue - 1) {
                    levelCursor = 0;
                }
                break;

            case 202:
            case 221:
                levelCursor--;
                // Wraps from 0 to the last unlocked row, lastLevelValue - 1.
                if (levelCursor < 0) {
                    levelCursor = ((OperationTornado) OperationTornado.getInstance()).lastLevelValue - 1;
                }
                break;
        }
    }

    /**
     * Draws the level list when LevelHolder's current level is 0. Otherwise draws the play view in
     * layers: board, scrolled middle layer, viewWindow following the hero, levelComplete, then the
     * life bar.
     */
    public void paint(Graphics g)
    {
        if (LevelHolder.getInstance().getCurrentLevel() == 0) {
            widthDisplay = getWidth();
            heightDisplay = getHeight();
            g.setColor(0x00000000);
            g.fillRect(0, 0, widthDisplay, heightDisplay);
            int posY = 0;

            TextWriter.getInstance().setWriterType(2);
            backgroundBoard.paint(g);
            g.drawImage(ImageHandler.getInstance().getImage("/img/planet.png"), 65, 100, 0);
            // Centres one row's width: the row image, a 5-pixel gap and the width of the sample
            // text "Level N - 0".
            int offsetX = (widthDisplay - ImageHandler.getInstance().getImage("/img/1.png").getWidth() - TextWriter.getInstance().getTextWidth("Level N - 0") - 5) / 2;
            // Centres 14 rows, each the row image height plus 1.
            int offsetY = (heightDisplay - (ImageHandler.getInstance().getImage("/img/1.png").getHeight() + 1) * 14) / 2;

            for (int j = 0; j < 15; j++) {
                Image image = null;
                StringBuffer buffer = new StringBuffer("Level ").append(j + 1);
                
                // In mode 0, rows after the third show BUY instead of a score.
                if ((GameModeHandler.getInstance().getMode() == 0) && j > 2) {
                    buffer.append(" - ").append("BUY");

                } else {
                    buffer.append(" - ").append(getScore(j + 1));
                }
                // Rows at or beyond lastLevelValue are locked and use 1.png. The cursor row uses
                // 3.png with a red frame, and other unlocked rows use 2.png with white text
                // colour.
                if (j >= ((OperationTornado) OperationTornado.getInstance()).lastLevelValue) {
                    image = ImageHandler.getInstance().getImage("/img/1.png");
                    g.setColor(0x0013bce0);

                } else if (levelCursor == j) {
                    image = ImageHandler.getInstance().getImage("/img/3.png");
                    g.setColor(0xffff0000);
                } else {
                    image = ImageHandler.getInstance().getImage("/img/2.png");
                    g.setColor(0xffffffff);
                }

                g.drawImage(image, offsetX, offsetY + posY, 0);
                                
                if (levelCursor == j) {
                    g.drawRect(offsetX, offsetY + posY, image.getWidth(), image.getHeight());
                }
                
                TextWriter.getInstance().drawText(g, buffer.toString(), offsetX + image.getWidth() + 5, offsetY + posY + 1);
                posY += image.getHeight() + 1;
            }
            g.setColor(0xffffff);
            return;
        }

        // Clears only widthFon by heightFon.
        g.setColor(0x00000000);
        g.fillRect(0, 0, widthFon, heightFon);

        backgroundBoard.paint(g);
        // The middle window first follows the hero to learn its origin, then is repositioned at
        // fonPosX, fonPosY.
        middleLm.setXYPoints(hero.getX(), hero.getY());
        mx_ViewWindow = middleLm.getX_ViewWindow();
        my_ViewWindow = middleLm.getY_ViewWindow();
        middleLm.paint(g, 0, 0);
        // Full step while the origin is strictly between 0 and 360 (280 for y), half step
        // otherwise: vx 2 moves fonPosX by 2 or by 1.
        if ((mx_ViewWindow > 0) && (mx_ViewWindow < 360)) {
            fonPosX = fonPosX + vx;
        } else {
            fonPosX = fonPosX + vx / 2;
        }
        if ((my_ViewWindow > 0) && (my_ViewWindow < 280)) {
            fonPosY = fonPosY + vy;
        } else {
            fonPosY = fonPosY + vy / 2;
        }
        middleLm.setViewWindow(fonPosX, fonPosY, widthDisplay, heightDisplay);
        // Zeroed so the layer scrolls only on ticks where inputKey moved the hero.
        vx = 0;
        vy = 0;
        viewWindow.setXYPoints(hero.getX(), hero.getY());
        x_ViewWindow = viewWindow.getX_ViewWindow();
        y_ViewWindow = viewWindow.getY_ViewWindow();
        viewWindow.paint(g, 0, 0);
        viewWindow.setViewWindow(x_ViewWindow, y_ViewWindow, widthDisplay, heightDisplay);
        lm.paint(g, 0, 0);
        g.drawImage(barImg, 0, heightDisplay - barImg.getHeight(), 0);
        // The bar's power follows the hero's life every frame.
        bar.setPower(hero.getLife());
        bar.paint(g);
    }

    /**
     * Runs play only while isPlay is true, outside the select screen, and after loading.
     * verifyGame's collisions run before inputKey moves the hero.
     */
    public void tick()
    {
        if (isPlay) {
            if (LevelHolder.getInstance().getCurrentLevel() == 0) {
                return;
            }

            if (!finishedLoading) return;            

            verifyGame();
            inputKey();
            // Score falls by one for every tick counted in ticks and rises with remaining life.
            // Example: level 2, ticks = 500, life 121 gives 200000 - 500 + 121 = 199621.
            score = level.getLevel() * 100000 - ticks + hero.getLife();
        }
    }

    /**
     * Keeps the best score per level under "scorelevel" plus the level number. If the stored value
     * can't be read or parsed, lastBest stays 0. An equal score leaves the entry unchanged.
     */
    private void putScore(int level, int score)
    {
        Settings settings = EMidlet.getInstance().getSettings();
        String id = "scorelevel" + level;
        int lastBest = 0;
        try {
            lastBest = Integer.parseInt(settings.get(id));
        } catch (Exception e) {
            ;
        }
        if (score > lastBest) {
            settings.add(new KeyValuePair(id, Integer.toString(score)));
        }
    }

    /**
     * Sums the stored bests for levels 1 to 15; an unreadable entry adds 0.
     */
    private int getTotalScore()
    {
        Settings settings = EMidlet.getInstance().getSettings();
        int totalScore = 0;
        for (int j = 1; j < 16; j++) {
            try {
                totalScore += Integer.parseInt(settings.get("scorelevel" + j));
            } catch (Exception e) {
                ;
            }
        }

        return totalScore;
    }

    /**
     * Best score for one level, shown in the select list, or 0 if none can be read.
     */
    private int getScore(int level)
    {
        int score = 0;
        try {
            score = Integer.parseInt(EMidlet.getInstance().getSettings().get("scorelevel" + level));
        } catch (Exception e) {
            ;
        }  

        return score;
    }
}
