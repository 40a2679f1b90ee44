package com.jalnelin.ad.loader.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The VideoClicks of a linear creative: the ClickThrough url (PlayerView opens it), and the
 * ClickTracking and CustomClick urls (PingTracker fires them on a click).
 */
public class VastVideoClicks {

    String clickThroughUrl;
    final List<String> clickTrackers = new ArrayList<>();
    final List<String> customClickTrackers = new ArrayList<>();

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public List<String> getClickTrackers() {
        return clickTrackers;
    }

    public List<String> getCustomClickTrackers() {
        return customClickTrackers;
    }

}
