package com.google.android.exoplayer;

/** Stand-in for ExoPlayer r1's MediaFormat: the mime type of a side-loaded text track. */
public final class MediaFormat {
    public static final int NO_VALUE = -1;

    public final String mimeType;

    private MediaFormat(String mimeType) {
        this.mimeType = mimeType;
    }

    public static MediaFormat createTextFormat(int trackId, String mimeType, int bitrate, long durationUs, String language) {
        return new MediaFormat(mimeType);
    }
}
