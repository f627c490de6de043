/*
 * Stand-in for the JSR-135 (MMAPI) video control, which MicroEmulator does not have and no
 * registry serves. It holds only the members VideoHandler calls. A device without video gives no
 * such control from its players, so VideoHandler treats the video as finished.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;

/**
 * Extends Control directly, not GUIControl as in JSR-135, and lacks getSnapshot.
 */
public interface VideoControl extends Control {

    int USE_DIRECT_VIDEO = 1;

    Object initDisplayMode(int mode, Object arg);

    void setDisplayLocation(int x, int y);

    void setDisplayFullScreen(boolean fullScreenMode) throws javax.microedition.media.MediaException;

    void setVisible(boolean visible);

    int getSourceWidth();

    int getSourceHeight();
}
