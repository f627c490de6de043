/*
 * Callbacks from VideoHandler: the canvas was assigned, or a video ended or could not play.
 */
package com.rennolix.efw.controller;

public interface IVideoListener {

    public void onVideoFinished();

    public void onHandlerLoaded();
}
