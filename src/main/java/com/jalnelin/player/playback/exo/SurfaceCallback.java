package com.jalnelin.player.playback.exo;

import android.view.SurfaceHolder;

/**
 * A created or changed surface is handed to the player, so it always has the latest one; a
 * destroyed one is taken back from it. A null holder is ignored.
 */
class SurfaceCallback implements SurfaceHolder.Callback {

    final ExoVideoPlayer core;

    SurfaceCallback(ExoVideoPlayer core) {
        this.core = core;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder != null) {
            this.core.surface = holder.getSurface();
            this.core.updateVideoSurface();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder != null) {
            this.core.surface = holder.getSurface();
            this.core.updateVideoSurface();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (holder != null) {
            this.core.surface = null;
            this.core.updateVideoSurface();
        }
    }

}
