/*
 * Forwards the VideoView's prepared event to the owner's notifyPrepared and drops the MediaPlayer.
 */
package com.jalnelin.ad.ima;

import android.media.MediaPlayer;

class PreparedForwarder implements MediaPlayer.OnPreparedListener {
    final ImaAdsController owner;

    PreparedForwarder(ImaAdsController owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        owner.notifyPrepared();
    }
}
