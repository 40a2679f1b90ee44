/*
 * Turns any VideoView playback error into the owner's onAdsFailed and returns true to mark it
 * handled.
 */
package com.jalnelin.ad.ima;

import android.media.MediaPlayer;

class ErrorForwarder implements MediaPlayer.OnErrorListener {
    final ImaAdsController owner;

    ErrorForwarder(ImaAdsController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        owner.onAdsFailed();
        return true;
    }
}
