package com.google.android.exoplayer.upstream;

import android.os.Handler;

/**
 * Stand-in for ExoPlayer r1's DefaultBandwidthMeter: posts each transfer of its data sources to the
 * listener as elapsed milliseconds, bytes and bits per second (-1 when too fast to time).
 */
public class DefaultBandwidthMeter implements BandwidthMeter {
    private final Handler handler;
    private final EventListener listener;

    public DefaultBandwidthMeter(Handler handler, EventListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    void onTransfer(long bytes, long elapsedMs) {
        if (handler != null && listener != null) {
            handler.post(() -> listener.onBandwidthSample((int) elapsedMs, bytes, elapsedMs > 0 ? bytes * 8000 / elapsedMs : -1));
        }
    }
}
