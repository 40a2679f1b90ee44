/*
 * Touch handler for the exit-fullscreen button. On ACTION_DOWN it clears fullscreen on the
 * session, tells the host's fullscreen listener to leave fullscreen, and then lays out the player
 * view again using the state the listener reports.
 */
package com.jalnelin.player.controls;

import android.view.MotionEvent;
import android.view.View;

import com.jalnelin.utils.VtnFullscreenListener;
import app.core.util.AppLog;

class ExitFullscreenTouchListener implements View.OnTouchListener{
    final VtnFullscreenListener fullscreenListener;
    final PlayerView view;
    final BasePlayerSession session;

    ExitFullscreenTouchListener(PlayerView view, BasePlayerSession session, final VtnFullscreenListener fullscreenListener) {
        this.view = view;
        this.session = session;
        this.fullscreenListener = fullscreenListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AppLog.trace(this.view.tag, "vtn_btn_exit_fullscreen: " + view.getTag());

            session.setFullscreen(false);
            fullscreenListener.toggleVtnFullscreen(false);
            // The layout follows what the listener reports after the toggle, not the false just
            // requested, so a host that stays in fullscreen keeps the fullscreen layout.
            this.view.updateLayout(fullscreenListener.isVtnVideoInFullscreen());
        }
        // The event is never consumed, so other handlers still receive it.
        return false;
    }
}
