package com.google.android.exoplayer;

/** Stand-in for ExoPlayer r1's MediaCodecUtil: only its decoder query error. */
public final class MediaCodecUtil {
    public static class DecoderQueryException extends Exception {
    }
}
