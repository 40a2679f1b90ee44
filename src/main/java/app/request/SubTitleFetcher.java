/*
 * Fetches a URL with a cached Volley GET and hands the raw response text to a subclass hook, or
 * calls onError when the request fails. setUrl must be called before fetch, and it returns this so
 * the two calls can be chained.
 */
package app.request;

import android.content.Context;

import app.image.VolleyManager;

import app.core.util.AppLog;

import com.android.volley.Request;

public abstract class SubTitleFetcher {

    /**
     * Holds the simple name of the runtime subclass, so log lines show which concrete fetcher ran.
     */
    private final String tag = getClass().getSimpleName();
    private final Context context;

    private String url;

    public SubTitleFetcher(Context context) {
        this.context = context;
    }

    public void fetch() {

        AppLog.verbose(tag, "GetSubTitle >>> " + url);

        Request<String> stringRequest = new SubTitleRequest(this, Request.Method.GET, this.url, new SubTitleListener(this), new SubTitleErrorListener(this));
        stringRequest.setShouldCache(true);

        VolleyManager.getInstance(context).addToRequestQueue(stringRequest);

    }

    /**
     * Receives the body unparsed, unlike the marker fetcher's JSON.
     */
    protected abstract void onSubTitleLoaded(String response);

    public SubTitleFetcher setUrl(String url) {
        this.url = url;
        return this;
    }

    protected abstract void onError();

}
