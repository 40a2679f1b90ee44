package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.chunk.Chunk;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.upstream.DataSpec;

/** Stand-in for ExoPlayer r1's TsChunk: one media segment; chunkIndex is its media sequence number. */
public final class TsChunk extends Chunk {
    public final int chunkIndex;
    public final long startTimeUs;
    public final long endTimeUs;

    public TsChunk(DataSpec dataSpec, Format format, long startTimeUs, long endTimeUs, int chunkIndex) {
        super(dataSpec, TYPE_MEDIA, format);
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        this.chunkIndex = chunkIndex;
    }
}
