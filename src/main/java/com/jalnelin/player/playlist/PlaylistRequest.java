/*
 * A Volley string request that sends a given parameter map as its POST form body and asks the
 * queue to run it at high priority.
 */
package com.jalnelin.player.playlist;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class PlaylistRequest extends StringRequest {
    final Map params;

    PlaylistRequest(PlaylistLoader loader, int method, String url, Response.Listener stringListener, Response.ErrorListener errorListener, Map params) {
        super(method, url, stringListener, errorListener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // A null map produces a new empty map rather than null, so Volley always gets a map to
        // encode.
        return this.params == null ? new HashMap() : this.params;
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.HIGH;
    }
}
