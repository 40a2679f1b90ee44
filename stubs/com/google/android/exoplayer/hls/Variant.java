package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.chunk.Format;

/** Stand-in for ExoPlayer r1's Variant: a master playlist entry, its media playlist URL and format. */
public final class Variant {
    public final String url;
    public final Format format;

    public Variant(String url, Format format) {
        this.url = url;
        this.format = format;
    }
}
