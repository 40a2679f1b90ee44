/*
 * Handles a playlist response body. It parses the JSON and hands a parsed Playlist to the loader's
 * listener when a media object is present; otherwise it reports an EC_900 playback error. Each
 * path ends in one listener call.
 */
package com.jalnelin.player.playlist;

import app.core.util.AppLog;
import app.core.common.ErrorCode;
import app.core.common.PlaybackError;

import com.android.volley.Response;
import com.jalnelin.player.playlist.model.PlaylistParser;

import org.json.JSONException;
import org.json.JSONObject;

class PlaylistResponseListener implements Response.Listener<String> {
    final PlaylistLoader loader;

    PlaylistResponseListener(PlaylistLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResponse(String response) {
        String errorMsg = null;
        AppLog.verbose(this.loader.tag, String.valueOf(response));
        JSONObject obj = null;
        try {
            obj = new JSONObject(response);
        } catch (JSONException e) {
            // Keeps the parser's message for the final error report, while obj stays null.
            errorMsg = e.getLocalizedMessage();
        }
        if (obj != null) {
            AppLog.debug(this.loader.tag, "loadPlaylist <<< Response received");
            // The presence of a media object is the only success test; no other key is checked
            // before parsing.
            if (obj.optJSONObject("media") != null) {
                this.loader.listener.onLoaded(new PlaylistParser(obj).parse());
                return;
            }
            PlaybackError error = PlaybackError.create(ErrorCode.EC_900);
            // This default message is replaced by error.type when the body has an error object; an
            // error object without a type gives an empty message.
            error.setMessage("No item found");
            JSONObject errorJson = obj.optJSONObject("error");
            if (errorJson != null) {
                error.setMessage(errorJson.optString("type"));
            }
            this.loader.listener.onError(error);
            return;
        }
        AppLog.debug(this.loader.tag, "loadPlaylist <<< Error Response: Unable to parse playlist");
        PlaylistListener playlistListener = this.loader.listener;
        PlaybackError playbackError = PlaybackError.create(ErrorCode.EC_900);
        // Reached only after a parse failure, so the fallback covers a parse exception that
        // carried no message.
        if (errorMsg == null) {
            errorMsg = "Unable to parse playlist";
        }
        playbackError.setMessage(errorMsg);
        playlistListener.onError(playbackError);
    }
}
