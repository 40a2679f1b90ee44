package com.google.android.exoplayer.chunk;

/** Stand-in for ExoPlayer r1's chunk Format: a variant's size and bitrate (-1 when not given). */
public class Format {
    public final int width;
    public final int height;
    public final int bitrate;

    public Format(int width, int height, int bitrate) {
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
    }
}
