/*
 * A Volley StringRequest under its own type for marker fetches, handing the method, URL and both
 * listeners straight to StringRequest.
 */
package app.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

class MarkerRequest extends StringRequest {


    MarkerRequest(AdMarkerFetcher fetcher, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
