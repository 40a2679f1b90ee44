/*
 * Runs one Google IMA ad session over a VideoViewWrapper and reports the outcome through
 * MediaPlayer-style listeners. The constructor gets the IMA factory and loader and builds the
 * adapters that IMA drives. Then requestAds sends the tag, onAdsManagerLoaded stores and inits the
 * AdsManager, and the LOADED event starts it and fires the prepared listener. The finished flag
 * makes ending final: once onAdsCompleted, onAdsFailed or skipAd has set it, later calls to any of
 * them return without acting. Teardown destroys the manager and stops and suspends the view.
 */
package com.jalnelin.ad.ima;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.jalnelin.player.controls.PlaybackListener;
import app.core.util.AppLog;

// google ima ads controller
class ImaAdsController implements
        AdErrorEvent.AdErrorListener,
        AdsLoader.AdsLoadedListener,
        AdEvent.AdEventListener
{
    private final  Context context;
    VideoViewWrapper player;
    private ImaSdkFactory sdkFactory;
    private AdDisplayContainer displayContainer;
    private AdsLoader adsLoader;
    private AdsManager adsManager;
    private VideoAdPlayer videoAdPlayer;
    private ContentProgressProvider progressProvider;
    /**
     * Never cleared, so each instance reports at most one completion, failure or skip.
     */
    private boolean finished = false;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private PlaybackListener adListener;
    private ViewGroup adContainer;

    public ImaAdsController(
            final Context context,
            final VideoViewWrapper player,
            final ViewGroup adContainer
    ) {
        this.context = context;
        this.player = player;
        this.adContainer = adContainer;
        this.initSdk();
    }

    /**
     * Reached from CompletionForwarder when the view's clip ends, and from ALL_ADS_COMPLETED. The
     * manager is destroyed and the view released only if the manager still exists. The completion
     * listener then gets a null MediaPlayer.
     */
    final void onAdsCompleted(){
        if (finished) { return; }
        finished = true;
        if (adsManager != null) {
            adsManager.destroy();
            if (player != null) {
                player.releasePlayer();
            }
            adsManager = null;
        }
        if (completionListener != null) {
            completionListener.onCompletion(null);
        }
    }

    /**
     * Reached from onAdError, the ad-player callback and ErrorForwarder. It does the same teardown
     * as onAdsCompleted but reports through the error listener, with a null player and codes 0 and
     * 0.
     */
    final void onAdsFailed(){
        if (finished) { return; }
        finished = true;
        if (adsManager != null) {
            adsManager.destroy();
            if (player != null) {
                player.releasePlayer();
            }
            adsManager = null;
        }
        if (errorListener != null) {
            errorListener.onError(null, 0, 0);
        }
    }

    /**
     * Called both after the LOADED event and from the view's own prepared event through
     * PreparedForwarder. It has no once-only guard, so the listener can hear more than once.
     */
    final void notifyPrepared(){
        if (preparedListener != null) {
            preparedListener.onPrepared(null);
        }
    }

    /**
     * Reports a skip and then tears down through releaseManager, and neither the completion nor
     * the error listener fires. With no adListener set, nothing happens and finished stays false.
     */
    private void skipAd(){
        if (adListener != null){
            if (finished) { return; }
            finished = true;
            adListener.onAdSkipped();
            releaseManager();
        }
    }
    /**
     * Builds the adapters that read and drive player. This runs from the constructor, before
     * requestAds hands them to the display container and the request.
     */
    private void initPlayers(){
        videoAdPlayer = new VideoAdPlayerAdapter(this);
        progressProvider = new ContentProgressAdapter(this);

        videoAdPlayer.addCallback(new AdPlayerCallbackAdapter(this));

    }

    /**
     * The controller registers itself for loader errors and loaded managers. Any error thrown
     * here, such as NoClassDefFoundError, escapes the constructor.
     */
    private void initSdk() {
        sdkFactory = ImaSdkFactory.getInstance();
        adsLoader = sdkFactory.createAdsLoader(this.context);
        adsLoader.addAdErrorListener(this);
        adsLoader.addAdsLoadedListener(this);
        this.initPlayers();
    }

    /**
     * The caller's listener is only stored. The view instead gets a CompletionForwarder, which the
     * wrapper wraps in a CompletionResetListener, so the end of a clip passes the finished guard
     * in onAdsCompleted first.
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        completionListener = onCompletionListener;
        if (player != null) {
            player.setCompletionListener(new CompletionForwarder(this));
        }
    }

    /**
     * View errors go through ErrorForwarder to onAdsFailed, so the caller hears of a failure at
     * most once.
     */
    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        errorListener = onErrorListener;
        if (player != null) {
            player.setErrorListener(new ErrorForwarder(this));
        }
    }

    /**
     * The view's prepared event reaches the caller through PreparedForwarder and notifyPrepared.
     */
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        preparedListener = onPreparedListener;
        if (player != null) {
            player.setPreparedListener(new PreparedForwarder(this));
        }
    }

    public void setAdListener(final PlaybackListener adListener){
        this.adListener = adListener;
    }

    // Loads ad before first play
    protected void requestAds(String adTagUrl){

        // Create an ad display container for ad rendering.
        displayContainer = sdkFactory.createAdDisplayContainer();
        // Ties IMA rendering to videoAdPlayer and the ad UI to adContainer; each call makes a new
        // container.
        displayContainer.setPlayer(videoAdPlayer);
        displayContainer.setAdContainer(adContainer);

        AppLog.error("GOOGLE IMA TAG: "+ adTagUrl);
        AdsRequest request = sdkFactory.createAdsRequest();
        request.setAdTagUrl(adTagUrl);
        request.setAdDisplayContainer(displayContainer);
        request.setContentProgressProvider(progressProvider);
        // The IMA loader answers asynchronously, through onAdsManagerLoaded on success or
        // onAdError on failure.
        adsLoader.requestAds(request);
    }

    /**
     * Does the same teardown as the end paths but leaves finished unchanged and calls no listener.
     * Once adsManager is null it does nothing.
     */
    public void releaseManager(){

        if (adsManager != null) {
            adsManager.destroy();
            if(player != null) {
                player.releasePlayer();
            }
            adsManager = null;
        }

    }

    public int getBufferedSeconds(){
        if(player != null) {
            // The buffered share of the duration, in seconds: 50% of 90000 ms gives 45.
            return  (int) (player.getBufferPercentage() * player.getDuration() / 100000);
        }
        return 0;
    }

    public int getCurrentSeconds(){
        if(player != null) {
            // Integer division truncates, so 1999 ms gives 1 second.
            return  ((int) (player.getPosition() / 1000));
        }
        return 0;
    }

    public int getDurationSeconds(){
        if(player != null) {
            // Before the view is prepared, VideoView gives -1 ms, which divides to 0.
            return  ((int) (player.getDuration() / 1000));
        }
        return 0;
    }

    public boolean isPlaying(){
        if(player != null) {
            return this.player.isPlaying();
        }
        return false;
    }

    public void pauseAds(){
        // Has no effect before onAdsManagerLoaded or after teardown, while adsManager is null.
        if (adsManager != null) {
            adsManager.pause();
        }

    }

    public void resumeAds(){
        if (adsManager != null) {
            adsManager.resume();
        }
    }


    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        AppLog.warn("GOOGLE_IMA", "Ad Error: " + adErrorEvent.getError().getMessage());
        AppLog.warn("GOOGLE_IMA", "Ad getErrorCode: " + adErrorEvent.getError().getErrorCode());
        AppLog.warn("GOOGLE_IMA", "Ad getErrorType: " + adErrorEvent.getError().getErrorType());

        this.onAdsFailed();
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        AppLog.debug("ImaExample", "Event: " + adEvent.getType());

        switch (adEvent.getType()) {
            case LOADED:
                // Starts ad playback, then reports prepared with a null MediaPlayer.
                adsManager.start();
                this.notifyPrepared();
                break;
            case ALL_ADS_COMPLETED:
                // The manager is torn down here first, so onAdsCompleted finds adsManager null and
                // only sets finished and calls the completion listener. If adsManager is already
                // null, the event is ignored and no completion is reported.
                if (adsManager != null) {
                    adsManager.destroy();
                    if(player != null) {
                        player.releasePlayer();
                    }
                    adsManager = null;
                    this.onAdsCompleted();
                }
                break;
            case CLICKED:
                if (adListener != null){
                    adListener.onAdClicked();
                }
                break;
            case SKIPPED:
                this.skipAd();
                break;
            case TAPPED:
                if (adListener != null){
                    adListener.onAdTapped();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        // Ads were successfully loaded, so get the AdsManager instance. AdsManager has
        // events for ad playback and errors.
        adsManager = adsManagerLoadedEvent.getAdsManager();
        // Attach event and error event listeners.
        adsManager.addAdErrorListener(this);
        // The controller listens on the manager as well, so its errors and events reach onAdError
        // and onAdEvent. After init, the LOADED event starts the ads.
        adsManager.addAdEventListener(this);
        adsManager.init();
    }
}
