package com.google.android.exoplayer.text;

import java.util.List;

/** Stand-in for ExoPlayer r1's TextRenderer: receives the cues to show, an empty list for none. */
public interface TextRenderer {
    void onCues(List<Cue> cues);
}
