package com.google.android.exoplayer;

import android.content.Context;

/** Stand-in for ExoPlayer r1's video renderer: decodes nothing; playback follows its source. */
public class MediaCodecVideoTrackRenderer extends TrackRenderer {
    public MediaCodecVideoTrackRenderer(Context context, SampleSource source, int videoScalingMode) {
        super(source);
    }
}
