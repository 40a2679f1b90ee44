package com.jalnelin.player.controls;

import app.core.util.AppInitializer;

import android.view.MotionEvent;
import android.view.View;

class PlayerTouchListener implements TouchListener {
    final BasePlayerSession session;

    PlayerTouchListener(BasePlayerSession session) {
        this.session = session;
    }

    /**
     * With a player present, this clears any error, refreshes controls and returns false. It
     * reports enabled only when no player is present.
     */
    @Override
    public boolean isEnabled() {
        if (AppInitializer.isPresent(session.player)) {
            session.view.clearError();
            session.updateControls(false);
            return false;
        }

        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (AppInitializer.isPresent(session.player)) {
            session.view.clearError();
            session.updateControls(true);
        }
        return false;
    }
}
