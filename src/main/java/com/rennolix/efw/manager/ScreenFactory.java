/*
 * Builds the framework's built-in screens from UI widgets and registers each with ScreenHolder,
 * through which other code finds them by id. The loading screen carries the progress bar that the
 * canvas updates, while the demo intro, activation and activated screens form a purchase flow in
 * which buttons create or switch to the next screen and fire Action commands such as EXIT, BUY and
 * CHANGESCREENTO. Texts come from the midlet's properties and sizes from ResolutionHandler's
 * current virtual area, so these methods depend on that size having been set. Each call builds a
 * new screen and passes it to addScreen under the same fixed id.
 */
package com.rennolix.efw.manager;

import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.text.TextWriter;
import com.rennolix.efw.ui.Button;
import com.rennolix.efw.ui.BuyText;
import com.rennolix.efw.ui.ImageView;
import com.rennolix.efw.ui.Layout;
import com.rennolix.efw.ui.ProgressBar;
import com.rennolix.efw.ui.Screen;
import com.rennolix.efw.ui.ScreenHolder;

/**
 * Holds only static factory methods; the private constructor keeps it from being instantiated.
 */
class ScreenFactory {

    private ScreenFactory() {
    }

    /**
     * Uses the ids loadingscreen and loading_bar that the canvas looks up when updating progress;
     * this is the only screen here registered with the flag false, the others pass true.
     */
    public static Screen createLoadingScreen() {

        Screen screen = new Screen("loadingscreen");
        Layout layout = new Layout();
        layout.setType(2);
        screen.setLayout(layout);
        ProgressBar progressBar = new ProgressBar("loading_bar");
        progressBar.setColorMode(ProgressBar.NORMAL);
        screen.addChild(progressBar);
        ScreenHolder.getInstance().addScreen(screen, false);
        return screen;

    }

    /**
     * The logo sits a third of the way down and the layout area for the three buttons starts
     * halfway down and is a third of the height tall; for a current height of 240 the logo is at y
     * 80 and the button area spans y 120 to 200.
     */
    public static Screen createDemoIntroScreen() {
        final Screen screen = new Screen("demointro");
        screen.setWriterType(2);

        Layout layout = new Layout();
        layout.setType(2);
        layout.setArea(0, ResolutionHandler.getInstance().getCurrentHeight() / 2, ResolutionHandler.getInstance().getCurrentWidth(), ResolutionHandler.getInstance().getCurrentHeight() / 3);
        screen.setLayout(layout);
        ImageView rennolix = new ImageView("logo", "/res/rennolix.png");
        rennolix.setBorderSize(0);
        rennolix.setSize(ResolutionHandler.getInstance().getCurrentWidth(), rennolix.getHeight());
        rennolix.setAutoPos(false);
        rennolix.setPosition(0, (ResolutionHandler.getInstance().getCurrentHeight() / 3));
        screen.addChild(rennolix);

        Button buyButton = new Button("buy");
        // Widens the button to one and a half times its default width, for example 60 becomes 3 *
        // 60 / 2 = 90, keeping the default height.
        buyButton.setSize((3 * buyButton.getWidth()) / 2, buyButton.getHeight());
        buyButton.setText(EMidlet.getInstance().getProperties().getBuyGame());
        buyButton.setSelectedBgColor(0x800000);
        buyButton.setActionListener(new IActionListener() {

            public void addAction(int type, Action action) {
            }

            // The activation screen is built anew on every press before it is made active, so its
            // texts and sizes reflect the values at that moment.
            public void actionPerformed() {
                ScreenFactory.createActivationScreen();
                ScreenHolder.getInstance().setActiveScreenId("activationscreen");
            }

            public void onSelected() {
            }

            public void onDeselected() {
            }

            public void onValueChange(String value) {
            }

            public void onShown() {
            }

            public void onClose() {
            }

            public void onAnimationTimeChange() {
            }
        });
        screen.addChild(buyButton);

        Button playButton = new Button("play");
        playButton.setSize((3 * playButton.getWidth()) / 2, playButton.getHeight());
        playButton.setText(EMidlet.getInstance().getProperties().getBuyPlayDemo());
        playButton.setSelectedBgColor(0x800000);
        playButton.setActionListener(new IActionListener() {

            public void addAction(int type, Action action) {
            }

            public void actionPerformed() {
                // Switches to the screen with id intro, which none of these factory methods
                // create.
                ScreenHolder.getInstance().setActiveScreenId("intro");
            }

            public void onSelected() {
            }

            public void onDeselected() {
            }

            public void onValueChange(String value) {
            }

            public void onShown() {
            }

            public void onClose() {
            }

            public void onAnimationTimeChange() {
            }
        });
        screen.addChild(playButton);

        Button quitButton = new Button("quit");
        quitButton.setSize((3 * quitButton.getWidth()) / 2, quitButton.getHeight());
        quitButton.setText(EMidlet.getInstance().getProperties().getBuyQuit());
        quitButton.setSelectedBgColor(0x800000);
        quitButton.setActionListener(new IActionListener() {

            public void addAction(int type, Action action) {
            }

            // Quitting is handed to Action as an EXIT command with no argument, with the listener
            // itself passed as the source.
            public void actionPerformed() {
                Action action = new Action(this, "EXIT", null);
                action.doAction();
            }

            public void onSelected() {
            }

            public void onDeselected() {
            }

            public void onValueChange(String value) {
            }

            public void onShown() {
            }

            public void onClose() {
            }

            public void onAnimationTimeChange() {
            }
        });
        screen.addChild(quitButton);

        ScreenHolder.getInstance().addScreen(screen, true);
        return screen;
    }

