/*
 * Passes subtitle cues from the text track to the player callback as plain strings and logs each
 * one.
 */
package com.jalnelin.player.playback.exo;

import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.text.TextRenderer;

import java.util.List;

import app.core.util.AppLog;

class SubtitleRenderer implements TextRenderer {

    final ExoVideoPlayer core;

    SubtitleRenderer(ExoVideoPlayer core) {
        this.core = core;
    }

    @Override
    public void onCues(List<Cue> cues) {
        AppLog.debug(this.core.TAG, "SUBTITLE: " + cues + ", " + this.core.playerCallback);
        if (core.playerCallback != null) {
            // An empty string is sent first so the previous subtitle is cleared, even when cues is
            // null or empty.
            core.playerCallback.onSubtitleText("");
        }
        if (cues != null) {
            for (int i = 0; i < cues.size(); i++) {
                // A NullPointerException from one cue is logged and the loop moves on, so one bad
                // cue doesn't drop the rest.
                try {
                    AppLog.debug(this.core.TAG, "SUBTITLE: " + cues.get(i).text);
                    if (core.playerCallback != null) {
                        // Each cue is sent on its own, so with two cues the callback receives "",
                        // then the first text, then the second.
                        core.playerCallback.onSubtitleText(String.valueOf(cues.get(i).text));
                    }
                } catch (NullPointerException e) {
                    AppLog.printError(e.getMessage());
                }
            }
        }
    }

}
