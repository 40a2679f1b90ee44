package com.jalnelin.player.playlist;

import org.json.JSONObject;

/**
 * A playlist's "adPolicy": whether pre- and post-roll play again when the playlist is replayed.
 */
public class AdPolicy {
    private final boolean replayAds;

    public AdPolicy(JSONObject json) {
        replayAds = json.optBoolean("replayAds");
    }

    public boolean shouldReplayAds() {
        return replayAds;
    }
}
