/*
 * Adapts loader callbacks for the caller's VastAdListener. Errors pass straight through. A list of
 * ad entries is logged, then reduced to a single VastAd built from the first entry that has a
 * document; the caller receives either that ad or an EC_900 error.
 */
package com.jalnelin.ad.vast;

import app.core.util.AppLog;
import app.core.common.ErrorCode;

import com.jalnelin.ad.loader.VastError;
import com.jalnelin.ad.loader.VastListener;
import com.jalnelin.ad.loader.model.VastAdEntry;
import com.jalnelin.ad.loader.model.VastWrapper;

import java.util.List;

class AdResponseHandler implements VastListener {

    AdRequester requester;

    AdResponseHandler(AdRequester requester) {

        this.requester = requester;

    }

    @Override
    public void onVastError(VastError error) {

        AppLog.print(requester.logTag + " requestAds <<< onVastError: ErrorCode: " + error);
        requester.listener.onVastError(error);

    }

    @Override
    public void onAdsReady(List<VastAdEntry> ads) {
        AppLog.print(requester.logTag + " requestAds <<< onAdReady: Recevied " + ads.size() + " ad(s)");
        // This is a logging pass only. The index is 1-based and counts every entry, including
        // entries without a document.
        int index = 0;
        for(VastAdEntry entry: ads) {
            index++;
            if(entry.getDocument() != null) {
                AppLog.info(requester.logTag + " ".concat("INDEX ").concat(index+""), "AD: ".concat(entry.getDocument().getDescription().trim()));
                if(entry.getWrappers() != null && entry.getWrappers().size() > 0) {

                    String message = "WRAPPER_CHAIN: [";
                    String delimiter = "";
                    for(VastWrapper wEntry: entry.getWrappers()) {
                        // The delimiter is empty for the first wrapper only, so two wrappers A and
                        // B log as "WRAPPER_CHAIN: [A ,===>>> B]".
                        if(!message.endsWith("[")) {
                            delimiter = " ".concat(",").concat("===>>> ");
                        }
                        message += delimiter + wEntry.getDescription();
                    }

                    message += "]";

                    AppLog.info(requester.logTag + " ".concat("INDEX ").concat(index+""), message);

                }

            } else if(entry.getWrapper() != null) {
                AppLog.info(requester.logTag + " ".concat("INDEX ").concat(index+""), "WRAPPER: ".concat(entry.getWrapper().getDescription().trim()));
            }

        }

        boolean validAdPresent = false;

        for (int i = 0; i < ads.size(); i++) {

            VastAdEntry entry = ads.get(i);
            // Entries holding only a wrapper are skipped, and later document entries are ignored
            // once the first one is found.
            if(entry.getDocument() != null) {

                VastAd vastAd = new VastAd(entry);
                requester.listener.onVastAdReady(vastAd);

                validAdPresent = true;
                break;

            }

        }

        if (!validAdPresent) {
            // An empty list, or one with no document entry, is reported as an EC_900 error.
            requester.listener.onVastError(VastError.createFrom(ErrorCode.EC_900));
        }

    }


}
