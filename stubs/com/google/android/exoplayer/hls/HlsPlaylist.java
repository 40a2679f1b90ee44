package com.google.android.exoplayer.hls;

/** Stand-in for ExoPlayer r1's HlsPlaylist: a parsed master or media playlist and its URL. */
public abstract class HlsPlaylist {
    public static final int TYPE_MASTER = 0;
    public static final int TYPE_MEDIA = 1;

    public final String baseUri;
    public final int type;

    protected HlsPlaylist(String baseUri, int type) {
        this.baseUri = baseUri;
        this.type = type;
    }
}
