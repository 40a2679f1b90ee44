/*
 * Receives the playlist load result for one content request. On failure it shows a retry action
 * that reloads the same content id and metadata. On success it replaces the controller's session
 * with a new LivePlayerSession built from the controller's player, view and listeners. It may then
 * start that session, and it loads cast media for the playlist.
 */
package com.jalnelin.player.controls;

import app.core.util.AppLog;
import app.core.common.PlaybackError;

import com.jalnelin.player.R;
import com.jalnelin.player.playlist.Playlist;
import com.jalnelin.player.playlist.PlaylistListener;
import com.jalnelin.utils.VtnMeta;

class PlaylistCallback implements PlaylistListener {
    final PlayerController controller;
    final String contentId;
    final VtnMeta meta;

    PlaylistCallback(PlayerController controller, String contentId, VtnMeta meta) {
        this.controller = controller;
        this.contentId = contentId;
        this.meta = meta;
    }

    @Override
    public void onError(PlaybackError error) {
        AppLog.warn(controller.tag, "onPlaylistError: " + error);
        controller.view.showErrorAction(controller.context.getString(R.string.vstr_something_went_wrong_action_to_retry), new PlaylistRetryListener(this));
    }

    @Override
    public void onLoaded(Playlist playlist) {
        // The old session is released, stopped and cleared before the new one is created.
        if (controller.session != null) {
            controller.session.release();
            controller.session.stop();
            controller.session = null;
        }
        controller.session = new LivePlayerSession(
                controller.context,
                playlist,
                controller.videoPlayer,
                controller.view,
                controller.getPlayerListener(),
                controller.getFullscreenListener(),
                controller.getUiController(),
                controller.getAdListener(),
                controller.appKey);
        // Fullscreen always starts the session. Otherwise the session starts here only when the
        // playlist autoplays and controls are visible.
        if (controller.fullscreen) {
            controller.session.start(true, false);
        } else {
            if (playlist.getSettings().isAutoplay()) {
                if (controller.controlsVisible) {
                    controller.session.start(true, true);
                }
            }
        }
        controller.loadCastMedia(playlist);
    }
}
