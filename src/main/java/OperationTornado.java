/*
 * Sets up the game on top of the framework. The constructor supplies the game canvas, and
 * getImagePaths lists the images that are read while the loading screen shows. init runs after
 * those images are in: it restores the unlocked level count and registers four menu screens. Each
 * button gets its own ButtonListener holding one Action, so pressing it runs that framework
 * command.
 */
import com.rennolix.efw.manager.Action;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.IActionListener;
import com.rennolix.efw.ui.Button;
import com.rennolix.efw.ui.BuyText;
import com.rennolix.efw.ui.Layout;
import com.rennolix.efw.ui.Screen;
import com.rennolix.efw.ui.ScreenHolder;

/**
 * The game's MIDlet: creates the game canvas, names the images to load and builds the game's
 * menus: the main menu "intro", the pause menu, the game-over and the win screens.
 */
public class OperationTornado extends EMidlet
{
    /**
     * How many levels are unlocked on the level-select screen. Restored from the "lastlevel"
     * setting, 1 when there is none.
     */
    public int lastLevelValue = 1;

    /**
     * Each entry is named and then read in this order during loading, and each counts toward the
     * loading bar's total.
     */
    private static final String[] IMAGES = {
        "/img/hero.png", "/img/enemy.png", "/img/enemy2.png", "/img/gun.png", "/img/mine.png",
        "/img/mine_1.png", "/img/charge.png", "/img/explosion.png", "/img/meteor.png",
        "/img/fon.png", "/img/backgroundBoard.png", "/img/level_complete.png", "/img/bar.png",
        "/img/planet.png", "/img/1.png", "/img/2.png", "/img/3.png"};

    public OperationTornado()
    {
        // This must be set here, because startApp starts the processor, which reads userCanvas on
        // every frame.
        userCanvas = new OperationTornadoCanvas();
    }

    protected String[] getImagePaths()
    {
        return IMAGES;
    }

    protected void init()
    {
        try {
            // A missing, non-numeric or unreadable setting ends in the catch below and leaves one
            // level unlocked.
            lastLevelValue = Integer.parseInt(getSettings().get("lastlevel"));
        } catch (Exception e) {
            lastLevelValue = 1;
        }

        Screen intro = createMenu("intro", null);
        // Level 0 is the level-select screen, and SETCURRENTLEVEL also puts the canvas in GAME
        // state and unpauses the processor.
        addButton(intro, "play", "Play", new Action(this, "SETCURRENTLEVEL", "0"));
        addButton(intro, "quit", "Quit", new Action(this, "EXIT", null));

        Screen pause = createMenu("pausemenuscreen", "Paused");
        addButton(pause, "resume", "Resume", new Action(this, "RESUMEGAME", null));
        // OPENMENU also returns the canvas to MENU state, while the CHANGESCREENTO used on the end
        // screens only swaps the active screen.
        addButton(pause, "menu", "Main menu", new Action(this, "OPENMENU", "intro"));

        Screen gameOver = createMenu("gameoverscreen", "Game over");
        addButton(gameOver, "menu", "Main menu", new Action(this, "CHANGESCREENTO", "intro"));

        Screen youWin = createMenu("youwinscreen", "You win! All 15 levels are cleared.");
        addButton(youWin, "menu", "Main menu", new Action(this, "CHANGESCREENTO", "intro"));
    }

    /**
     * Registers a screen laid out top to bottom, with its message when there is one.
     */
    private Screen createMenu(String id, String message)
    {
        Screen screen = new Screen(id);
        screen.setWriterType(1);
        Layout layout = new Layout();
        layout.setType(2);
        screen.setLayout(layout);
        // A null message leaves the screen with its buttons only.
        if (message != null) {
            BuyText text = new BuyText("message");
            text.setText(message);
            text.setSize(200, 40);
            screen.addChild(text);
        }
        // Registering the screen makes its id usable by OPENMENU, CHANGESCREENTO and SETSELECTED.
        ScreenHolder.getInstance().addScreen(screen, true);
        return screen;
    }

    private void addButton(Screen screen, String id, String text, Action action)
    {
        Button button = new Button(id);
        button.setSize(120, 24);
        button.setText(text);
        // These are the unselected and selected background colours, as 0xRRGGBB.
        button.setBgColor(0x000080);
        button.setSelectedBgColor(0x800000);
        // Each button needs its own listener, because a ButtonListener keeps only one Action.
        ButtonListener listener = new ButtonListener();
        listener.addAction(0, action);
        button.setActionListener(listener);
        screen.addChild(button);
    }

    /**
     * Carries out its action when the button is pressed.
     */
    private static class ButtonListener implements IActionListener
    {
        /**
         * This is set by addAction, and actionPerformed needs it set before the button is pressed.
         */
        private Action action;

        public void addAction(int type, Action action)
        {
            // The type is ignored, and a later call replaces the earlier action.
            this.action = action;
        }

        public void actionPerformed()
        {
            action.doAction();
        }

        /**
         * Selection, value, lifecycle and animation callbacks do nothing for a button.
         */
        public void onSelected()
        {
        }

        public void onDeselected()
        {
        }

        public void onValueChange(String value)
        {
        }

        public void onShown()
        {
        }

        public void onClose()
        {
        }

        public void onAnimationTimeChange()
        {
        }
    }
}
