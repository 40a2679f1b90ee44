/*
 * Receives the playlist load result for a CastPlaybackController, and either outcome marks the
 * controller ready. On success it stores the playlist and re-reads the active device, which starts
 * selection when a device is present. On failure it only signals a player state change.
 */
package com.jalnelin.player.cast;

import com.jalnelin.player.playlist.Playlist;
import com.jalnelin.player.playlist.PlaylistListener;

import app.core.common.PlaybackError;

class PlaylistLoadListener implements PlaylistListener {

    final CastPlaybackController owner;

    PlaylistLoadListener(CastPlaybackController controller) {
        this.owner = controller;
    }

    @Override
    public void onError(PlaybackError err) {
        this.owner.ready = true;
        this.owner.castControl.playerStateChanged();
    }

    @Override
    public void onLoaded(Playlist playlist) {
        this.owner.ready = true;
        // Stored before onDeviceChanged, because segment selection reads the playlist.
        this.owner.playlist = playlist;
        this.owner.onDeviceChanged();
    }

}
