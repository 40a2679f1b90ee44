/*
 * One reconnect attempt: it prepares the player only if needsPrepare is set, and otherwise just
 * logs.
 */
package com.jalnelin.player.playback.exo;

import app.core.util.AppLog;

class ReconnectTask implements Runnable {

    final ExoVideoPlayer core;

    ReconnectTask(ExoVideoPlayer core) {
        this.core = core;
    }

    @Override
    public void run() {
        AppLog.warn(this.core.TAG, "reconnectPlayer trigger");
        if (this.core.needsPrepare) {
            AppLog.warn(this.core.TAG, "reconnectPlayer ready");
            this.core.preparePlayer();
            // After preparing it triggers reconnectPlayer again, and any later run of this task
            // prepares only if needsPrepare is still set.
            this.core.reconnectPlayer();
        } else {
            AppLog.warn(this.core.TAG, "reconnectPlayer trigger fails");
        }
    }

}
