package com.jalnelin.player.cast;

import com.jalnelin.ad.loader.VastError;
import com.jalnelin.ad.vast.VastAd;
import com.jalnelin.ad.vast.VastAdListener;

class AdEventListener implements VastAdListener {

    final CastPlaybackController owner;

    AdEventListener(CastPlaybackController controller) {
        this.owner = controller;
    }

    @Override
    public void onVastAdReady(VastAd vastAd) {
        // The segment keeps the ad for its tracking pings and takes the ad media URL as its adId,
        // so progress polling can match it against the player's content ID.
        if (this.owner.currentMedia != null) {
            this.owner.currentMedia.onVastAdReady(vastAd);
        }
        this.owner.castDevice.startPlayback(
                vastAd.getMediaFileUrl(),
                "Advertisement");
    }

    @Override
    public void onVastError(VastError vastError) {
        // On error only a state change is reported; no next item is selected here.
        this.owner.castControl.playerStateChanged();
    }
}
