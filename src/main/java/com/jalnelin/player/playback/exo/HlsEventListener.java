/*
 * Listens to the HLS sample source and logs load starts, completions, cancellations and format
 * changes, printing the player's buffer status after completions and format switches. A load error
 * is the one event that changes state: it marks the player for a fresh prepare and asks it to
 * reconnect.
 */
package com.jalnelin.player.playback.exo;

import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.hls.HlsSampleSource;

import java.io.IOException;

import app.core.util.AppLog;

class HlsEventListener implements HlsSampleSource.EventListener {

    final ExoVideoPlayer core;

    HlsEventListener(ExoVideoPlayer core) {
        this.core = core;
    }

    @Override
    public void onDownstreamFormatChanged(int sourceId, Format format, int trigger, long mediaTimeMs) {
        // The format may be null, in which case bitrate and height are logged as empty strings.
        AppLog.debug(this.core.TAG, "onDownstreamFormatChanged: " + sourceId + ", " + mediaTimeMs + ", " + ((format != null) ? format.bitrate : "") + ", " + ((format != null) ? format.height : ""));
        this.core.logBufferStatus();
    }

    @Override
    public void onLoadCanceled(int sourceId, long bytesLoaded) {
        AppLog.info(this.core.TAG, "onLoadCanceled: " + sourceId + "," + bytesLoaded);
    }

    @Override
    public void onLoadCompleted(int sourceId, long bytesLoaded, int type, int trigger, Format format, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs) {
        AppLog.debug(this.core.TAG, "onLoadCompleted: " + sourceId + ", " + loadDurationMs + ", " + ((format != null) ? format.bitrate : "") + ", " + ((format != null) ? format.height : ""));
        this.core.logBufferStatus();
    }

    @Override
    public void onLoadError(int sourceId, IOException e) {
        AppLog.warn(this.core.TAG, "onLoadError: " + sourceId + "," + e.getLocalizedMessage());
        // needsPrepare is set before reconnectPlayer because ReconnectTask checks it to decide
        // whether to prepare again.
        this.core.needsPrepare = true;
        this.core.reconnectPlayer();
    }

    @Override
    public void onLoadStarted(int sourceId, long length, int type, int trigger, Format format, long mediaStartTimeMs, long mediaEndTimeMs) {
        AppLog.debug(this.core.TAG, "onLoadStarted: " + sourceId + ", " + ((format != null) ? format.bitrate : "") + ", " + ((format != null) ? format.height : ""));
    }

    /**
     * Discarded upstream data needs no handling here.
     */
    @Override
    public void onUpstreamDiscarded(int sourceId, long mediaStartTimeMs, long mediaEndTimeMs) {

    }

}
