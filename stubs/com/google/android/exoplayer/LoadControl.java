package com.google.android.exoplayer;

/** Stand-in for ExoPlayer r1's LoadControl: decides whether a source goes on loading. */
public interface LoadControl {
    /** True while more should be loaded with bufferedAheadMs ahead of the playback position. */
    boolean update(long bufferedAheadMs);
}
