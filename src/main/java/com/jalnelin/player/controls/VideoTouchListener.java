/*
 * Restarts the session's control timer on each ACTION_DOWN. It always returns false, so the touch
 * is not consumed and the view's own handling, such as clicks, still runs.
 */
package com.jalnelin.player.controls;

import app.core.util.AppLog;

import android.view.MotionEvent;
import android.view.View;

class VideoTouchListener implements View.OnTouchListener {
    final BasePlayerSession session;

    VideoTouchListener(BasePlayerSession session) {
        this.session = session;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            AppLog.info(this.session.tag, "Video surface touched down");
            session.resetControlTimer();
        }
        return false;
    }
}
