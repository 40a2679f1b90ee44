/*
 * Retry action for a failed content load. It reloads the same content id and metadata through the
 * controller when a network is available.
 */
package com.jalnelin.player.controls;

import app.core.util.AppInitializer;

import android.view.MotionEvent;
import android.view.View;

import com.jalnelin.utils.VtnMeta;

class ContentRetryListener implements TouchListener {

    final PlayerController controller;
    final String contentId;
    final VtnMeta meta;

    ContentRetryListener(PlayerController controller, String contentId, VtnMeta meta) {
        this.controller = controller;
        this.contentId = contentId;
        this.meta = meta;
    }

    @Override
    public boolean isEnabled() {
        // Checking whether the action is enabled also retries. With a network it reloads and
        // returns false; offline it returns true.
        if (AppInitializer.isNetworkAvailable(controller.context)) {
            controller.loadContent(this.contentId, this.meta);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the finger-up event retries, and offline taps do nothing.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (AppInitializer.isNetworkAvailable(controller.context)) {
                controller.loadContent(this.contentId, this.meta);
            }
        }
        return false;
    }
}
