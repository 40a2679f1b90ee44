package com.google.android.exoplayer;

import android.os.Handler;

import com.google.android.exoplayer.upstream.DefaultAllocator;

/**
 * Stand-in for ExoPlayer r1's DefaultLoadControl: loads below the low watermark and goes on until
 * the high one, reporting each change of loading to its listener.
 */
public class DefaultLoadControl implements LoadControl {

    public interface EventListener {
        void onLoadingChanged(boolean loading);
    }

    private final Handler handler;
    private final EventListener listener;
    private final int lowWatermarkMs, highWatermarkMs;
    private boolean loading;

    public DefaultLoadControl(DefaultAllocator allocator) {
        this(allocator, null, null, 15000, 30000, 0.2f, 0.8f);
    }

    /** Nothing is held in memory, so the buffer-load fractions play no part. */
    public DefaultLoadControl(DefaultAllocator allocator, Handler handler, EventListener listener,
                              int lowWatermarkMs, int highWatermarkMs, float lowBufferLoad, float highBufferLoad) {
        this.handler = handler;
        this.listener = listener;
        this.lowWatermarkMs = lowWatermarkMs;
        this.highWatermarkMs = highWatermarkMs;
    }

    @Override
    public boolean update(long bufferedAheadMs) {
        boolean next = bufferedAheadMs < lowWatermarkMs || (loading && bufferedAheadMs < highWatermarkMs);
        if (next != loading) {
            loading = next;
            if (handler != null && listener != null) {
                handler.post(() -> listener.onLoadingChanged(next));
            }
        }
        return next;
    }
}
