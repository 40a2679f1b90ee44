/*
 * Seek bar listener bound to one segment. It turns user-driven progress changes on a content
 * segment into session seeks; updates made by code, changes during ad segments and touch start and
 * stop do nothing.
 */
package com.jalnelin.player.controls;

import android.widget.SeekBar;

import app.core.util.AppLog;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PlaybackSegment segment;
    final BasePlayerSession session;

    SeekBarListener(PlayerView view, PlaybackSegment segment, BasePlayerSession session) {
        this.segment = segment;
        this.session = session;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: dragging to 120 on content calls seekTo(120). The fromUser check stops progress
        // updates set by code from seeking.
        if (fromUser && segment.sourceType == PlaybackSegment.SourceType.CONTENT) {
            AppLog.debug("onProgressChanged: " + progress);
            session.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
