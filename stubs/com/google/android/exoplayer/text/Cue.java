package com.google.android.exoplayer.text;

/** Stand-in for ExoPlayer r1's Cue: the text shown for a while. */
public class Cue {
    public final CharSequence text;

    public Cue(CharSequence text) {
        this.text = text;
    }
}
