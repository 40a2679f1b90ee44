/*
 * On a successful response, builds a fresh VastParser from the request's context, options and
 * listener, stores it on the request, and parses the returned XML with it.
 */
package com.jalnelin.ad.loader;

import com.android.volley.Response;

import com.jalnelin.ad.loader.model.VastParser;

import app.core.util.AppLog;

class ServerResponseListener implements Response.Listener<String> {

    VastRequest requester;

    ServerResponseListener(VastRequest requester) {

        this.requester = requester;

    }

    @Override
    public void onResponse(String xml) {
        AppLog.debug(requester.logTag, "<<< Server response received");
        requester.parser = new VastParser(requester.context, requester.options, requester.listener);
        requester.parser.parse(xml);
    }

}
