/*
 * Receives the resolved playlist URL from ServerConfig and starts the loader's POST with it.
 */
package com.jalnelin.player.playlist;

import app.config.ServerConfig;

class ReloadListener implements ServerConfig.PlaylistUrlListener {
    final PlaylistLoader loader;

    ReloadListener(PlaylistLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onUrlResolved(String reloadUrl) {
        this.loader.load(reloadUrl);
    }
}
