/*
 * Player listener that ignores every callback: video ready, video events and playback completion
 * all do nothing.
 */
package com.jalnelin.player.controls;

import com.jalnelin.player.VtnPlayerListener;
import com.jalnelin.player.VtnVideoInfo;

class EmptyPlayerListener implements VtnPlayerListener {

    @Override
    public void onVtnVideoReady(VtnVideoInfo videoInfo) {

    }

    @Override
    public void onVtnVideoEvent(String eventType) {

    }

    @Override
    public void onVtnVideoPlaybackCompleted() {

    }
}
