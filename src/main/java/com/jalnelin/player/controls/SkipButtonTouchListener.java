/*
 * Touch listener for the ad skip button. On ACTION_UP it logs the configured skip offset and asks
 * the session to skip the ad, but only when the segment's skipEnabled flag is set; other actions
 * do nothing.
 */
package com.jalnelin.player.controls;

import android.view.MotionEvent;
import android.view.View;

import app.core.util.AppLog;

class SkipButtonTouchListener implements View.OnTouchListener {
    final PlayerView view;
    final int skipOffset;
    final PlaybackSegment segment;
    final BasePlayerSession session;

    SkipButtonTouchListener(PlayerView view, int skipOffset, PlaybackSegment segment, BasePlayerSession session) {
        this.view = view;
        this.skipOffset = skipOffset;
        this.segment = segment;
        this.session = session;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            AppLog.trace(this.view.tag, "mSkipOffset: " + skipOffset);

            // The flag is read at touch time, so a change made after this listener was created
            // still takes effect.
            if (segment.skipEnabled) {
                session.skipAd();
            }

        }
        // The event is never consumed, so the button's own handling still runs.
        return false;
    }
}
