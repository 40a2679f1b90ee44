package com.google.android.exoplayer;

import java.io.IOException;

/** Stand-in for ExoPlayer r1's SampleSource: what the stand-in player asks of a source. */
public interface SampleSource {
    /** Goes on loading for playback at positionMs; true once prepared. Throws the load error. */
    boolean continueBuffering(long positionMs) throws IOException;

    /** Milliseconds loaded up to, or Long.MAX_VALUE once loaded to the end. */
    long getBufferedPositionMs();

    /** Milliseconds, or -1 while unknown. */
    long getDurationMs();

    void seekTo(long positionMs);
}
