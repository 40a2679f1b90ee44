/*
 * Click handler that appends its video, by key, to the cast queue when a cast manager exists, then
 * shows the player tab.
 */
package com.jalnelin.player.cast.view;

import android.view.View;

import com.jalnelin.player.adapter.PlaylistItem;

class QueueClickListener implements View.OnClickListener {

  final CastPromptDialog dialog;
  final String videoKey;
  final PlaylistItem video;

  QueueClickListener(CastPromptDialog castPromptDialog, String videoKey,
      PlaylistItem video) {
    this.dialog = castPromptDialog;
    this.videoKey = videoKey;
    this.video = video;
  }

  @Override
  public void onClick(View v) {
    if (dialog.castManager != null) {
      dialog.castManager.queueVideoByKey(videoKey, video);
    }
    // The tab switch happens whether or not a manager was there to queue the video.
    dialog.showPlayerTab();
  }
}