    /**
     * The screen's own listener reacts only to onShown, selecting the continue button through a
     * SETSELECTED action whose argument joins the screen id and child id with a vertical bar.
     */
    public static Screen createActivationScreen() {
        final Screen screen = new Screen("activationscreen");
        screen.setWriterType(2);
        screen.setActionListener(new IActionListener() {

            public void addAction(int type, Action action) {
            }

            public void actionPerformed() {
            }

            public void onSelected() {
            }

            public void onDeselected() {
            }

            public void onValueChange(String value) {
            }

            public void onShown() {
                Action a = new Action(this, "SETSELECTED", "activationscreen|continue");
                a.doAction();
            }

            public void onClose() {
            }

            public void onAnimationTimeChange() {
            }
        });
        Layout layout = new Layout();
        layout.setType(2);
        screen.setLayout(layout);
        ImageView rennolix = new ImageView("logo", "/res/rennolix.png");
        rennolix.setBorderSize(0);
        rennolix.setSize(ResolutionHandler.getInstance().getCurrentWidth(), rennolix.getHeight());
        screen.addChild(rennolix);

        BuyText buyText = new BuyText("name");
        buyText.setText(EMidlet.getInstance().getProperties().getGameName());
        // The name label is exactly as tall as TextWriter measures the game name and spans the
        // full virtual width.
        buyText.setSize(ResolutionHandler.getInstance().getCurrentWidth(), TextWriter.getInstance().getTextHeight(EMidlet.getInstance().getProperties().getGameName()));
        buyText.setBgColor(0xffffffff);
        buyText.setFgColor(0x00ffffff);
        buyText.setBorderSize(0);
        screen.addChild(buyText);

        Button continueButton = new Button("continue");
        continueButton.setText(EMidlet.getInstance().getProperties().getBuyContinue());
        continueButton.setBgColor(0xffffffff);
        continueButton.setSelectedBgColor(0x800000);
        continueButton.setFgColor(0x00ffffff);
        continueButton.setBorderSize(0);
        continueButton.setActionListener(new IActionListener() {

            public void addAction(int type, Action action) {
            }

            public void actionPerformed() {
                // Continue fires a BUY action with no argument; nothing else happens in this
                // listener.
                Action action = new Action(this, "BUY", null);
                action.doAction();
            }

            public void onSelected() {
            }

            public void onDeselected() {
            }

            public void onValueChange(String value) {
            }

            public void onShown() {
            }

            public void onClose() {
            }

            public void onAnimationTimeChange() {
            }
        });
        screen.addChild(continueButton);




        BuyText desc1 = new BuyText("desc1");
        desc1.setText(EMidlet.getInstance().getProperties().getBuyDesc());


        // Description box is 20 pixels narrower than the virtual width and a quarter of its
        // height, for example 156 by 52 in a 176 by 208 area.
        desc1.setSize(ResolutionHandler.getInstance().getCurrentWidth() - 20, ResolutionHandler.getInstance().getCurrentHeight() / 4);
        desc1.setBgColor(0xffffffff);
        desc1.setFgColor(0x00ffffff);
        desc1.setBorderSize(0);
        screen.addChild(desc1);

  
        BuyText buyPriceText = new BuyText("price");
        buyPriceText.setText(EMidlet.getInstance().getProperties().getBuyPrice());
     
        buyPriceText.setSize(ResolutionHandler.getInstance().getCurrentWidth(), 40);
        buyPriceText.setBgColor(0xffffffff);
        buyPriceText.setFgColor(0x00ffffff);
        buyPriceText.setBorderSize(0);
        screen.addChild(buyPriceText);


        Button quitButton = new Button("quit");
        // Automatic positioning is turned off so the quit button can sit in the bottom-right
        // corner; with a 176 by 208 area and a 50 by 20 button it lands at (126, 188).
        quitButton.setAutoPos(false);
        quitButton.setText(EMidlet.getInstance().getProperties().getBuyQuit());
        quitButton.setBgColor(0xffffffff);
        quitButton.setSelectedBgColor(0x800000);
        quitButton.setFgColor(0x00ffffff);
        int x = ResolutionHandler.getInstance().getCurrentWidth() - quitButton.getWidth();
        int y = ResolutionHandler.getInstance().getCurrentHeight() - quitButton.getHeight();
        quitButton.setPosition(x, y);
        quitButton.setActionListener(new IActionListener() {

            public void addAction(int type, Action action) {
            }

            public void actionPerformed() {
                Action action = new Action(this, "EXIT", null);
                action.doAction();
            }

            public void onSelected() {
            }

            public void onDeselected() {
            }

            public void onValueChange(String value) {
            }

            public void onShown() {
            }

            public void onClose() {
            }

            public void onAnimationTimeChange() {
            }
        });
        screen.addChild(quitButton);

        ScreenHolder.getInstance().addScreen(screen, true);
        return screen;
    }

