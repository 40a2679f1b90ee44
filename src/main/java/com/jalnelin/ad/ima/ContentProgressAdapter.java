/*
 * Reports content progress to IMA from the owner's VideoViewWrapper. Position and duration are the
 * view's milliseconds, and ad requests carry this provider.
 */
package com.jalnelin.ad.ima;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

class ContentProgressAdapter implements ContentProgressProvider {
    final ImaAdsController owner;

    ContentProgressAdapter(ImaAdsController owner) {
        this.owner = owner;
    }

    @Override
    public VideoProgressUpdate getContentProgress() {
        // A duration of zero or less, as VideoView gives before it is prepared, yields
        // VIDEO_TIME_NOT_READY.
        if (owner.player.getDuration() <= 0) {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
        return new VideoProgressUpdate(
                owner.player.getPosition(),
                owner.player.getDuration()
        );
    }
}
