package com.jalnelin.player;

/**
 * Host callbacks for the video that a player view loads.
 */
public interface VtnPlayerListener {
    void onVtnVideoReady(VtnVideoInfo videoInfo);

    void onVtnVideoEvent(String eventType);

    void onVtnVideoPlaybackCompleted();
}
