package com.google.android.exoplayer.upstream;

import android.net.Uri;

/** Stand-in for ExoPlayer r1's DataSpec: where a chunk's data lives. */
public final class DataSpec {
    public final Uri uri;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
