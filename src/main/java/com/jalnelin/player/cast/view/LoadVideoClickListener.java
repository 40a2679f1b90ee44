/*
 * Click handler that holds a video key and its playlist item. A click loads that video on the cast
 * device when a cast manager exists, then shows the player tab.
 */
package com.jalnelin.player.cast.view;

import android.view.View;

import app.core.util.AppLog;

import com.jalnelin.player.adapter.PlaylistItem;

class LoadVideoClickListener implements View.OnClickListener {

  final CastPromptDialog dialog;
  final String videoKey;
  final PlaylistItem video;

  LoadVideoClickListener(CastPromptDialog castPromptDialog,
      String videoKey, PlaylistItem video) {
    this.dialog = castPromptDialog;
    this.videoKey = videoKey;
    this.video = video;
  }

  @Override
  public void onClick(View v) {
    AppLog.print("test loadVideoByKey");
    if (dialog.castManager != null) {
      dialog.castManager.loadVideoByKey(videoKey, video);
    }

    // Runs even without a cast manager, so the tab switches either way.
    dialog.showPlayerTab();
  }
}
