package com.jalnelin.player.playlist;

import org.json.JSONObject;

/**
 * The live ad settings of a playlist ("adConfig"): the marker URL polled for ad breaks and the ad
 * tag URL played in them.
 */
public class AdConfig {
    private final boolean enabled;
    private final int adCount;
    private final int maxDelaySeconds;
    private final String markerUrl;
    private final String adUrl;

    public AdConfig(JSONObject json) {
        enabled = json.optBoolean("enabled");
        adCount = json.optInt("adCount");
        maxDelaySeconds = json.optInt("maxDelaySeconds");
        markerUrl = json.optString("markerUrl", null);
        adUrl = json.optString("adUrl", null);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getMaxDelaySeconds() {
        return maxDelaySeconds;
    }

    public String getMarkerUrl() {
        return markerUrl;
    }

    public String getAdUrl() {
        return adUrl;
    }
}
