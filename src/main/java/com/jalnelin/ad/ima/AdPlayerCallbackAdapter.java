/*
 * Receives IMA ad-player callbacks on behalf of an ImaAdsController. Only onError changes state:
 * it ends the ad session as failed through the owner. onEnded, onPause, onPlay and onResume only
 * log, and onLoaded and onVolumeChanged do nothing.
 */
package com.jalnelin.ad.ima;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import app.core.util.AppLog;

class AdPlayerCallbackAdapter implements VideoAdPlayer.VideoAdPlayerCallback {
    final ImaAdsController owner;

    AdPlayerCallbackAdapter(ImaAdsController owner){
        this.owner = owner;
    }

    @Override
    public void onEnded() {
        AppLog.debug("ImaExample", "mVideoAdPlayer: onEnded");
    }

    @Override
    public void onError() {
        AppLog.critical("GOOGLE_IMA", "mVideoAdPlayer: onError");
        // onAdsFailed checks the owner's finished flag first, so a second error after the session
        // has ended is ignored.
        owner.onAdsFailed();
    }

    @Override
    public void onLoaded() {
    }

    @Override
    public void onPause() {
        AppLog.debug("ImaExample", "mVideoAdPlayer: onPause");
    }

    @Override
    public void onPlay() {
        AppLog.debug("ImaExample", "mVideoAdPlayer: onPlay");
    }

    @Override
    public void onResume() {
        AppLog.debug("ImaExample", "mVideoAdPlayer: onResume");
    }

    @Override
    public void onVolumeChanged(int i) {
    }
}
