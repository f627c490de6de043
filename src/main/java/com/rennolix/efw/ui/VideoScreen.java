/*
 * A full-canvas screen that plays one video through the shared VideoHandler singleton, centered on
 * the canvas, and then hands control back through an IActionListener. The first paint after
 * construction or after keyPressed starts playback. Later paints only clear the background while
 * playing is true. The end of the video, any key press and a pointer release all lead to
 * keyPressed, which stops and clears the handler, resets playing and fires the action listener.
 */
package com.rennolix.efw.ui;

import com.hellomoto.fullscreen.FullCn;
import com.rennolix.efw.controller.IVideoListener;
import com.rennolix.efw.controller.VideoHandler;
import com.rennolix.efw.manager.IActionListener;

import javax.microedition.lcdui.Graphics;

public class VideoScreen implements  IScreen {

    String id;
    String path;
    FullCn canvas ;
    int bgColor;
    boolean playing;
    IVideoListener listener;
    IActionListener actionListener;
    boolean fullScreen;

    public VideoScreen( final String id , final String path, final FullCn canvas ) {

        this.id = id;
        this.path = path;
        this.canvas = canvas;
        this.bgColor = 0x000000;
        this.playing = false;
        
        // The handler calls onVideoFinished when playback ends; it is treated as a key press so
        // the same stop-and-leave path runs.
        this.listener = new IVideoListener() {

            public void onVideoFinished() {

                keyPressed(0);
            }
            
            public void onHandlerLoaded() {}

        };

    }

    public IActionListener getActionListener() {
        
        return actionListener;
    }

    public void setActionListener( final IActionListener  actionListener ) {
        
        this.actionListener = actionListener;
    }

    public int getBgColor() {

        return bgColor;

    }

    public void setBgColor( final int bgColor ) {

        this.bgColor = bgColor;

    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public String getId() {

        return id;

    }

    public void paint( final Graphics g ) {

        g.setColor( bgColor  );
        // Cleared on every paint, whether or not a video is playing.
        g.fillRect(0 , 0 , canvas.getWidth(), canvas.getHeight() );

        try {

            // Checks for the optional VideoControl class. If the platform lacks it, the catch
            // skips the video and fires the action listener on each paint.
            Class.forName("javax.microedition.media.control.VideoControl");
                // playing keeps repaints from restarting the video.
                if (!playing) {
                    playing = true;
                    // The shared VideoHandler reports to the screen whose video plays.
                    VideoHandler.getInstance().setListener( this.listener ) ;
                    VideoHandler.getInstance().initializeVideosOn(canvas);
                    VideoHandler.getInstance().play(path);
                    // Centering example: a canvas 240 wide and a video 176 wide give x =
                    // (240-176)/2 = 32.
                    int videoX = (canvas.getWidth() - VideoHandler.getInstance().getVideoWidth(path)) / 2 ;
                    int videoY = (canvas.getHeight() - VideoHandler.getInstance().getVideoHeight(path)) / 2 ;
                    VideoHandler.getInstance().setDisplayLocation(videoX,videoY);
                    VideoHandler.getInstance().setFullScreen(fullScreen);
                }

        } catch (ClassNotFoundException e) {

           if ( actionListener != null ) actionListener.actionPerformed();


        }


    }

    public void keyPressed(int keyCode) {

        VideoHandler.getInstance().stop(path);
        VideoHandler.getInstance().clear();
        // The video plays again when the screen is shown again.
        playing = false;
        if ( actionListener != null ) actionListener.actionPerformed();

    }

    public void keyReleased(int keyCode) {
    }
    public void keyRepeated(int keyCode) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerDragged(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
        // Tapping the screen ends the video the same way a key does.
        keyPressed(0);
    }

}
