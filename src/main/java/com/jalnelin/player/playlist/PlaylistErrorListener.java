/*
 * Turns a failed playlist request into an EC_900 playback error carrying the failure's message,
 * and passes that error to the loader's listener.
 */
package com.jalnelin.player.playlist;

import app.core.util.AppLog;
import app.core.common.ErrorCode;
import app.core.common.PlaybackError;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PlaylistErrorListener implements Response.ErrorListener {
    final PlaylistLoader loader;

    PlaylistErrorListener(PlaylistLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppLog.debug(this.loader.tag, "loadPlaylist <<< Error Response: " + (error != null ? error.getLocalizedMessage() : error));
        // Reads the loader's listener when the failure arrives, so it must be set before the
        // request completes.
        PlaylistListener playlistListener = this.loader.listener;
        PlaybackError playbackError = PlaybackError.create(ErrorCode.EC_900);
        playbackError.setMessage(error.getMessage());
        playlistListener.onError(playbackError);
    }
}
