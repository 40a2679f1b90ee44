package com.google.android.exoplayer;

/** Stand-in for ExoPlayer r1's audio renderer: decodes nothing; playback follows its source. */
public class MediaCodecAudioTrackRenderer extends TrackRenderer {
    public MediaCodecAudioTrackRenderer(SampleSource source) {
        super(source);
    }
}