    /**
     * The activated flag picks the success or failure texts and sizes: success shows a short
     * label, a second label before the OK button and a third after it, while failure shows one
     * taller label and the button.
     */
    public static Screen createActivatedScreen(final boolean activated) {

        Screen screen = new Screen("activatedscreen");
        screen.setWriterType(2);
        Layout layout = new Layout();
        layout.setType(2);
        screen.setLayout(layout);
        ImageView rennolix = new ImageView("logo", "/res/rennolix.png");
        rennolix.setBorderSize(0);
        screen.addChild(rennolix);

        BuyText buyText = new BuyText("activatedlabel");
        buyText.setText(activated ? EMidlet.getInstance().getProperties().getBuySuccess() : EMidlet.getInstance().getProperties().getBuyFail());
        // The first label is 30 pixels high on success and 100 on failure, both 20 pixels narrower
        // than the virtual width.
        buyText.setSize(ResolutionHandler.getInstance().getCurrentWidth() - 20, activated ? 30 : 100);
        buyText.setBgColor(0xffffffff);
        buyText.setFgColor(0x00ffffff);
        buyText.setBorderSize(0);
        screen.addChild(buyText);

        if (activated) {
            buyText = new BuyText("activatedlabel2");
            buyText.setText(EMidlet.getInstance().getProperties().getBuySuccess2());
            buyText.setSize(ResolutionHandler.getInstance().getCurrentWidth() - 20, 60);
            buyText.setBgColor(0xffffffff);
            buyText.setFgColor(0x00ffffff);
            buyText.setBorderSize(0);
            screen.addChild(buyText);
        }

        Button okButton = new Button("startgame");
        okButton.setText(EMidlet.getInstance().getProperties().getBuyOK());
        okButton.setBgColor(0xffffffff);
        okButton.setSelectedBgColor(0x800000);
        okButton.setFgColor(0x00ffffff);
        okButton.setActionListener(new IActionListener() {

            public void addAction(int type, Action action) {
            }

            // The CHANGESCREENTO action runs before the removals. On success it moves to intro and
            // removes both the activated and activation screens; on failure it returns to the
            // still-registered activation screen and removes only this one.
            public void actionPerformed() {
                Action action = new Action(this, "CHANGESCREENTO", activated ? "intro" : "activationscreen");
                action.doAction();
                ScreenHolder.getInstance().removeScreen("activatedscreen");
                if (activated) {
                    ScreenHolder.getInstance().removeScreen("activationscreen");
                }

            }

            public void onSelected() {
            }

            public void onDeselected() {
            }

            public void onValueChange(String value) {
            }

            public void onShown() {
            }

            public void onClose() {
            }

            public void onAnimationTimeChange() {
            }
        });
        screen.addChild(okButton);

        // Added after the OK button, so this label comes after it in the screen's child order.
        if (activated) {
            buyText = new BuyText("activatedlabel3");
            buyText.setText(EMidlet.getInstance().getProperties().getBuySuccess3());
            buyText.setSize(ResolutionHandler.getInstance().getCurrentWidth() - 20, 40);
            buyText.setBgColor(0xffffffff);
            buyText.setFgColor(0x00ffffff);
            buyText.setBorderSize(0);
            screen.addChild(buyText);
        }

        ScreenHolder.getInstance().addScreen(screen, true);
        return screen;
    }
}
