package com.jalnelin.player.controls;

import android.view.MotionEvent;
import android.view.View;

class SettingsTouchListener implements View.OnTouchListener {
    final BasePlayerSession session;

    SettingsTouchListener(BasePlayerSession session) {
        this.session = session;
    }

    /**
     * Opens the player's settings on ACTION_DOWN only, and only when one exists. The event is never
     * consumed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && session.player != null) {
            session.player.showSettings();
        }
        return false;
    }
}
