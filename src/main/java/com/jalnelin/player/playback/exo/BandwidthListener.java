/*
 * Logs each bandwidth sample, with its elapsed time, byte count and rate, under the owning
 * player's tag at debug level, and changes no state.
 */
package com.jalnelin.player.playback.exo;

import com.google.android.exoplayer.upstream.BandwidthMeter;

import app.core.util.AppLog;

class BandwidthListener implements BandwidthMeter.EventListener {

    final ExoVideoPlayer core;

    BandwidthListener(ExoVideoPlayer core) {
        this.core = core;
    }

    @Override
    public void onBandwidthSample(int elapsedMs, long bytes, long bps) {
        AppLog.debug(this.core.TAG, "onBandwidthSample: " + elapsedMs + ", " + bytes + ", " + bps);
    }

}
