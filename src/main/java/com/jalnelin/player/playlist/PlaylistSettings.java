/*
 * Holds a playlist's settings, read once in the constructor and never changed after.
 * PlaylistParser passes an empty object when the key is absent, so every value then falls back to
 * 0 or false.
 */
package com.jalnelin.player.playlist;

import org.json.JSONObject;

/**
 * A playlist's "settings": VAST wrapper depth, ad timeout in seconds, autoplay.
 */
public class PlaylistSettings {
    private final int maxWrapperDepth;
    private final int adTimeout;
    private final boolean autoplay;

    public PlaylistSettings(JSONObject json) {
        maxWrapperDepth = json.optInt("maxWrapperDepth");
        adTimeout = json.optInt("adTimeout");
        autoplay = json.optBoolean("autoplay");
    }

    public int getMaxWrapperDepth() {
        return maxWrapperDepth;
    }

    public int getAdTimeout() {
        return adTimeout;
    }

    public boolean isAutoplay() {
        return autoplay;
    }
}
