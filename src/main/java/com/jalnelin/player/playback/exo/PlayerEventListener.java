/*
 * Turns ExoPlayer state changes into the MediaPlayer-style callbacks held by ExoVideoPlayer and
 * drives its recovery. Each new state is stored in core.playbackState, which BufferingTimeoutTask
 * reads. Entering buffering schedules the live buffer check, and ending fires the completion
 * listener. An error releases the player and starts a reconnect.
 */
package com.jalnelin.player.playback.exo;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;

import app.core.util.AppLog;

class PlayerEventListener implements ExoPlayer.Listener {

    final ExoVideoPlayer core;

    PlayerEventListener(ExoVideoPlayer core) {
        this.core = core;
    }

    @Override
    public void onPlayWhenReadyCommitted() {
        AppLog.info(this.core.TAG, "onPlayWhenReadyCommitted");
    }

    @Override
    public void onPlayerError(ExoPlaybackException ex) {
        AppLog.warn(this.core.TAG, "onPlayerError: " + ex.getLocalizedMessage());
        this.core.needsPrepare = true;
        this.core.releasePlayer();
        this.core.reconnectPlayer();
        // The error listener fires at most once because it is cleared after the call, so later
        // errors only reconnect.
        if (this.core.errorListener != null) {
            this.core.errorListener.onError(null, 0, 0);
            this.core.errorListener = null;
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        String text = "onPlayerStateChanged: ";
        text += playWhenReady + "," + playbackState + "=";
        this.core.playbackState = playbackState;
        switch (playbackState) {
            case ExoPlayer.STATE_BUFFERING:
                text += "BUFFERING";
                this.core.scheduleLiveBufferCheck();
                break;
            case ExoPlayer.STATE_ENDED:
                text += "ENDED";
                if (this.core.completionListener != null) {
                    // Listeners get null in place of a MediaPlayer.
                    this.core.completionListener.onCompletion(null);
                }
                break;
            case ExoPlayer.STATE_IDLE:
                text += "IDLE";
                break;
            case ExoPlayer.STATE_PREPARING:
                text += "PREPARING";
                // preparePending makes onPrepared fire once per prepare. For example, PREPARING,
                // READY, BUFFERING, READY calls it only on the first READY.
                this.core.preparePending = true;
                break;
            case ExoPlayer.STATE_READY:
                text += "READY";
                if (this.core.preparePending) {
                    this.core.preparePending = false;
                    if (this.core.preparedListener != null) {
                        this.core.preparedListener.onPrepared(null);
                    }
                }
                break;
            default:
                text += "UNKNOWN";
                break;
        }
        AppLog.warn(this.core.TAG, text);
        this.core.logBufferStatus();
    }

}
