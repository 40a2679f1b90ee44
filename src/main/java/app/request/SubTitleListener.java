/*
 * Passes a subtitle response body unchanged to the fetcher's onSubTitleLoaded. Nothing is parsed
 * here, so no parse failure can reach onError.
 */
package app.request;

import com.android.volley.Response;

class SubTitleListener implements Response.Listener<String> {


    final SubTitleFetcher fetcher;

    SubTitleListener(SubTitleFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onResponse(String response) {
        fetcher.onSubTitleLoaded(response);
    }

}
