/*
 * Holds the state of one content or ad item in a playback sequence and drives the ad's VAST
 * request. requestAds starts a single request and posts an AdTimeoutTask. The outcome arrives
 * through onVastAdReady or onVastError, and the timeout task may call onVastError first. A ready
 * ad fills adData, adStarted and adId and, for the session's current segment, resumes playback
 * that was already started.
 */
package com.jalnelin.player.controls;

import app.core.util.AppLog;
import app.core.common.ErrorCode;
import app.core.common.PlaybackError;

import android.content.Context;
import android.os.Handler;

import com.jalnelin.ad.loader.RequestOptions;
import com.jalnelin.ad.loader.VastError;
import com.jalnelin.ad.vast.AdRequester;
import com.jalnelin.ad.vast.VastAd;
import com.jalnelin.ad.vast.VastAdListener;
import com.jalnelin.player.playback.PlaybackConfig;
import com.jalnelin.player.playback.Player;
import com.jalnelin.player.playlist.Playlist;

import java.util.Date;
import java.util.HashMap;

public class PlaybackSegment extends PlaybackProgress implements VastAdListener {
    protected String adUrl;
    protected VastAd adData;
    public Playlist playlist;
    protected HashMap<String, String> adParams;
    protected int index = 0;
    public SourceType sourceType;
    public PlaybackConfig adPresenter;
    public String adId = null;
    public boolean adStarted = false;
    /**
     * Set by a VAST error or a timeout. Once true, a late ad response is dropped.
     */
    protected boolean adFailed = false;
    protected boolean started = false;
    private boolean requested = false;
    public boolean paused = false;
    /**
     * PingTracker reads this for progress deltas and as the gate for pause, resume and fullscreen
     * pings.
     */
    public int lastPosition = 0;
    public boolean skipped = false;
    public PingTracker pingTracker = new PingTracker();
    private BasePlayerSession listener;
    private AdRequester adRequester;
    private Handler timeoutHandler;
    protected boolean replaying;
    /**
     * Set by AdTimeoutTask just before it fails the segment, so onVastAdReady can tell a timeout
     * from a VAST error.
     */
    boolean timedOut = false;
    // Set when a player session queues this segment and loads it into the player
    public boolean loaded, autoplay, startOnReady;
    public PlaybackConfig playbackConfig;

        public enum SourceType
        {
            type,

                CONTENT,
                AD
        }

        private boolean matchesAdId(String url)
        {
            return (adId != null && adId.equalsIgnoreCase(url));
        }

        /**
         * True when the player's URL equals this segment's ad media URL, ignoring case. It is
         * false until an ad is ready, since adId starts null.
         */
        protected boolean matchesPlayer(Player player)
        {
            return matchesAdId(player.getUrl());
        }

        public void requestAds(Context context)
        {
            requestAds(context, null);
        }

        public void requestAds(Context context, BasePlayerSession listener)
        {
            // Ads are requested at most once per segment. Later calls return at once, even with a
            // different listener.
            if(requested)
            {
                return;
            }
            requested = true;
            this.listener = listener;
            if(adRequester == null) {
                adRequester = new AdRequester(context, this);
                RequestOptions options = new RequestOptions();
                options.maxWrapperDepth = playlist.getSettings().getMaxWrapperDepth();
                adRequester.requestAds(adUrl, options, adParams);

                if(timeoutHandler != null)
                {
                    timeoutHandler.removeCallbacksAndMessages(null);
                }
                // The configured timeout is in seconds
                long timeout = playlist.getSettings().getAdTimeout() * 1000;
                // A setting of 8 gives 8000 ms. Zero or a negative setting posts no timeout task.
                if(timeout > 0)
                {
                    AppLog.info("AD REQ. AT " + new Date() + " WILL TIMEOUT AT " + new Date(System.currentTimeMillis() + timeout));
                    // The no-argument Handler binds to the calling thread's Looper. requestAds
                    // must run on a thread that has one, and the task later runs there.
                    timeoutHandler = new Handler();
                    timeoutHandler.postDelayed(new AdTimeoutTask(this), timeout);
                }
            }
        }

        @Override
        public void onVastAdReady(VastAd data) {
            // An ad that arrives after a VAST error or a timeout is ignored, and the segment stays
            // failed.
            if(adFailed)
            {
                if(timedOut)
                {
                    PlaybackError error = PlaybackError.create(ErrorCode.EC_301);
                    error.setMessage("Ad session timeout");
                    pingTracker.trackError(this, error);
                }
                return;
            }
            adData = data;
            adStarted = true;
            adId = adData.getMediaFileUrl();
            adPresenter = new PlaybackConfig(adData);
            BasePlayerSession listener = this.listener;

            if(listener != null) {
                PlayerView view = listener.view;
                if(view != null) {
                    adPresenter.setView(view.getView());
                }
            }

            // Only the current segment notifies the session. If started was already set while the
            // ad loaded, playback starts now.
            if(listener != null && listener.isCurrentSegment(this))
            {
                listener.onAdLoaded();
                if(started) {
                    listener.start(false, true);
                }
            }
        }

        @Override
        public void onVastError(VastError error) {
            // Marking the segment failed first means a later ad response or timeout task does
            // nothing.
            adFailed = true;
            BasePlayerSession listener = this.listener;
            if(listener != null )
            {
                listener.onError(null, 0, 0);
            }
        }

        public void startPlayback(Player player) {
            // Does nothing until started is set. An ad segment also waits for adStarted, which
            // onVastAdReady sets.
            if(started)
            {
                if(sourceType == SourceType.AD)
                {
                    if(adStarted)
                    {
                        player.start();
                    }
                }
                else {
                    player.start();
                }
            }
        }

    @Override
    public String toString() {
        return sourceType + ", " + index + ", " + started + ", " + adFailed;
    }
}
