package com.google.android.exoplayer.chunk;

import com.google.android.exoplayer.upstream.DataSpec;

/** Stand-in for ExoPlayer r1's Chunk: one unit a chunk source asks to load. */
public class Chunk {
    public static final int TYPE_MEDIA = 1;
    public static final int TYPE_MANIFEST = 4;

    public final int type;
    public final DataSpec dataSpec;
    public final Format format;
    public int trigger;
    public int parentId;

    public Chunk(DataSpec dataSpec, int type, Format format) {
        this.dataSpec = dataSpec;
        this.type = type;
        this.format = format;
    }
}
