/*
 * Forwards any Volley failure of a subtitle request to the fetcher's onError, without passing on
 * the error itself.
 */
package app.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SubTitleErrorListener implements Response.ErrorListener {


    final SubTitleFetcher fetcher;

    SubTitleErrorListener(SubTitleFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        fetcher.onError();

    }


}
