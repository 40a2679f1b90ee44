package com.jalnelin.ad.loader.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Tracking urls of a linear creative, by their event attribute.
 */
public class VastTrackingEvents {

    private final Map<String, List<String>> urls = new HashMap<>();

    void add(String event, String url) {
        if (event != null && !url.isEmpty()) {
            urls.computeIfAbsent(event, e -> new ArrayList<>()).add(url);
        }
    }

    /**
     * Never null; empty for an event with no url.
     */
    public List<String> getUrls(String eventName) {
        List<String> list = urls.get(eventName);
        return list != null ? list : new ArrayList<String>();
    }

}
