/*
 * Receives the result of ManifestLoadTask's single manifest fetch. A parsed playlist is posted to
 * the surface view so that populatePlayer runs on its UI thread, and a failed fetch falls back to
 * initPlayer.
 */
package com.jalnelin.player.playback.exo;

import com.google.android.exoplayer.hls.HlsPlaylist;
import com.google.android.exoplayer.util.ManifestFetcher;

import java.io.IOException;

import app.core.util.AppLog;

class PlaylistManifestCallback implements ManifestFetcher.ManifestCallback<HlsPlaylist> {

    final ManifestLoadTask task;

    PlaylistManifestCallback(ManifestLoadTask task) {
        this.task = task;
    }

    @Override
    public void onSingleManifest(HlsPlaylist manifest) {
        AppLog.warn(this.task.core.TAG, "onSingleManifest: " + manifest.baseUri + "," + manifest.type);
        this.task.core.surfaceView.post(new PlaylistPostTask(this, manifest));
    }

    @Override
    public void onSingleManifestError(IOException e) {
        AppLog.info(this.task.core.TAG, "onSingleManifestError");
        this.task.core.initPlayer();
    }

}
