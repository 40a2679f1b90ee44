package com.jalnelin.player.controls;

import com.jalnelin.utils.VtnFullscreenListener;

/**
 * Stands in when the host sets no fullscreen listener: requests are ignored and the player never
 * reports fullscreen.
 */
class NoOpFullscreenListener implements VtnFullscreenListener {

    @Override
    public boolean isVtnVideoInFullscreen() {
        return false;
    }

    @Override
    public void toggleVtnFullscreen(boolean fullscreen) {

    }
}
