package com.google.android.exoplayer.hls;

import java.util.List;

/** Stand-in for ExoPlayer r1's HlsMasterPlaylist: the variants in listed order. */
public final class HlsMasterPlaylist extends HlsPlaylist {
    public final List<Variant> variants;

    public HlsMasterPlaylist(String baseUri, List<Variant> variants) {
        super(baseUri, TYPE_MASTER);
        this.variants = variants;
    }
}
