/*
 * Fetches a URL with a cached Volley GET and hands the body, parsed as a JSON object, to a
 * subclass hook. Network failures and bodies that are not valid JSON both end in onError. setUrl
 * must be called before fetch.
 */
package app.request;

import android.content.Context;

import app.image.VolleyManager;

import com.android.volley.Request;

import org.json.JSONObject;

import app.core.util.AppLog;

public abstract class AdMarkerFetcher {

    private final Context context;

    private String url;

    public AdMarkerFetcher(Context context) {
        this.context = context;
    }

    public AdMarkerFetcher setUrl(String url) {
        this.url = url;
        return this;
    }

    public void fetch() {

        AppLog.info("GetAdMarker >>> " + url);

        Request<String> stringRequest = new MarkerRequest(this, Request.Method.GET, this.url, new MarkerListener(this), new MarkerErrorListener(this));
        stringRequest.setShouldCache(true);

        VolleyManager.getInstance(context).addToRequestQueue(stringRequest);

    }


    /**
     * Called only with a body that parsed as a JSON object.
     */
    protected abstract void onMarkerLoaded(JSONObject response);

    protected abstract void onError();

}
