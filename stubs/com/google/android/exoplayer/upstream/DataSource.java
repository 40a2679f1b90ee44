package com.google.android.exoplayer.upstream;

import java.io.IOException;

/** Stand-in for ExoPlayer r1's DataSource: reads a whole resource as text. */
public interface DataSource {
    String load(String uri) throws IOException;
}
