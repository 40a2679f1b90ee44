/*
 * Turns a Volley network failure into a VastError and hands it to the owning request's listener.
 * The error code depends on the limit-ad-tracking option, and the HTTP status is attached only
 * when Volley got a response.
 */
package com.jalnelin.ad.loader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.core.util.AppLog;
import app.core.common.ErrorCode;

class ErrorResponseListener implements Response.ErrorListener {

    VastRequest requester;

    ErrorResponseListener(VastRequest requester) {

        this.requester = requester;

    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorCode errorCode = ErrorCode.EC_131;
        if(requester.options.limitAdTracking) {
            errorCode = ErrorCode.EC_331;
        }
        VastError vastError = VastError.createFrom(errorCode);
        vastError.setMessage(error.getMessage());

        // With no network response, the status stays at VastError's default of -1.
        if (error.networkResponse != null) {
            vastError.setStatusCode(error.networkResponse.statusCode);

        }
        AppLog.error("VASTLoader", "<<< onErrorResponse: " + vastError);
        requester.listener.onVastError(vastError);

    }

}
