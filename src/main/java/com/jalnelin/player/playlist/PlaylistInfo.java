/*
 * Read-only accessors for a playlist item's tracking URL lists. There is one list per playback or
 * interaction event, such as impression, start, quartiles, pause, resume, mute, click, skip,
 * fullscreen, replay and viewability, plus a single cast URL. Playlist creates one instance lazily
 * and shares it between its ad-info and tracking getters. Each getter returns its stored list
 * reference, so any change a caller makes to a list is seen by every other caller of that getter.
 */
package com.jalnelin.player.playlist;

import com.jalnelin.player.playlist.model.PlaylistInfoBase;
import com.jalnelin.player.playlist.model.PlaylistItemBase;

import java.util.List;

public class PlaylistInfo extends PlaylistInfoBase {
    public PlaylistInfo(PlaylistItemBase playlist) {
        super(playlist);
    }

    public List<String> getImpressionUrls() {
        return this.impressionUrls;
    }

    public List<String> getComplete() {
        return this.completeUrls;
    }

    public List<String> getStart() {
        return this.startUrls;
    }

    public List<String> getFirstQuartile() {
        return this.firstQuartileUrls;
    }

    public List<String> getUnmuteUrls() {
        return this.unmuteUrls;
    }

    public List<String> getMidpoint() {
        return this.midpointUrls;
    }

    public List<String> getClickTrackingUrls() {
        return this.clickTrackingUrls;
    }

    public List<String> getMuteUrls() {
        return this.muteUrls;
    }

    public List<String> getResume() {
        return this.resumeUrls;
    }

    public List<String> getPause() {
        return this.pauseUrls;
    }

    public List<String> getClickUrls() {
        return this.clickUrls;
    }

    public List<String> getThirdQuartile() {
        return this.thirdQuartileUrls;
    }

    public List<String> getError() {
        return this.errorUrls;
    }

    public List<String> getSkipUrls() {
        return this.skipUrls;
    }

    public List<String> getFullscreen() {
        return this.fullscreenUrls;
    }

    /**
     * Several getters are named after the event alone, without a Urls suffix, but each one still
     * returns a list of URLs.
     */
    public List<String> getAutoplay() {
        return this.autoplayUrls;
    }

    public List<String> getPlayClicked() {
        return this.playClickedUrls;
    }

    public List<String> getReplay() {
        return this.replayUrls;
    }

    public List<String> getViewability() {
        return this.viewabilityUrls;
    }

    public List<String> getViewed() {
        return this.viewedUrls;
    }

    /** Pinged when a cast device accepts the content. */
    public String getCastUrl() {
        return this.castUrl;
    }
}
