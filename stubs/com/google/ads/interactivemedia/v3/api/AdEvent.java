// Stand-in for the Google IMA SDK's ad event: the kinds of event an ads manager sends.
package com.google.ads.interactivemedia.v3.api;

public class AdEvent {
    private final AdEventType type;

    AdEvent(AdEventType type) {
        this.type = type;
    }

    public AdEventType getType() {
        return type;
    }

    public enum AdEventType { LOADED, ALL_ADS_COMPLETED, CLICKED, SKIPPED, TAPPED }

    public interface AdEventListener {
        void onAdEvent(AdEvent event);
    }
}
