/*
 * Prepares a VAST tag URL and sends it through the shared Volley queue as soon as it is
 * constructed. Timestamp macros become the current Unix time in seconds, and cache-buster macros
 * become one random number; both literal and URL-encoded spellings are replaced. The request is
 * POST with user data unless ad tracking is limited, in which case it is GET. The response and
 * error listeners read its package-private fields through a back-reference to it.
 */
package com.jalnelin.ad.loader;

import android.content.Context;

import app.image.VolleyManager;

import app.core.util.AppLog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.jalnelin.ad.loader.model.VastParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class VastRequest {

    final String logTag = VastRequest.class.getSimpleName();

    Context context;
    VastParser parser;
    RequestOptions options;
    VastListener listener;


    public VastRequest(Context context, String url, RequestOptions options, HashMap<String, String> userData, VastListener listener) {

        this.context = context;
        this.options = options;
        this.listener = listener;

        try {
            // Seconds, not milliseconds; every timestamp macro gets this same value.
            long timestamp = System.currentTimeMillis() / 1000;
            String[] timestamps = new String[]{"${TIMESTAMP}", "${timestamp}", "${timeStamp}", "${TimeStamp}",
                    "[TIMESTAMP]", "[timestamp]","[timeStamp]", "[TimeStamp]",
                    "{TIMESTAMP}", "{timestamp}","{timeStamp}", "{TimeStamp}"};
            for (String value : timestamps) {

                url = url.replace(value, String.valueOf(timestamp));
                try {

                    // Also matches macros that are already URL-encoded in the tag, e.g.
                    // "[TIMESTAMP]" written as "%5BTIMESTAMP%5D".
                    url = url.replace(URLEncoder.encode(value, "UTF-8"), String.valueOf(timestamp));

                } catch (UnsupportedEncodingException e) {
                    // OK for us
                }

            }

            String[] caches = new String[] {"[CACHEBUSTER]", "[cachebuster]", "[cacheBuster]", "[Cachebuster]", "[CacheBuster]",
                    "[RANDOM]", "[random]", "[Random]",
                    "[RANDNUM]", "[randnum]", "[randNum]", "[Randnum]", "[RandNum]"};

            // One value from 0 to 9,999,999, shared by every cache-buster macro in the URL.
            String random = String.valueOf((long)(Math.random() * 10000000));
            for (String cache : caches) {

                url = url.replace(cache, random);
                try {

                    url = url.replace(URLEncoder.encode(cache, "UTF-8"), random);

                } catch (UnsupportedEncodingException e) {
                    // OK for us
                }

            }

        } catch (Exception e) {

            // Keep the url as replaced so far

        }

        AppLog.print("VAST tag url: " + url);

        sendRequest(url, userData);

    }

    private void sendRequest(String url, final HashMap<String, String> userData) {

        Response.Listener<String> resListener = null;
        Response.ErrorListener errListener = null;
        // GET only when ad tracking is limited; otherwise the parameters go in a POST body.
        int method = Request.Method.GET;

        if (!options.limitAdTracking) {

            method = Request.Method.POST;

        }

        resListener = new ServerResponseListener(this);
        errListener = new ErrorResponseListener(this);

        // PostRequest is used for both methods; its getParams decides what data is attached.
        PostRequest request = new PostRequest(this, method, url, resListener, errListener, userData);
        VolleyManager.getInstance(context).addToRequestQueue(request);

    }

}
