/*
 * Playlist adapter for the cast queue: removing a row also asks the dialog's cast manager to drop
 * that item by its id.
 */
package com.jalnelin.player.cast.view;

import android.content.Context;

import app.core.util.AppLog;

import com.jalnelin.player.adapter.PlaylistAdapter;
import com.jalnelin.player.adapter.PlaylistItem;

import java.util.List;

class CastQueueAdapter extends PlaylistAdapter {

  final CastPromptDialog dialog;

  CastQueueAdapter(CastPromptDialog castPromptDialog, Context context,
      List items) {
    super(context, items);
    this.dialog = castPromptDialog;
  }

  @Override
  protected void onRemove(PlaylistItem item) {
    // The base removal runs first, and it runs even when no cast manager is set.
    super.onRemove(item);

    AppLog.print("Remove from cast queue: " + item.getTitle());
    if (dialog.castManager != null) {
      dialog.castManager.removeFromQueue(item.getId());
    }
  }
}
