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

    /**
     * The Error urls: PingTracker fires this list as the ad's error ping, filling the [ERRORCODE]
     * and [ERRORINFO] macros.
     */
    public List<String> getImpressionUrls() {
        return errorUrls;
    }

    /**
     * The Impression urls: PingTracker fires this list (as "getImpression") when the ad starts.
     */
    public List<String> getClickTrackingUrls() {
        return impressionUrls;
    }

    public String getDescription() {
        return description;
    }

}
