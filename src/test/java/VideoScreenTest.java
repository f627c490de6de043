import static org.junit.Assert.assertEquals;

import com.hellomoto.fullscreen.FullCn;
import com.rennolix.efw.controller.VideoHandler;
import com.rennolix.efw.manager.Action;
import com.rennolix.efw.manager.IActionListener;
import com.rennolix.efw.ui.ScreenHolder;
import com.rennolix.efw.ui.VideoScreen;

import javax.microedition.media.PlayerListener;

import org.junit.Test;

/**
 * A video screen on the program's own canvas hands on to its listener when the video cannot be
 * played, on a key press, on a pointer release and at the end of the video.
 */
public class VideoScreenTest {

    private int handedOn;

    @Test
    public void videoScreenHandsOnWhenTheVideoCannotPlayOnKeyOnPointerAndAtTheEnd() throws Exception {
        Phone.start("memory");
        VideoScreen video = new VideoScreen("video", "/res/intro.3gp", (FullCn) Phone.canvas());
        video.setActionListener(new IActionListener() {

            public void addAction(int type, Action action) {
            }

            public void actionPerformed() {
                handedOn++;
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
        ScreenHolder.getInstance().addScreen(video, true);
        new Action(this, "OPENMENU", "video").doAction();
        Phone.waitUntil(() -> handedOn > 0);
        assertEquals(1, handedOn);

        Phone.press(Phone.FIRE);
        assertEquals(2, handedOn);
        Phone.click(10, 10);
        assertEquals(3, handedOn);
        VideoHandler.getInstance().playerUpdate(null, PlayerListener.END_OF_MEDIA, null);
        assertEquals(4, handedOn);
    }
}
