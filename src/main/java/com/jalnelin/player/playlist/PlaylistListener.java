/*
 * Receives the outcome of a playlist load: either a parsed playlist or a playback error.
 */
package com.jalnelin.player.playlist;

import app.core.common.PlaybackError;

public interface PlaylistListener {
    void onError(PlaybackError playbackError);

    void onLoaded(Playlist playlist);
}
