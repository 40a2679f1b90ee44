package com.google.android.exoplayer.upstream;

/** Stand-in for ExoPlayer r1's BandwidthMeter: its listener of transfer samples. */
public interface BandwidthMeter {
    interface EventListener {
        void onBandwidthSample(int elapsedMs, long bytes, long bitrate);
    }
}
