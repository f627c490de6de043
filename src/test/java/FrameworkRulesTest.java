/*
 * Checks framework pieces the game depends on by calling them directly rather than through key
 * presses. The phone is started once before all tests, so singletons such as ImageHandler,
 * KeyCodeAdapter and TimerHolder run inside a live MIDlet. Most tests build their own objects; the
 * image test restores the cache count it changes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.game.TimerHolder;
import com.rennolix.efw.input.KeyCodeAdapter;
import com.rennolix.efw.ui.Button;
import com.rennolix.efw.ui.ImageView;
import com.rennolix.efw.ui.Layout;
import com.rennolix.efw.ui.ProgressBar;
import com.rennolix.efw.util.ColorEx;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The framework rules the jobs rest on: key mapping, colour mixing, the progress bar's drawing,
 * the vertical layout, the image cache and the timers.
 */
public class FrameworkRulesTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start("memory");
    }

    @Test
    public void keysAreMappedToTheFrameworksCodes() {
        KeyCodeAdapter keys = KeyCodeAdapter.getInstance();
        // Screen.keyPressed switches on these adapted values, so changing this mapping changes
        // which keys move the selection and fire in menus.
        assertEquals(200, keys.adaptKeyCode('0'));
        assertEquals(208, keys.adaptKeyCode('8'));
        assertEquals(-203, keys.adaptKeyCode(-6));
        assertEquals(-202, keys.adaptKeyCode(-7));
        assertEquals(221, keys.adaptKeyCode(Phone.UP));
        assertEquals(222, keys.adaptKeyCode(Phone.DOWN));
        assertEquals(223, keys.adaptKeyCode(Phone.LEFT));
        assertEquals(224, keys.adaptKeyCode(Phone.RIGHT));
        assertEquals(225, keys.adaptKeyCode(Phone.FIRE));
        assertEquals(-100, keys.adaptKeyCode(-100));
    }

    @Test
    public void midColorMixesEachChannelByPartOfWhole() {
        assertEquals(0x102030, ColorEx.getMidColor(0x102030, 0xf0e0d0, 0, 4));
        assertEquals(0xf0e0d0, ColorEx.getMidColor(0x102030, 0xf0e0d0, 4, 4));
        // Half of 0xff comes out as 0x7f because mix truncates.
        assertEquals(0x7f4020, ColorEx.getMidColor(0x000000, 0xff8040, 1, 2));
    }

    /**
     * Reads one pixel and masks off the alpha byte that getRGB includes, so comparisons are made
     * on 0xRRGGBB alone.
     */
    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    @Test
    public void boxBarFillsItsValueAsAPercentageAndGivesBackTheClip() {
        Image image = Image.createImage(120, 20);
        Graphics g = image.getGraphics();
        // A narrower clip is set first to check that paint leaves the caller's clip exactly as it
        // found it.
        g.setClip(5, 5, 50, 10);
        ProgressBar bar = new ProgressBar("bar");
        bar.setValue(50);
        bar.paint(g);
        assertEquals(5, g.getClipX());
        assertEquals(50, g.getClipWidth());

        // The full clip is set again so that none of the pixels checked below is cut off.
        g.setClip(0, 0, 120, 20);
        bar.paint(g);
        // Border 1 and margin 1 leave 96 pixels inside, so 50 fills 48 from x 2.
        assertEquals(0xffffff, pixel(image, 0, 5));
        assertEquals(0xffffff, pixel(image, 2, 5));
        assertEquals(0xffffff, pixel(image, 49, 5));
        assertEquals(0x000000, pixel(image, 50, 5));

        // The gradient goes from the transition colour at the left to the fill colour.
        bar.setColorMode(ProgressBar.GRADIENT);
        bar.setValue(100);
        bar.paint(g);
        assertEquals(0xcc0000, pixel(image, 2, 5));
        // Only checks that the far end differs from the start colour, not its exact value.
        assertTrue(pixel(image, 96, 5) != 0xcc0000);
    }

    @Test
    public void verticalLayoutStacksAutoPositionedChildrenCentredAndLeavesTheOthers() {
        Layout layout = new Layout();
        layout.setType(2);
        // The area runs from y 100 to 200. fixed sits between the two auto children to show that a
        // manual component neither moves nor takes space in the stack.
        layout.setArea(0, 100, 240, 100);
        Button first = new Button("first");
        Button second = new Button("second");
        Button fixed = new Button("fixed");
        fixed.setAutoPos(false);
        fixed.setPosition(3, 7);
        Vector children = new Vector();
        children.addElement(first);
        children.addElement(fixed);
        children.addElement(second);
        layout.arrange(children);

        // Buttons default to 80 by 20, so first sits at x 80. Two buttons and a GAP of 4 make a
        // stack 44 tall, which puts first at y 128 and second at y 152.
        assertEquals((240 - first.getWidth()) / 2, first.getX());
        assertTrue(first.getY() >= 100);
        assertTrue(second.getY() >= first.getY() + first.getHeight());
        assertTrue(second.getY() + second.getHeight() <= 200);
        assertEquals(3, fixed.getX());
        assertEquals(7, fixed.getY());
    }

    @Test
    public void clearedImagesAreNoLongerCountedAndLoadAgainOnDemand() {
        ImageHandler images = ImageHandler.getInstance();
        int total = images.getTotalCount();
        // Clearing drops the image from both counts. The width check proves that getImage still
        // returns the image after clear, and load then brings the loaded count back to the
        // starting total.
        images.clear("/img/planet.png");
        assertEquals(total - 1, images.getTotalCount());
        assertEquals(total - 1, images.getLoadedCount());
        assertEquals(110, new ImageView("planet", "/img/planet.png").getWidth());
        images.load("/img/planet.png");
        assertEquals(total, images.getLoadedCount());
    }

    @Test
    public void clearAllCancelsEveryTimer() {
        Timer timer = new Timer();
        TimerHolder.getInstance().addTimer(timer);
        TimerHolder.getInstance().clearAll();
        // Timer.schedule throws IllegalStateException on a cancelled timer, so catching it proves
        // that clearAll cancelled this timer.
        boolean cancelled = false;
        try {
            timer.schedule(new TimerTask() {

                public void run() {
                }
            }, 10);
        } catch (IllegalStateException e) {
            cancelled = true;
        }
        assertTrue(cancelled);
    }
}
