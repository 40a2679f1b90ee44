package com.jalnelin.utils;

/**
 * The host owns fullscreen: the player asks it to switch and reads back the state it reports.
 */
public interface VtnFullscreenListener {
    boolean isVtnVideoInFullscreen();

    void toggleVtnFullscreen(boolean fullscreen);
}
