// Stand-in for the Google IMA SDK's ads manager for one loaded ad: init() sends LOADED, start()
// has the app's ad player load and play the ad's media; the player's ended/error callbacks become
// ALL_ADS_COMPLETED or an ad error.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.ArrayList;
import java.util.List;

public class AdsManager {
    private final VideoAdPlayer player;
    private final String mediaUrl;
    private final List<AdEvent.AdEventListener> eventListeners = new ArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    private final VideoAdPlayer.VideoAdPlayerCallback callback = new VideoAdPlayer.VideoAdPlayerCallback() {
        public void onPlay() { }
        public void onPause() { }
        public void onResume() { }
        public void onLoaded() { }
        public void onVolumeChanged(int volume) { }

        // When the ad's media ends, this stub sends ALL_ADS_COMPLETED alone; the IMA SDK first
        // sends per-ad events such as COMPLETED.
        public void onEnded() {
            send(AdEvent.AdEventType.ALL_ADS_COMPLETED);
        }

        public void onError() {
            AdErrorEvent event = new AdErrorEvent(new AdErrorEvent.AdError("PLAY", 0, "ad media failed: " + mediaUrl));
            for (AdErrorEvent.AdErrorListener l : new ArrayList<>(errorListeners)) { l.onAdError(event); }
        }
    };

    AdsManager(VideoAdPlayer player, String mediaUrl) {
        this.player = player;
        this.mediaUrl = mediaUrl;
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.add(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void init() {
        send(AdEvent.AdEventType.LOADED);
    }

    /**
     * Playback starts directly here and no STARTED event is sent, unlike the IMA SDK.
     */
    public void start() {
        player.addCallback(callback);
        player.loadAd(mediaUrl);
        player.playAd();
    }

    public void pause() {
        player.pauseAd();
    }

    public void resume() {
        player.resumeAd();
    }

    public void destroy() {
        player.removeCallback(callback);
        player.stopAd();
        eventListeners.clear();
        errorListeners.clear();
    }

    private void send(AdEvent.AdEventType type) {
        AdEvent event = new AdEvent(type);
        for (AdEvent.AdEventListener l : new ArrayList<>(eventListeners)) { l.onAdEvent(event); }
    }
}
