/*
 * Runs once an ad request's timeout elapses. If the ad has neither started nor failed by then, it
 * marks the segment timed out and fails it.
 */
package com.jalnelin.player.controls;

import app.core.util.AppLog;

class AdTimeoutTask implements Runnable {
    final PlaybackSegment segment;
    AdTimeoutTask(PlaybackSegment segment) {
        this.segment = segment;
    }

    @Override
    public void run() {
        if(!segment.adFailed && !segment.adStarted) {
            AppLog.info("AD TIMEOUT");
            segment.timedOut = true;
            segment.onVastError(null);
        }
    }
}
