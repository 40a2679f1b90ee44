/*
 * Holds what VastParser reads from an InLine. The description defaults to empty. The parser fills
 * the lists in place and the getters return those same lists, so callers share them.
 */
package com.jalnelin.ad.loader.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The InLine of an Ad: its description, its ad-level urls and its creatives.
 */
public class VastDocument {

    String description = "";
    final List<String> errorUrls = new ArrayList<>();
    final List<String> impressionUrls = new ArrayList<>();
    final List<VastCreative> creatives = new ArrayList<>();

    public List<VastCreative> getCreatives() {
        return creatives;
    }

    public List<String> getImpressionUrls() {
        return impressionUrls;
    }

    public List<String> getErrorUrls() {
        return errorUrls;
    }

    /**
     * The ClickTracking urls of its linear creatives.
     */
    public List<String> getClickTrackingUrls() {
        // A new list is built on each call, in creative order. Creatives without a linear, or
        // whose linear has no VideoClicks, add nothing.
        List<String> urls = new ArrayList<>();
        for (VastCreative creative : creatives) {
            if (creative.linear != null && creative.linear.videoClicks != null) {
                urls.addAll(creative.linear.videoClicks.clickTrackers);
            }
        }
        return urls;
    }

    public String getDescription() {
        return description;
    }

}
