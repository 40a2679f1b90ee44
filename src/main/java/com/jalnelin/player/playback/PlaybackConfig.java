/*
 * Wraps either a playlist or a VAST ad into the settings a player needs, and the constructor used
 * decides which of content and adConfig is set while the other stays null. Queries about indices,
 * subtitles and aspect return 0, false or null when there is no playlist. The live, HLS and Google
 * IMA checks are worked out from the mime type, stream type, title and ad name copied at
 * construction. The view is not set by either constructor and is attached later through setView.
 */
package com.jalnelin.player.playback;

import android.view.ViewGroup;

import com.jalnelin.ad.loader.model.AdDescriptor;
import com.jalnelin.ad.vast.VastAd;
import com.jalnelin.player.playlist.Playlist;
import com.jalnelin.player.playlist.SubtitleTrack;

import java.util.List;

public class PlaybackConfig {

    /**
     * Filled from the playlist, or from the ad's media file when one exists, and read by
     * isHlsStream and isGoogleIma.
     */
    protected String mimeType;
    /**
     * isLive checks both this and streamType, so either one saying "live" is enough.
     */
    protected String streamMode;
    protected String streamType;
    /**
     * Null for an ad config, which is why every playlist getter checks it first.
     */
    private Playlist content;
    private VastAd adConfig;
    private String adName;
    private ViewGroup view;

    public PlaybackConfig(Playlist config) {
        this.content = config;

        this.mimeType = this.content.getMimeType();
        this.streamType = this.content.getStreamType();
        // The title, not a dedicated field, becomes the stream mode, so a playlist titled "Live"
        // counts as live.
        this.streamMode = this.content.getTitle();
    }

    public PlaybackConfig(VastAd config) {
        this.adConfig = config;

        AdDescriptor media = this.adConfig.getMediaFile();
        // An ad without a media file leaves mimeType and adName null, so isGoogleIma returns false
        // for it.
        if (media != null) {
            this.mimeType = media.getMimeType();
            this.adName = media.getName();
        }
    }

    public ViewGroup getView() {
        return this.view;
    }

    public void setView(ViewGroup viewGroup) {
        this.view = viewGroup;
    }

    /**
     * The three index getters return 0 for an ad config, the same as a playlist whose first index
     * is 0.
     */
    public int getFirstIndex() {
        int result = 0;
        if (this.content != null) {
            result = this.content.getFirstIndex();
        }
        return result;
    }

    public int getLastIndex() {
        int result = 0;
        if (this.content != null) {
            result = this.content.getLastIndex();
        }
        return result;
    }

    public int getSelectedIndex() {
        int result = 0;
        if (this.content != null) {
            result = this.content.getSelectedIndex();
        }
        return result;
    }

    public SubtitleTrack getDefaultTrack() {
        SubtitleTrack result = null;
        if (this.content != null) {
            result = this.content.getDefaultTrack();
        }
        return result;
    }

    /**
     * Language codes match ignoring case, and the first match wins if codes repeat. A null lang or no match
     * falls back to getDefaultTrack. For an ad config with a non-null lang, null is returned.
     */
    public SubtitleTrack findTrack(String lang) {
        SubtitleTrack result = null;
        if (lang == null) {
            result = this.getDefaultTrack();
        } else if (this.content != null) {
            List<SubtitleTrack> items = this.content.getItems();
            // A playlist with a null item list skips the search and also falls back to the default
            // track.
            if (items != null) {
                for (SubtitleTrack track : items) {
                    if (lang.equalsIgnoreCase(track.getLanguageCode())) {
                        result = track;
                        break;
                    }
                }
            }
            if (result == null) {
                result = this.getDefaultTrack();
            }
        }
        return result;
    }

    /**
     * Returns null for an ad config, and can also return null for a playlist that has no items.
     */
    public List<SubtitleTrack> getTracks() {
        List<SubtitleTrack> result = null;
        if (this.content != null) {
            result = this.content.getItems();
        }
        return result;
    }

    /**
     * Seconds of media the on-demand player buffers before playing. Playlists carry no such value,
     * so this is 0 and the player's 10 s floor applies.
     */
    public int getBufferSeconds() {
        return 0;
    }

    public boolean isFourByThree() {
        boolean result = false;
        if (this.content != null) {
            result = this.content.isFourByThree();
        }
        return result;
    }

    /**
     * HLS is reported only for live streams, so an on-demand stream with an HLS mime type returns
     * false.
     */
    public boolean isHlsStream() {
        boolean result = false;
        if (this.isLive() && this.mimeType != null) {
            result = ("application/x-mpegURL".equalsIgnoreCase(this.mimeType) ||
                    "application/vnd.apple.mpegURL".equalsIgnoreCase(this.mimeType));
        }
        return result;
    }

    /**
     * True if either streamType or streamMode equals "live" in any case. For example, streamType
     * "VOD" with title "Live" gives true, and an ad config, where both are null, gives false.
     */
    public boolean isLive() {
        boolean result = false;
        if (this.streamType != null) {
            result = this.streamType.toLowerCase().equalsIgnoreCase("live");
        }
        if (!result && this.streamMode != null) {
            result = this.streamMode.toLowerCase().equalsIgnoreCase("live");
        }
        return result;
    }

    /**
     * All three must hold: it is an ad config, the mime type matches and the ad name matches, each
     * compared ignoring case.
     */
    public boolean isGoogleIma() {
        boolean result = false;
        if (this.adConfig != null) {
            if ("application/vnd.jalnelin-googleima".equalsIgnoreCase(this.mimeType)) {
                if ("GoogleIMA".equalsIgnoreCase(this.adName)) {
                    result = true;
                }
            }
        }
        return result;
    }
}
