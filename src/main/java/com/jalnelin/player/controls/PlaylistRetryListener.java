/*
 * Retry action shown after a playlist error. On finger up it reloads the callback's content id and
 * metadata when a network is available.
 */
package com.jalnelin.player.controls;

import app.core.util.AppInitializer;

import android.view.MotionEvent;
import android.view.View;

class PlaylistRetryListener implements TouchListener {
    final PlaylistCallback owner;
    PlaylistRetryListener(PlaylistCallback owner) {
        this.owner = owner;
    }

    @Override
    public boolean isEnabled() {
        // Always false and triggers no reload here, unlike the content retry listener.
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (AppInitializer.isNetworkAvailable(owner.controller.context)) {
                owner.controller.loadContent(owner.contentId, owner.meta);
            }
        }
        return false;
    }
}
