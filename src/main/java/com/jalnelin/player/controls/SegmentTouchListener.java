/*
 * Touch listener for a segment's view. On ACTION_UP it passes the session and its segment to
 * PlayerView.handleSegmentTouch, and it returns false for every event so the touch is never
 * consumed.
 */
package com.jalnelin.player.controls;

import android.view.MotionEvent;
import android.view.View;

class SegmentTouchListener implements View.OnTouchListener {
    final PlayerView view;
    final BasePlayerSession session;
    final PlaybackSegment segment;
    SegmentTouchListener(PlayerView view, BasePlayerSession session, PlaybackSegment segment) {
        this.view = view;
        this.session = session;
        this.segment = segment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.view.handleSegmentTouch(this.session, segment);
        }
        return false;
    }
}
