package com.jalnelin.player.playlist;

import com.jalnelin.player.playlist.model.PlaylistInfoBase;
import com.jalnelin.player.playlist.model.PlaylistItemBase;

import java.util.List;

public class PlaylistInfo extends PlaylistInfoBase {
    /**
     * Playlist.getAdInfo creates one of these per playlist and caches it.
     */
    public PlaylistInfo(PlaylistItemBase playlist) {
        super(playlist);
    }

    /**
     * Each getter returns the stored list object itself, so changes made by callers affect this
     * instance.
     */
    public List<String> getImpressionUrls() {
        return this.impressionUrls;
    }

    public List<String> getCompleteUrls() {
        return this.completeUrls;
    }

    public List<String> getStartUrls() {
        return this.startUrls;
    }

    public List<String> getFirstQuartileUrls() {
        return this.firstQuartileUrls;
    }

    public List<String> getUnmuteUrls() {
        return this.unmuteUrls;
    }

    public List<String> getMidpointUrls() {
        return this.midpointUrls;
    }

    public List<String> getClickTrackingUrls() {
        return this.clickTrackingUrls;
    }

    public List<String> getMuteUrls() {
        return this.muteUrls;
    }

    public List<String> getResumeUrls() {
        return this.resumeUrls;
    }

    public List<String> getPauseUrls() {
        return this.pauseUrls;
    }

    public List<String> getClickUrls() {
        return this.clickUrls;
    }

    public List<String> getThirdQuartileUrls() {
        return this.thirdQuartileUrls;
    }

    public List<String> getErrorUrls() {
        return this.errorUrls;
    }

    public List<String> getSkipUrls() {
        return this.skipUrls;
    }
}
