/*
 * Builds VideoScreens on the game canvas with counting listeners and checks that each way out
 * calls the listener's actionPerformed once. MainMenuNext counts in a volatile field and switches
 * to the intro screen, which lets the test wait on both. onTheScreen shows a screen and calls a
 * canvas event method by reflection within one serial call on the display's event thread, then
 * waits with Phone.settle. The end-of-media check goes through VideoHandler's player listener and
 * must reach only the screen being shown.
 */
import static org.junit.Assert.assertEquals;

import com.hellomoto.fullscreen.FullCn;
import com.rennolix.efw.controller.VideoHandler;
import com.rennolix.efw.manager.Action;
import com.rennolix.efw.manager.IActionListener;
import com.rennolix.efw.ui.ScreenHolder;
import com.rennolix.efw.ui.VideoScreen;

import java.lang.reflect.Method;
import java.util.Arrays;

import javax.microedition.lcdui.Displayable;
import javax.microedition.media.PlayerListener;

import org.junit.Test;

/**
 * A video screen on the program's own canvas hands on to its listener when the video cannot be
 * played, on a key press, on a pointer release and at the end of the video.
 */
public class VideoScreenTest {

    /**
     * Counts the hand-ons and goes on to the main menu, as a screen after a video does.
     */
    static class MainMenuNext implements IActionListener {

        /**
         * Volatile because actionPerformed may run off the test thread while waitUntil reads the
         * count.
         */
        volatile int handedOn;

        public void addAction(int type, Action action) {
        }

        public void actionPerformed() {
            handedOn++;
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
    }

    static VideoScreen videoScreen(String id, IActionListener listener) {
        // Every screen plays the same resource on the canvas Phone returns, cast to FullCn.
        VideoScreen video = new VideoScreen(id, "/res/intro.3gp", (FullCn) Phone.canvas());
        video.setActionListener(listener);
        ScreenHolder.getInstance().addScreen(video, true);
        return video;
    }

    /**
     * Shows the screen and hands the canvas the event on the event thread, so no repaint comes
     * between.
     */
    static void onTheScreen(String id, String event, Object[] xy) throws Exception {
        Displayable canvas = Phone.canvas();
        // The parameter types are all int, one per argument, so keyPressed gets one and
        // pointerReleased gets two.
        Class[] types = new Class[xy.length];
        Arrays.fill(types, int.class);
        // getDeclaredMethod finds only methods declared on the canvas's own class, not inherited
        // ones; setAccessible lets a protected one be called.
        Method method = canvas.getClass().getDeclaredMethod(event, types);
        method.setAccessible(true);
        Phone.display().getDisplay().callSerially(() -> {
            ScreenHolder.getInstance().setActiveScreenId(id);
            try {
                method.invoke(canvas, xy);
            } catch (Exception e) {
                // A failed invoke is rethrown unchecked, since the Runnable cannot throw a checked
                // exception.
                throw new RuntimeException(e);
            }
        });
        Phone.settle(Phone.display());
    }

    @Test
    public void videoScreenHandsOnWhenTheVideoCannotPlayOnKeyOnPointerAndAtTheEnd() throws Exception {
        Phone.start("memory");
        // Both screens are built before either plays: the one shown gets its video's end.
        MainMenuNext first = new MainMenuNext();
        MainMenuNext second = new MainMenuNext();
        videoScreen("video", first);
        videoScreen("other", second);
        new Action(this, "OPENMENU", "video").doAction();
        // The first showing cannot play the video, so it hands on once and the intro becomes
        // active.
        Phone.waitUntil(() -> first.handedOn > 0 && "intro".equals(Phone.activeScreen()));
        assertEquals(1, first.handedOn);
        assertEquals(0, second.handedOn);

        // Shown again, it tries its video again.
        new Action(this, "OPENMENU", "video").doAction();
        Phone.waitUntil(() -> first.handedOn > 1);
        assertEquals(2, first.handedOn);

        onTheScreen("video", "keyPressed", new Object[] {Integer.valueOf(Phone.FIRE)});
        assertEquals(3, first.handedOn);
        onTheScreen("video", "pointerReleased", new Object[] {Integer.valueOf(10), Integer.valueOf(10)});
        assertEquals(4, first.handedOn);
        // A null player with END_OF_MEDIA reaches only the first screen, the one shown last.
        VideoHandler.getInstance().playerUpdate(null, PlayerListener.END_OF_MEDIA, null);
        assertEquals(5, first.handedOn);
        assertEquals(0, second.handedOn);
    }
}
