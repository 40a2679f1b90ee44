/*
 * Entry point for ad loading. It fills in default options when none are given, then starts a
 * VastRequest whose results reach the caller's VastAdListener through an AdResponseHandler.
 */
package com.jalnelin.ad.vast;

import android.content.Context;

import app.core.util.AppLog;

import com.jalnelin.ad.loader.RequestOptions;
import com.jalnelin.ad.loader.VastRequest;

import java.util.HashMap;

public class AdRequester {

    private Context context;

    VastAdListener listener;
    final String logTag = AdRequester.class.getSimpleName();

    public AdRequester(Context context, VastAdListener listener) {

        this.context = context;
        this.listener = listener;

    }

    public void requestAds(String url, RequestOptions options, HashMap<String, String> userData) {

        AppLog.print(logTag + " requestAds >>> " + url);
        // These defaults mirror the RequestOptions field values except useHttps, which is true
        // here.
        if(options == null) {
            options = new RequestOptions();
            options.enableLogging = false;
            options.maxWrapperDepth = 4;
            options.sourceName = "JALNELIN";
            options.limitAdTracking = false;
            options.cacheEnabled = true;
            options.followWrappers = true;
            options.debugMode = false;
            options.useHttps = true;
        }

        AdResponseHandler responseHandler = new AdResponseHandler(this);

        // The constructor sends the request itself, so the object need not be kept; results arrive
        // later through the handler.
        new VastRequest(context, url, options, userData, responseHandler);

    }

}
