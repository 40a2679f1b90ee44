/*
 * Wraps a caller's prepared listener, so that VideoPlayer learns of each prepared MediaPlayer
 * before the caller does. onPrepared runs these steps in order: store the player on the owner, fit
 * a VtnVideoView's ratio to the video size, try to attach subtitles, force a relayout, then
 * forward to the delegate if one is set.
 */
package com.jalnelin.player.playback;

import android.media.MediaPlayer;

import com.jalnelin.player.view.VtnVideoView;
import app.core.util.AppLog;

class PreparedListenerWrapper implements MediaPlayer.OnPreparedListener {

  final VideoPlayer owner;

  final MediaPlayer.OnPreparedListener delegate;

  PreparedListenerWrapper(final VideoPlayer owner, final MediaPlayer.OnPreparedListener delegate) {
    this.owner    = owner;
    this.delegate = delegate;
  }

  @Override
  public void onPrepared(final MediaPlayer mediaPlayer) {
    // Stored first because setupSubtitleSource returns early while the owner's mediaPlayer is
    // null.
    this.owner.mediaPlayer = mediaPlayer;

    if (mediaPlayer!=null && owner.videoView instanceof VtnVideoView) {
      AppLog.verbose("video dimen: "+mediaPlayer.getVideoWidth()+"x"+mediaPlayer.getVideoHeight());
      // A size of 0 means it is not yet known, so the ratio is only changed when both sides are
      // positive and differ. For example, 1280x720 replaces a 4:3 ratio.
      if (mediaPlayer.getVideoWidth() > 0 && mediaPlayer.getVideoHeight() > 0) {
        if (((VtnVideoView)owner.videoView).getRatioWidth()  != mediaPlayer.getVideoWidth() 
         || ((VtnVideoView)owner.videoView).getRatioHeight() != mediaPlayer.getVideoHeight() ) {
          ((VtnVideoView)owner.videoView).setRatio(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
      }
    }

    AppLog.debug("onPrepared ==> setupSubtitleSource");
    this.owner.setupSubtitleSource();

    owner.videoView.requestLayout();
    owner.videoView.invalidate();

    if (this.delegate!=null) {
      this.delegate.onPrepared(mediaPlayer);
    }
  }
}
