package com.jalnelin.ad.loader.model;

/**
 * The Linear of a creative. A wrapper's linear has no media file.
 */
public class VastLinear {

    String skipOffset;
    VastVideoClicks videoClicks;
    AdDescriptor mediaFile;
    final VastTrackingEvents trackingEvents = new VastTrackingEvents();

    /**
     * The skipoffset attribute as written: "HH:MM:SS[.mmm]" or "NN%"; null when absent.
     */
    public String getSkipOffset() {
        return skipOffset;
    }

    /**
     * Null when the linear has no VideoClicks.
     */
    public VastVideoClicks getVideoClicks() {
        return videoClicks;
    }

    public AdDescriptor getMediaFile() {
        return mediaFile;
    }

    public VastTrackingEvents getTrackingEvents() {
        return trackingEvents;
    }

}
