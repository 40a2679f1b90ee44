/*
 * Carries a fetched HLS playlist to the surface view's thread and hands it to the player's
 * populatePlayer when run there.
 */
package com.jalnelin.player.playback.exo;

import com.google.android.exoplayer.hls.HlsPlaylist;

class PlaylistPostTask implements Runnable {

    final HlsPlaylist playlist;
    final PlaylistManifestCallback callback;

    PlaylistPostTask(PlaylistManifestCallback callback, HlsPlaylist playlist) {
        this.callback = callback;
        this.playlist = playlist;
    }

    @Override
    public void run() {
        this.callback.task.core.populatePlayer(playlist);
    }

}
