package com.jalnelin.player.playlist;

import org.json.JSONObject;

/**
 * One subtitle file of a playlist ("items"). The name is the track's language code: PlaybackConfig
 * matches it against the device language or the code chosen in the subtitle dialog.
 */
public class SubtitleTrack {
    private final String name;
    private final String label;
    private final String file;
    private final boolean isDefault;

    public SubtitleTrack(JSONObject json) {
        name = json.optString("name", null);
        label = json.optString("label", null);
        file = json.optString("file", null);
        isDefault = json.optBoolean("isDefault");
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return name;
    }

    public String getLanguage() {
        return name;
    }

    public String getLanguageCode() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    /** The subtitle file's URL (VideoView path). */
    public String getFile() {
        return file;
    }

    /** The same URL (ExoPlayer path). */
    public String getUrl() {
        return file;
    }
}
