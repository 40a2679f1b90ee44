/*
 * Gives a VideoView player-style controls for pre-roll ads: play, pause, stop, time queries and
 * MediaPlayer listeners. Each of these is passed on to an ImaAdsController. The constructor wraps
 * the view in a VideoViewWrapper and builds the controller. If the IMA classes cannot load, the
 * controller stays null, and each delegating method then does nothing or returns 0 or false. The
 * first play() sends the ad request with the tag URL stored earlier, so call setAdTagUrl and
 * setOnErrorListener before play.
 */
package com.jalnelin.ad.ima;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.jalnelin.player.controls.PlaybackListener;
import app.core.util.AppLog;

public class AdPlayerController {

    private ImaAdsController controller;
    /**
     * Set on the first play() so that the ad request goes out once per instance; it is never
     * reset.
     */
    private boolean adRequested = false;
    /**
     * Also kept here so that requestAdOrFail can still report a failure when no controller exists.
     */
    private MediaPlayer.OnErrorListener errorListener;
    private String adTagUrl;

    public AdPlayerController(
            final Context context,
            final VideoView videoView,
            final ViewGroup adDisplayContainer
    ) {
        AppLog.info("adDisplayContainer: " + adDisplayContainer);
        VideoViewWrapper wrapper = new VideoViewWrapper(videoView);
        // Catching NoClassDefFoundError lets the app run without the IMA library. A
        // ClassCastException likewise leaves controller null.
        try {
            controller = new ImaAdsController(context, wrapper, adDisplayContainer);
        } catch ( NoClassDefFoundError | ClassCastException e ) {
            // null controller will fallback gracefully on methods.
            AppLog.error("GOOGLE IMA NOT AVAILABLE");
        }
    }

    public void seekTo(int seconds){
    }

    public int getBufferedSeconds(){
        if (controller != null) {
            return controller.getBufferedSeconds();
        } else {
            return 0;
        }
    }

    public int getCurrentSeconds(){
        if (controller != null) {
            return controller.getCurrentSeconds();
        } else {
            return 0;
        }
    }

    public int getDurationSeconds(){
        if (controller != null) {
            return controller.getDurationSeconds();
        } else {
            return 0;
        }
    }

    public boolean isPlaying(){
        if (controller != null) {
            return controller.isPlaying();
        } else {
            return false;
        }
    }

    public void pause(){
        if (controller != null) {
            controller.pauseAds();
        }
    }
    public void play(){
        // On the first call, resumeAds does nothing because the IMA manager has not loaded yet
        // (adsManager is null). Ads then start from the controller's LOADED event, not from this
        // resume.
        requestAdOrFail();
        if (controller != null) {
            controller.resumeAds();
        }
    }
    public void release(){
        // Same as stop: the IMA manager is destroyed and the view is stopped and suspended.
        this.stop();
    }
    public void stop(){
        if (controller != null) {
            controller.releaseManager();
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        if (controller != null) {
            controller.setOnCompletionListener(onCompletionListener);
        }
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        errorListener = onErrorListener;
        if (controller != null) {
            controller.setOnErrorListener(onErrorListener);
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        if (controller != null) {
            controller.setOnPreparedListener(onPreparedListener);
        }
    }

    public void setAdListener(final PlaybackListener adListener){
        if (controller != null) {
            controller.setAdListener(adListener);
        }
    }

    /**
     * Runs its body once; every later call returns at once. With no controller, failure is
     * reported through the stored error listener, if one was set before this point.
     */
    private void requestAdOrFail(){
        if (adRequested) { return; }
        adRequested = true;
        if (controller != null) {
            // adTagUrl is passed as is, so it is null if setAdTagUrl was never called.
            controller.requestAds(adTagUrl);
        }
        if (controller == null) {
            if (errorListener != null) {
                // A null MediaPlayer with codes 0 and 0 is the same shape ImaAdsController uses
                // for its own failure reports.
                errorListener.onError(null, 0, 0);
            }
        }
    }

    public void setAdTagUrl(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }
}
