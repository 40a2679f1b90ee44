// Stand-in for the Google IMA SDK's ads loader: fetches the ad tag (a VAST document) off the main
// thread and, on the main thread, hands its listeners an ads manager for the tag's first MediaFile,
// or an ad error when the tag can't be fetched or holds no media.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdsLoader {
    private static final Pattern MEDIA_FILE = Pattern.compile(
            "<MediaFile\\b[^>]*>\\s*(?:<!\\[CDATA\\[)?\\s*(.*?)\\s*(?:\\]\\]>)?\\s*</MediaFile>", Pattern.DOTALL);
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    private final List<AdsLoadedListener> loadedListeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    public void requestAds(final AdsRequest request) {
        new Thread(() -> {
            String media = null;
            int code = 0;
            String message;
            try {
                HttpURLConnection http = (HttpURLConnection) new URL(request.adTagUrl).openConnection();
                code = http.getResponseCode();
                try (InputStream in = http.getInputStream()) {
                    Matcher m = MEDIA_FILE.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    // Only the first MediaFile is used, with no wrapper following or choice by
                    // media type, unlike the IMA SDK, which reads the whole VAST response.
                    media = m.find() ? m.group(1) : null;
                }
                message = "no MediaFile in ad tag " + request.adTagUrl;
            } catch (Exception e) {
                message = "ad tag not loaded: " + e;
            }
            final String url = media;
            final AdErrorEvent error = new AdErrorEvent(new AdErrorEvent.AdError("LOAD", code, message));
            main.post(() -> {
                if (url != null) {
                    AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(new AdsManager(request.container.player, url));
                    for (AdsLoadedListener l : new ArrayList<>(loadedListeners)) { l.onAdsManagerLoaded(event); }
                } else {
                    for (AdErrorEvent.AdErrorListener l : new ArrayList<>(errorListeners)) { l.onAdError(error); }
                }
            });
        }).start();
    }

    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }
}
