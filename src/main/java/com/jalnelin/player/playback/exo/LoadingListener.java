/*
 * Logs each change in whether the load control is loading, and has no other effect.
 */
package com.jalnelin.player.playback.exo;

import com.google.android.exoplayer.DefaultLoadControl;

import app.core.util.AppLog;

class LoadingListener implements DefaultLoadControl.EventListener {

    final ExoVideoPlayer core;

    LoadingListener(ExoVideoPlayer core) {
        this.core = core;
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        AppLog.debug(this.core.TAG, "onLoadingChanged: " + loading);
    }

}
