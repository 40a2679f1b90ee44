package com.google.android.exoplayer;

/** Stand-in for ExoPlayer r1's ExoPlaybackException: the error a player reports to its listeners. */
public class ExoPlaybackException extends Exception {
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
