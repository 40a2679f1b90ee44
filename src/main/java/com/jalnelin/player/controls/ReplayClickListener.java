/*
 * Click listener that starts or replays playback. On the first click before preparation, it marks
 * the session as requested and starts the playlist's stream once. After completion, it clears that
 * flag and sends a replay event. Every click then calls playVideo(true, false).
 */
package com.jalnelin.player.controls;

import app.core.util.AppInitializer;

import android.view.View;

class ReplayClickListener implements View.OnClickListener {
    final BasePlayerSession session;

    ReplayClickListener(BasePlayerSession session) {
        this.session = session;
    }

    @Override
    public void onClick(View view) {
        if (!session.prepared && !session.requested) {
            session.requested = true;
            AppInitializer.start(session.playlist.getStreamUrl());
        }

        if (session.completed) {
            session.completed = false;
            session.sendEvent(VideoEvent.of(VideoEvent.EventType.VIDEO, "replay"));
        }
        session.playVideo(true, false);
    }
}
