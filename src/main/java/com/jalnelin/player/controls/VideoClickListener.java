/*
 * Click listener for the video surface: each click logs under the session's tag, then toggles the
 * session's controls.
 */
package com.jalnelin.player.controls;

import app.core.util.AppLog;

import android.view.View;

class VideoClickListener implements View.OnClickListener {
    final BasePlayerSession session;

    VideoClickListener(BasePlayerSession session) {
        this.session = session;
    }

    @Override
    public void onClick(View view) {
        AppLog.info(session.tag, "Video surface clicked");
        session.toggleControls();
    }
}
