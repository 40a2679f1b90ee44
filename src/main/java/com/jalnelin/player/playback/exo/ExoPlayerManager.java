/*
 * A front for a single ExoVideoPlayer held in a static field, so building a new manager releases
 * and replaces the player an earlier manager made. Every other call is forwarded only when a
 * player exists. Without one, queries return 0, false or null and commands do nothing.
 */
package com.jalnelin.player.playback.exo;

import android.media.MediaPlayer;
import android.widget.VideoView;

import com.jalnelin.player.controls.PlaybackListener;
import com.jalnelin.player.playback.PlaybackConfig;

import app.core.util.AppLog;

public class ExoPlayerManager {

    /**
     * Static, so every manager instance sees the same player and the most recently constructed one
     * wins.
     */
    protected static ExoVideoPlayer core;

    public ExoPlayerManager(VideoView vView, String streamUri, PlaybackConfig config) {
        try {
            // The previous player is released before the new one is built.
            if (core != null) {
                core.release();
            }
            core = new ExoVideoPlayer(vView, streamUri, config);
        } catch (NoClassDefFoundError | ClassCastException e) {
            AppLog.error("EXOPLAYER UNAVAILABLE");
        }
    }

    public void release() {
        if (core != null) {
            core.release();
        }
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        if (core != null) {
            core.setOnErrorListener(l);
        }
        // With no player, the listener is called at once with (null, 0, 0), so the caller hears of
        // the failure right away instead of waiting for an event that can't come.
        if (core == null && l != null) {
            l.onError(null, 0, 0);
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        if (core != null) {
            core.setOnPreparedListener(l);
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        if (core != null) {
            core.setOnCompletionListener(l);
        }
    }

    public void setPlaybackListener(PlaybackListener l) {
        if (core != null) {
            core.setPlayerCallback(l);
        }
    }

    public void setPlayInBackground(boolean playInBackground) {
        if (core != null) {
            core.setPlayInBackground(playInBackground);
        }
    }

    /**
     * True once any constructor has stored a player; release does not set core back to null.
     */
    public boolean isActive() {
        return core != null;
    }

    public String getSource() {
        String result = null;
        if (core != null) {
            result = core.getStreamUrl();
        }
        return result;
    }

    public boolean isPlaying() {
        boolean result = false;
        if (core != null) {
            result = core.isPlaying();
        }
        return result;
    }

    public int getDuration() {
        int result = 0;
        if (core != null) {
            result = core.getDuration();
        }
        return result;
    }

    public int getBufferPercentage() {
        int result = 0;
        if (core != null) {
            result = core.getBufferPercentage();
        }
        return result;
    }

    public int getCurrentPosition() {
        int result = 0;
        if (core != null) {
            result = core.getCurrentPosition();
        }
        return result;
    }

    public void seekTo(int pos) {
        if (core != null) {
            AppLog.error("seekTo: " + pos);
            core.seekTo(pos);
        }
    }

    /**
     * Resumes through start, while reset below calls stop.
     */
    public void restart() {
        if (core != null) {
            core.start();
        }
    }

    public void pause() {
        if (core != null) {
            core.pause();
        }
    }

    public void showSettings() {
        if (core != null) {
            core.showSettings();
        }
    }

    public void reset() {
        if (core != null) {
            core.stop();
        }
    }

}
