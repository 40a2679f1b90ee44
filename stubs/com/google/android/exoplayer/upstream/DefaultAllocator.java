package com.google.android.exoplayer.upstream;

/** Stand-in for ExoPlayer r1's DefaultAllocator: the stand-in player holds no media, so it allocates nothing. */
public final class DefaultAllocator {
    public DefaultAllocator(int individualAllocationSize) {
    }
}
