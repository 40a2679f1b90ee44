package com.jalnelin.player.playlist.model;

import com.jalnelin.player.playlist.AdConfig;
import com.jalnelin.player.playlist.AdPolicy;
import com.jalnelin.player.playlist.PlaylistFormat;
import com.jalnelin.player.playlist.PlaylistSettings;
import com.jalnelin.player.playlist.PlaylistSource;
import com.jalnelin.player.playlist.PlaylistTrigger;
import com.jalnelin.player.playlist.SubtitleTrack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fields of a playlist item, filled by PlaylistParser from the reply's "media" object.
 */
public abstract class PlaylistItemBase {
    protected int position, bitrate, width, height, version, startIndex, firstIndex, lastIndex, selectedIndex;
    protected String thumbnail, title, name, label, logo, imageUrl, caption, description, aspectRatio, streamUrl, id;
    protected String contentId, contentType, subtitle, poster, mimeType, streamType, castUrl;
    protected long duration;
    protected PlaylistFormat format;
    protected PlaylistSource source;
    protected AdConfig adConfig;
    protected PlaylistSettings settings;
    protected AdPolicy adPolicy;
    protected List<SubtitleTrack> items = new ArrayList<>();
    protected List<PlaylistTrigger> triggers = new ArrayList<>();
    /** The URL lists of the "tracking" object, by key. */
    protected Map<String, List<String>> stringLists = new HashMap<>();

    /**
     * An empty list when the key is missing.
     */
    public List<String> getStringList(String key) {
        List<String> list = stringLists.get(key);
        return list != null ? list : Collections.<String>emptyList();
    }
}
