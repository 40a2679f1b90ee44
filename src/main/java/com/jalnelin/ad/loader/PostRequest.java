/*
 * Volley string request whose form parameters merge the caller's user data with the system
 * parameters from RequestParams. When ad tracking is limited, neither is added and the parameter
 * map stays empty.
 */
package com.jalnelin.ad.loader;

import app.core.common.RequestParams;
import app.core.util.AppLog;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class PostRequest extends StringRequest {

    VastRequest requester;
    final HashMap userData;

    PostRequest(VastRequest requester, int method, String url, Response.Listener<String> responseListener, Response.ErrorListener errorListener, HashMap userData) {

        super(method, url, responseListener, errorListener);
        this.requester = requester;
        this.userData = userData;

    }

    @Override
    protected Map<String, String> getParams() {

        Map<String, String> params = new HashMap<>();
        if (!requester.options.limitAdTracking) {

            if (userData != null) {

                // The caller's own map is used, so the system parameters put in below are also
                // written into it.
                params = userData;

            }

        }

        if (params == null) {

            params = new HashMap<>();

        }

        if (params != null) {

            // With limited tracking the result is an empty map, and VastRequest sends GET in that
            // case.
            if (!requester.options.limitAdTracking) {

                AppLog.info("VASTLoader POST_USER_DATA", "" + params);

                HashMap<String, String> systemParams = null;

                systemParams = new RequestParams(requester.context).getParams();

                if(systemParams != null) {

                    // System values overwrite user entries that have the same key.
                    params.putAll(systemParams);

                }

                AppLog.info("VASTLoader POST_DATA", "" + params);

            }

        }

        return params;

    }

}
