package com.jalnelin.ad.loader.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The VideoClicks of a linear creative, under the names its readers use: the ad id is the
 * ClickThrough url (PlayerView opens it), the values are the ClickTracking urls and the keys the
 * CustomClick urls (PingTracker fires them on a click).
 */
public class VastAdExtensions {

    String adId;
    final List<String> values = new ArrayList<>();
    final List<String> keys = new ArrayList<>();

    public String getAdId() {
        return adId;
    }

    public List<String> getValues() {
        return values;
    }

    public List<String> getKeys() {
        return keys;
    }

}
