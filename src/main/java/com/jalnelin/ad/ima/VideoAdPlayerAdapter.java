/*
 * Lets IMA drive ad playback on the owner's VideoViewWrapper. loadAd sets the view's video path;
 * play, resume, pause and stop map onto the view; ad progress comes from the view's position and
 * duration. Callbacks passed in are not kept, and volume is reported as 0.
 */
package com.jalnelin.ad.ima;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

class VideoAdPlayerAdapter implements VideoAdPlayer {
    final ImaAdsController owner;

    VideoAdPlayerAdapter(ImaAdsController owner){
        this.owner = owner;
    }

    @Override
    public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
    }

    @Override
    public VideoProgressUpdate getAdProgress() {
        // Uses the same rule as ContentProgressAdapter: a duration of zero or less gives
        // VIDEO_TIME_NOT_READY.
        if (owner.player.getDuration() <= 0) {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
        return new VideoProgressUpdate(
                owner.player.getPosition(),
                owner.player.getDuration()
        );
    }

    @Override
    public int getVolume() {
        return 0;
    }

    @Override
    public void loadAd(String url) {
        owner.player.setSource(url);
    }

    @Override
    public void pauseAd() {
        owner.player.pause();
    }

    @Override
    public void playAd() {
        owner.player.play();
    }

    @Override
    public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
    }

    @Override
    public void resumeAd() {
        // Resuming calls VideoView.start, the same as playAd.
        playAd();
    }

    @Override
    public void stopAd() {
        owner.player.stop();
    }
}
