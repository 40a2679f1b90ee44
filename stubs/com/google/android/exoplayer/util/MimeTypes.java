package com.google.android.exoplayer.util;

/** Stand-in for ExoPlayer r1's MimeTypes: the SubRip type of side-loaded subtitles. */
public final class MimeTypes {
    public static final String APPLICATION_SUBRIP = "application/x-subrip";
}
