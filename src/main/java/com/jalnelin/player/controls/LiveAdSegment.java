/*
 * Ad segment used for live ad breaks. A preloading instance waits for its VAST ad. If the ad is
 * ready while the session is still in an effective break, it inserts itself at the head of the
 * session's queue and starts. Other instances, and errors, only add logging to the base handling.
 */
package com.jalnelin.player.controls;

import com.jalnelin.ad.loader.VastError;
import com.jalnelin.ad.vast.VastAd;
import app.core.util.AppLog;

class LiveAdSegment extends PlaybackSegment {
    final boolean preload;
    final LivePlayerSession owner;
    LiveAdSegment(LivePlayerSession owner, boolean preload) {
        this.owner = owner;
        this.preload = preload;
    }

    @Override
    public void onVastAdReady(VastAd ad) {
        super.onVastAdReady(ad);
        AppLog.verbose(owner.logTag, "onAdLoaded: " + preload);
        if (preload) {
            // If the break ended or lapsed while the ad was loading, the segment is never
            // inserted.
            if (owner.isInAdBreak()) {
                // This uses the same pause, playNext, play sequence that onAdBreakChanged runs
                // after queuing ads.
                owner.pause(false, true);
                owner.segments.add(0, this);
                owner.playNext();
                owner.self.play(false,true);
            }
        }
    }

    @Override
    public void onVastError(VastError error) {
        super.onVastError(error);
        AppLog.verbose(owner.logTag, "onAdError: " + preload);
    }
}
