// Stand-in for the Google IMA SDK's ad player interface: the app's player that the ads manager drives.
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {
    void addCallback(VideoAdPlayerCallback callback);

    void removeCallback(VideoAdPlayerCallback callback);

    void loadAd(String url);

    void playAd();

    void pauseAd();

    void resumeAd();

    void stopAd();

    VideoProgressUpdate getAdProgress();

    int getVolume();

    /** What the player reports back to the ads manager. */
    interface VideoAdPlayerCallback {
        void onPlay();

        void onPause();

        void onResume();

        void onLoaded();

        void onEnded();

        void onError();

        void onVolumeChanged(int volume);
    }
}
