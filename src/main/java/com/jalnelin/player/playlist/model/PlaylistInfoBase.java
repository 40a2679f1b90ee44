/*
 * Copies a playlist item's tracking URL lists into one field per event, each looked up under the
 * key that matches its field name, and takes the item's cast URL as well. The item is read only
 * once, in the constructor, so lists added to the item's map later are not seen here.
 */
package com.jalnelin.player.playlist.model;

import java.util.List;

/**
 * The content tracking URLs of a playlist item, taken from its "tracking" lists under the field
 * names.
 */
public abstract class PlaylistInfoBase {
    protected List<String> impressionUrls, completeUrls, startUrls, firstQuartileUrls, unmuteUrls, midpointUrls, clickTrackingUrls;
    protected List<String> muteUrls, resumeUrls, pauseUrls, clickUrls, thirdQuartileUrls, errorUrls, skipUrls;
    protected List<String> fullscreenUrls, autoplayUrls, playClickedUrls, replayUrls, viewabilityUrls, viewedUrls;
    protected String castUrl;

    /**
     * A key missing from the tracking object yields the shared empty list from Collections, which
     * rejects additions. A present key yields the item's own list object, not a copy.
     */
    protected PlaylistInfoBase(PlaylistItemBase item) {
        impressionUrls = item.getStringList("impressionUrls");
        completeUrls = item.getStringList("completeUrls");
        startUrls = item.getStringList("startUrls");
        firstQuartileUrls = item.getStringList("firstQuartileUrls");
        unmuteUrls = item.getStringList("unmuteUrls");
        midpointUrls = item.getStringList("midpointUrls");
        clickTrackingUrls = item.getStringList("clickTrackingUrls");
        muteUrls = item.getStringList("muteUrls");
        resumeUrls = item.getStringList("resumeUrls");
        pauseUrls = item.getStringList("pauseUrls");
        clickUrls = item.getStringList("clickUrls");
        thirdQuartileUrls = item.getStringList("thirdQuartileUrls");
        errorUrls = item.getStringList("errorUrls");
        skipUrls = item.getStringList("skipUrls");
        fullscreenUrls = item.getStringList("fullscreenUrls");
        autoplayUrls = item.getStringList("autoplayUrls");
        playClickedUrls = item.getStringList("playClickedUrls");
        replayUrls = item.getStringList("replayUrls");
        viewabilityUrls = item.getStringList("viewabilityUrls");
        viewedUrls = item.getStringList("viewedUrls");
        // A single string rather than a list, null when the tracking object has no castUrl.
        castUrl = item.castUrl;
    }
}
