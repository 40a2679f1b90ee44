package com.jalnelin.player.controls;

import app.core.util.AppLog;
import app.core.common.PlaybackError;

import com.jalnelin.player.R;
import com.jalnelin.player.playlist.Playlist;
import com.jalnelin.player.playlist.PlaylistListener;
import com.jalnelin.utils.VtnMeta;

/**
 * Receives the playlist for one load and keeps the content ID and metadata so a retry can repeat
 * the same load.
 */
class PlaylistCallback implements PlaylistListener {
    final PlayerController player;
    final String contentId;
    final VtnMeta meta;

    PlaylistCallback(PlayerController player, String contentId, VtnMeta meta) {
        this.player = player;
        this.contentId = contentId;
        this.meta = meta;
    }

    @Override
    public void onError(PlaybackError error) {
        AppLog.warn(player.tag, "onPlaylistError: " + error);
        // The retry listener is bound to this callback, so a retry reloads the same content ID and
        // metadata.
        player.view.showErrorAction(player.context.getString(R.string.vstr_something_went_wrong_action_to_retry), new PlaylistRetryListener(PlaylistCallback.this));
    }

    @Override
    public void onLoaded(Playlist playlist) {
        if (player.session != null) {
            // The old session is released and stopped before it is replaced, so only one session
            // stays active.
            player.session.release();
            player.session.stop();
            player.session = null;
        }
        player.session = new LivePlayerSession(
                player.context,
                playlist,
                player.config,
                player.view,
                player.getPlayerListener(),
                player.getFullscreenListener(),
                player.getUiController(),
                player.getAdListener(),
                player.appKey);
        // Fullscreen always starts playback. Otherwise playback starts only when autoplay is on
        // and the controls are visible.
        if (player.fullscreen) {
            player.session.start(true, false);
        } else {
            if (playlist.getSettings().isAutoplay()) {
                if (player.controlsVisible) {
                    player.session.start(true, true);
                }
            }
        }
        // Cast media is loaded on every load, whether or not playback started.
        player.loadCastMedia(playlist);
    }
}
