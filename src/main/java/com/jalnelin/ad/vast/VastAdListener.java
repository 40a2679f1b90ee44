/*
 * Caller callback for one chosen VastAd or a load error.
 */
package com.jalnelin.ad.vast;

import com.jalnelin.ad.loader.VastError;

public interface VastAdListener {

    public void onVastAdReady(VastAd vastAd);
    public void onVastError(VastError error);

}
