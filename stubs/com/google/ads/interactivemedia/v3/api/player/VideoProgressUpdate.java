// Stand-in for the Google IMA SDK's playback position value, in milliseconds.
package com.google.ads.interactivemedia.v3.api.player;

public class VideoProgressUpdate {
    public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1, -1);

    public final long currentMs;
    public final long durationMs;

    public VideoProgressUpdate(long currentMs, long durationMs) {
        this.currentMs = currentMs;
        this.durationMs = durationMs;
    }
}
