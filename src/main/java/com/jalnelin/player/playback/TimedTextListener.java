/*
 * Forwards each timed-text cue to the owner's playback listener as trimmed text, or as null when
 * the cue is missing or blank, so the shown subtitle can be cleared.
 */
package com.jalnelin.player.playback;

import android.media.MediaPlayer;
import android.media.TimedText;

import app.core.util.AppLog;

class TimedTextListener implements MediaPlayer.OnTimedTextListener {

  final VideoPlayer owner;

  public String lastText;

  TimedTextListener(final VideoPlayer owner) {
    this.owner = owner;
    this.lastText = "";
  }

  @Override
  public void onTimedText(final MediaPlayer mp, final TimedText text) {
    String currText = null;
    if (text != null && text.getText() != null && !text.getText().trim().isEmpty()) {
      currText = text.getText();
    }
    // Repeated empty cues are dropped. lastText starts as "", so the first blank cue is still
    // reported as null, but a second blank cue in a row returns here.
    if (lastText == null && currText == null) {
      return;
    }
    lastText = currText;
    AppLog.verbose("onTimedText: "+currText);

    if (this.owner.playbackListener!=null) {
      if (currText != null) { currText = currText.trim(); }
      if ("".equals(currText)) { currText = null; }
      this.owner.playbackListener.onSubtitle(currText);
    }
  }
}
