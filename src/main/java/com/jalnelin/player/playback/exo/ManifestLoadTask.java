/*
 * Fetches the HLS master manifest off the main thread, then asks the player to reconnect. The
 * fetch result arrives through PlaylistManifestCallback, which either populates or initialises the
 * player.
 */
package com.jalnelin.player.playback.exo;

import android.os.AsyncTask;

import com.google.android.exoplayer.hls.HlsPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylistParser;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.ManifestFetcher;

import app.core.util.AppLog;

class ManifestLoadTask extends AsyncTask<Void, Void, Void> {

    final ExoVideoPlayer core;
    public ManifestFetcher<HlsPlaylist> fetcher;

    ManifestLoadTask(ExoVideoPlayer core) {
        super();
        this.core = core;
    }

    @Override
    protected Void doInBackground(Void... params) {
        AppLog.info(this.core.TAG, "doInBackground");
        HlsPlaylistParser parser = new HlsPlaylistParser();
        this.fetcher = new ManifestFetcher<>(this.core.streamUrl, new DefaultUriDataSource(this.core.context, this.core.userAgent), parser);
        // Callbacks are delivered on the looper of the player's eventHandler, not on this
        // background thread.
        this.fetcher.singleLoad(this.core.eventHandler.getLooper(), new PlaylistManifestCallback(this));

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        AppLog.info(this.core.TAG, "onPostExecute");
        // Runs on the main thread after doInBackground returns, and needsPrepare is set first so
        // ReconnectTask's check lets the prepare go ahead.
        this.core.needsPrepare = true;
        this.core.reconnectPlayer();
    }

}
