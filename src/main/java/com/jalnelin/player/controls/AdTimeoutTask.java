package com.jalnelin.player.controls;

import app.core.util.AppLog;

class AdTimeoutTask implements Runnable {
    final PlaybackSession session;
    AdTimeoutTask(PlaybackSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        // Acts only if the ad neither loaded nor failed. timedOut is set first so a late response
        // can report the timeout.
        if(!session.adFailed && !session.adStarted) {
            AppLog.info("AD TIMEOUT");
            session.timedOut = true;
            session.onVastError(null);
        }
    }
}
