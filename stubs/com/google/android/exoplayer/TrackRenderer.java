package com.google.android.exoplayer;

/** Stand-in for ExoPlayer r1's TrackRenderer: a renderer over a source the player loads from. */
public abstract class TrackRenderer {
    protected final SampleSource source;

    protected TrackRenderer(SampleSource source) {
        this.source = source;
    }

    /** Called by the player on each pass with the playback position. */
    protected void render(long positionMs) {
    }

    /** Called when the player drops this renderer. */
    protected void disable() {
    }
}
