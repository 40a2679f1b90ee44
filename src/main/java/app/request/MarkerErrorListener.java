/*
 * Forwards any Volley failure of a marker request to the fetcher's onError, without passing on the
 * error itself.
 */
package app.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MarkerErrorListener implements Response.ErrorListener {


    final AdMarkerFetcher fetcher;

    MarkerErrorListener(AdMarkerFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        fetcher.onError();

    }


}
