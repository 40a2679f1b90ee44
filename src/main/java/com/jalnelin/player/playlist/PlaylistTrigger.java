/*
 * A typed trigger entry with a URL; Playlist compares its type, ignoring case, against preroll and
 * postroll.
 */
package com.jalnelin.player.playlist;

import com.jalnelin.player.playlist.model.PlaylistTriggerBase;

public class PlaylistTrigger extends PlaylistTriggerBase {
    public String getUrl() {
        return this.url;
    }

    public String getType() {
        return this.type;
    }

    @Override
    public String toString() {
        return "TRIGGER: , " + this.type + ", " + getUrl();
    }
}
