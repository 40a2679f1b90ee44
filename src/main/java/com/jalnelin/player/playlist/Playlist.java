/*
 * A read-only view of one parsed playlist item: most getters return parsed fields, and a few
 * answers are derived from them. The default subtitle track is picked from the item list on
 * demand. Preroll and postroll triggers are found by type in the trigger list and cached for each
 * instance. The tracking info object is created lazily and shared by getAdInfo and getTracking.
 * Only these caches change after construction.
 */
package com.jalnelin.player.playlist;

import com.jalnelin.player.playlist.model.PlaylistItemBase;

import java.util.List;

public class Playlist extends PlaylistItemBase {
    /**
     * Set once getPreroll has searched, so a null prerollTrigger then means no preroll exists
     * rather than that no search has run yet.
     */
    private boolean prerollChecked = false;
    private PlaylistTrigger prerollTrigger;
    /**
     * Plays the same role for getPostroll as prerollChecked does for getPreroll.
     */
    private boolean postrollChecked = false;
    private PlaylistTrigger postrollTrigger;
    /**
     * Created on the first getAdInfo call and reused afterwards.
     */
    private PlaylistInfo adInfo;

    /**
     * True whenever a source object exists, whatever its URL holds.
     */
    public boolean hasMedia() {
        return getSource() != null;
    }

    /**
     * Returns the first track flagged as default, otherwise the first track, otherwise null for an
     * empty list. For example, tracks A, B(default), C give B.
     */
    public SubtitleTrack getDefaultTrack() {
    	SubtitleTrack first = null;
        for (SubtitleTrack v : getItems()) {
            if (v.isDefault()) {
                return v;
            }
            if (first == null) {
                first = v;
            }
        }
        return first;
    }

    public boolean isFourByThree() {
        // An exact, case-insensitive match, so a null ratio or one written differently, such as
        // 1.33, gives false.
        return "4:3".equalsIgnoreCase(getAspectRatio());
    }

    public AdConfig getAdConfig() {
        return this.adConfig;
    }

    public PlaylistInfo getAdInfo() {
        // Built from this playlist once; every later call returns the same instance, so all
        // callers share its lists.
        if (this.adInfo == null) {
            this.adInfo = new PlaylistInfo(this);
        }
        return this.adInfo;
    }

    public int getPosition() {
        return this.position;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public String getTitle() {
        return this.title;
    }

    public String getName() {
        return this.name;
    }

    public String getLabel() {
        return this.label;
    }

    public String getLogo() {
        return this.logo;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getCaption() {
        return this.caption;
    }

    public String getDescription() {
        return this.description;
    }

    public long getDuration() {
        return this.duration;
    }

    public int getBitrate() {
        return this.bitrate;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public String getAspectRatio() {
        return this.aspectRatio;
    }

    public PlaylistFormat getFormat() {
        return this.format;
    }

    public PlaylistSource getSource() {
        return this.source;
    }

    public boolean hasAdConfig() {
        return this.adConfig != null;
    }

    public String getStreamUrl() {
        return this.streamUrl;
    }

    public boolean hasPreroll() {
        // Goes through getPreroll, so the first call here runs the cached search.
        return getPreroll() != null;
    }

    public boolean hasPostroll() {
        return getPostroll() != null;
    }

    public String getId() {
        return this.id;
    }

    public int getVersion() {
        return this.version;
    }

    public List<SubtitleTrack> getItems() {
        return this.items;
    }

    public PlaylistSettings getSettings() {
        return this.settings;
    }

    public AdPolicy getAdPolicy() {
        return this.adPolicy;
    }

    /** The content tracking URLs; the same object as getAdInfo. */
    public PlaylistInfo getTracking() {
        return getAdInfo();
    }

    public int getStartIndex() {
        return this.startIndex;
    }

    public String getContentId() {
        return this.contentId;
    }

    public String getContentType() {
        return this.contentType;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getPoster() {
        return this.poster;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public String getStreamType() {
        return this.streamType;
    }

    /** With getLastIndex, the video's ratio: VideoPlayer takes last as width, first as height. */
    public int getFirstIndex() {
        return this.firstIndex;
    }

    public int getLastIndex() {
        return this.lastIndex;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public List<String> getValues(String key) {
        return getStringList(key);
    }

    // Searched once; the result is cached, including a missing trigger.
    public PlaylistTrigger getPreroll() {
        if (!this.prerollChecked) {
            this.prerollChecked = true;
            // The loop keeps scanning after a match, so with several preroll triggers the last one
            // in list order wins.
            for (PlaylistTrigger trigger : this.triggers) {
                if ("preroll".equalsIgnoreCase(trigger.getType())) {
                    this.prerollTrigger = trigger;
                }
            }
        }
        return this.prerollTrigger;
    }

    // Searched once; the result is cached, including a missing trigger.
    public PlaylistTrigger getPostroll() {
        if (!this.postrollChecked) {
            this.postrollChecked = true;
            // As with preroll, the last trigger typed postroll, ignoring case, is the one kept.
            for (PlaylistTrigger trigger : this.triggers) {
                if ("postroll".equalsIgnoreCase(trigger.getType())) {
                    this.postrollTrigger = trigger;
                }
            }
        }
        return this.postrollTrigger;
    }

    @Override
    public String toString() {
        // Calls getPreroll, so printing the playlist also fills the preroll cache.
        return "PLAYLIST: " + this.duration + ", " + this.id + ", " + this.streamUrl + ", " + this.logo + ", " + this.caption + ", " + this.thumbnail + ",\nPRE-ROLL: " + getPreroll();
    }
}
