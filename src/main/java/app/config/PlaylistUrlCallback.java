/*
 * Bridges a configuration request to a PlaylistUrlListener, answering with the stored playlist
 * base URL on success or ServerConfig's error URL on failure.
 */
package app.config;

import app.prefs.SharedPrefs;

import android.content.Context;

final class PlaylistUrlCallback implements ServerConfig.ConfigCallback {
    final Context appContext;
    final ServerConfig.PlaylistUrlListener listener;

    PlaylistUrlCallback(Context appContext, ServerConfig.PlaylistUrlListener listener) {
        this.appContext = appContext;
        this.listener = listener;
    }

    @Override
    public void onReady() {
        // Yields an empty string if no playlist URL has been stored.
        String baseUrl = SharedPrefs.getString(appContext, "PLAYLIST_BASE_URL", "");
        this.listener.onUrlResolved(baseUrl);
    }

    @Override
    public void onError() {
        this.listener.onUrlResolved(ServerConfig.errorUrl);
    }
}
