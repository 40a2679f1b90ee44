/*
 * Receives either a loader error or the parsed ad entries.
 */
package com.jalnelin.ad.loader;

import com.jalnelin.ad.loader.model.VastAdEntry;

import java.util.List;

public interface VastListener {

    void onVastError(VastError error);
    void onAdsReady(List<VastAdEntry> ads);

}
