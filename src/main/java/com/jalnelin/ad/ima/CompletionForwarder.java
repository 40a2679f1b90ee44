/*
 * Sends the VideoView's end-of-clip event to the owner's onAdsCompleted and ignores the
 * MediaPlayer.
 */
package com.jalnelin.ad.ima;

import android.media.MediaPlayer;

class CompletionForwarder implements MediaPlayer.OnCompletionListener {
    final ImaAdsController owner;

    CompletionForwarder(ImaAdsController owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.onAdsCompleted();
    }
}
