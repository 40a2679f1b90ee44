/*
 * Holds the tracking URL lists of a VastAd, one per playback event, looked up once at construction
 * through VastAd.getTrackingUrls. Each list has the chosen creative's URLs first, then those of
 * matching wrapper creatives in wrapper order. Getters exist for ten events, and the lists are
 * fixed once built.
 */
package com.jalnelin.ad.vast;

import java.util.List;

public class TrackingEvents {

    private VastAd vastAd;

    private List<String> startUrls;
    private List<String> firstQuartileUrls;
    private List<String> midpointUrls;
    private List<String> thirdQuartileUrls;
    private List<String> completeUrls;
    private List<String> exitFullscreenUrls;
    private List<String> fullscreenUrls;
    private List<String> pauseUrls;
    private List<String> resumeUrls;
    private List<String> skipUrls;

    /**
     * VastAd builds this only after picking its creative; made before that, every list would be
     * empty.
     */
    public TrackingEvents(VastAd vastAd) {

        this.vastAd = vastAd;
        loadUrls();

    }

    /**
     * Each lookup returns a new list, empty when the ad has no creative or linear part, so no
     * stored list is null.
     */
    private void loadUrls() {

        List<String> creativeViewUrls = vastAd.getTrackingUrls("creativeView");
        startUrls = vastAd.getTrackingUrls("start");

        firstQuartileUrls = vastAd.getTrackingUrls("firstQuartile");
        midpointUrls = vastAd.getTrackingUrls("midpoint");
        thirdQuartileUrls = vastAd.getTrackingUrls("thirdQuartile");
        completeUrls = vastAd.getTrackingUrls("complete");

        List<String> muteUrls = vastAd.getTrackingUrls("mute");
        List<String> unmuteUrls = vastAd.getTrackingUrls("unmute");

        pauseUrls = vastAd.getTrackingUrls("pause");
        List<String> rewindUrls = vastAd.getTrackingUrls("rewind");
        resumeUrls = vastAd.getTrackingUrls("resume");

        fullscreenUrls = vastAd.getTrackingUrls("fullscreen");
        exitFullscreenUrls = vastAd.getTrackingUrls("exitFullscreen");
        List<String> expandUrls = vastAd.getTrackingUrls("expand");
        List<String> collapseUrls = vastAd.getTrackingUrls("collapse");
        List<String> acceptInvitationLinearUrls = vastAd.getTrackingUrls("acceptInvitationLinear");
        List<String> closeLinearUrls = vastAd.getTrackingUrls("closeLinear");

        skipUrls = vastAd.getTrackingUrls("skip");

        List<String> progressUrls = vastAd.getTrackingUrls("progress");

    }

    /**
     * Getters return the stored lists themselves, so changes made by a caller show up in later
     * calls.
     */
    public List<String> getComplete() {
        return completeUrls;
    }

    public List<String> getExitFullscreen() {
        return exitFullscreenUrls;
    }

    public List<String> getFirstQuartile() {
        return firstQuartileUrls;
    }

    public List<String> getFullscreen() {
        return fullscreenUrls;
    }

    public List<String> getMidpoint() {
        return midpointUrls;
    }

    public List<String> getPause() {
        return pauseUrls;
    }

    public List<String> getResume() {
        return resumeUrls;
    }

    public List<String> getSkip() {
        return skipUrls;
    }

    public List<String> getStart() {
        return startUrls;
    }

    public List<String> getThirdQuartile() {
        return thirdQuartileUrls;
    }

}
