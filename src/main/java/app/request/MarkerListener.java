/*
 * Turns a marker response string into a JSONObject and passes it to the fetcher. Text that is not
 * valid JSON is logged and reported to the fetcher as onError instead, so each response reaches
 * exactly one of the two hooks.
 */
package app.request;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.util.AppLog;

class MarkerListener implements Response.Listener<String> {


    final AdMarkerFetcher fetcher;

    MarkerListener(AdMarkerFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onResponse(String response) {

        AppLog.debug(String.valueOf(response));

        try {
            JSONObject jsonObject = new JSONObject(response);
            fetcher.onMarkerLoaded(jsonObject);
        } catch (JSONException e) {
            AppLog.error(e.getMessage());
            fetcher.onError();
        }

    }

}
