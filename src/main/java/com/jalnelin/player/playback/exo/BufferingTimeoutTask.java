/*
 * A runnable that, if the player is still buffering when it runs, gives up on the stalled player
 * and starts a reconnect.
 */
package com.jalnelin.player.playback.exo;

import com.google.android.exoplayer.ExoPlayer;

class BufferingTimeoutTask implements Runnable {

    final ExoVideoPlayer core;

    BufferingTimeoutTask(ExoVideoPlayer core) {
        this.core = core;
    }

    @Override
    public void run() {
        // Any other state means buffering ended in time, so nothing happens.
        if (this.core.playbackState == ExoPlayer.STATE_BUFFERING) {
            this.core.bufferingTimedOut = true;
            this.core.playbackState = -9999; // just a cancel flag
            this.core.releasePlayer();
            // ReconnectTask prepares again only while needsPrepare is true.
            this.core.needsPrepare = true;
            this.core.reconnectPlayer();
        }
    }

}
