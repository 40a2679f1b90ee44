/*
 * Fetches a playlist by POST. The constructor asks ServerConfig to resolve the playlist URL, and
 * the resolved URL comes back through ReloadListener into load. load appends the optional suffix,
 * merges the metadata params and then the device request params, adds the playlist version, and
 * queues a high-priority request. That request's success and error handlers report to the listener
 * field.
 */
package com.jalnelin.player.playlist;

import android.content.Context;

import app.core.util.AppLog;
import app.core.common.RequestParams;
import app.image.VolleyManager;
import app.config.ServerConfig;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.jalnelin.utils.VtnMeta;

import java.util.HashMap;
import java.util.Map;

public class PlaylistLoader {
    final String tag = PlaylistLoader.class.getSimpleName();
    PlaylistListener listener;
    private Context context;
    private final VtnMeta metaData;
    private final String suffix;

    public PlaylistLoader(Context context, String suffix, VtnMeta metaData, PlaylistListener listener) {
        this.context = context;
        this.suffix = suffix;
        this.metaData = metaData;
        this.listener = listener;
        // All fields are assigned before this call, because the resolved URL leads straight into
        // load, which reads them.
        ServerConfig.resolvePlaylistUrl(context, new ReloadListener(this));
    }

    final void load(String url) {
        if (this.suffix != null) {
            url = url + this.suffix;
        }
        Map params = new HashMap();
        if (!(this.metaData == null || this.metaData.params == null)) {
            params.putAll(this.metaData.params);
        }
        AppLog.info("POST_USER_DATA: " + params);
        // Added after the metadata, so a key present in both takes the RequestParams value.
        HashMap postData = new RequestParams(this.context).getParams();
        if (postData != null) {
            params.putAll(postData);
        }
        AppLog.debug("POST_DATA: " + params);
        // Put in last, so it overrides any key of the same name from either source.
        params.put("vtn_playlist_version", "3.1");
        postRequest(url, params);
    }

    private void postRequest(String url, Map<String, String> params) {
        AppLog.debug(this.tag, "loadPlaylist >>> " + url);
        Request<String> request = new PlaylistRequest(this, Request.Method.POST, url, new PlaylistResponseListener(this), new PlaylistErrorListener(this), params);
        // Uses a 10 second timeout, allows two retries, and keeps the backoff multiplier at 1.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1.0f));
        VolleyManager.getInstance(this.context).addToRequestQueue(request);
    }
}
