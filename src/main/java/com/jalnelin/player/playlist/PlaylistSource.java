/*
 * Read-only accessors for a playable source: its URL and its bitrate, returned as parsed.
 */
package com.jalnelin.player.playlist;

import com.jalnelin.player.playlist.model.PlaylistSourceBase;

public class PlaylistSource extends PlaylistSourceBase {
    public String getSourceUrl() {
        return this.sourceUrl;
    }

    public int getBitrate() {
        return this.bitrate;
    }
}
