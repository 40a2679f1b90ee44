package com.google.android.exoplayer.chunk;

/** Stand-in for ExoPlayer r1's ChunkOperationHolder: a chunk source's answer, the next chunk to load. */
public final class ChunkOperationHolder {
    public Chunk chunk;
    public boolean endOfStream;
}
