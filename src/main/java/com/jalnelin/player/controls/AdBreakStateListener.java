/*
 * Receives each ad marker from the marker poller, stores it on the live session and then asks the
 * session to react to it.
 */
package com.jalnelin.player.controls;

import com.jalnelin.player.stream.ad.AdMarker;
import com.jalnelin.player.stream.ad.AdMarkerListener;

class AdBreakStateListener implements AdMarkerListener {
    final LivePlayerSession owner;
    AdBreakStateListener(LivePlayerSession owner) {
        this.owner = owner;
    }

    @Override
    public void onAdMarker(AdMarker state) {
        // Stored first because onAdBreakChanged reads adBreakState instead of taking the marker as
        // a parameter.
        owner.adBreakState = state;
        owner.onAdBreakChanged();
    }
}
