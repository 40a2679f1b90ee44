/*
 * Broadcast receiver that turns the intent's "message" string extra into refreshes on the owning
 * CastPromptDialog. Device added or removed refreshes devices, a play queue update refreshes the
 * playlist, and a player state change refreshes status.
 */
package com.jalnelin.player.cast.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class CastMessageReceiver extends BroadcastReceiver {

  final CastPromptDialog dialog;

  CastMessageReceiver(CastPromptDialog castPromptDialog) {
    this.dialog = castPromptDialog;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String msg = intent.getStringExtra("message");
    Log.d(dialog.tag, "Got message: " + msg);
    // Nothing happens until castManager is set. A missing extra gives null, which matches none of
    // the messages, and unknown messages are ignored.
    if (dialog.castManager != null) {
      if ("MSG_DEVICE_ADDED".equals(msg)
          || "MSG_DEVICE_REMOVED".equals(msg)) {
        dialog.refreshDevices();
      } else if ("MSG_PLAY_QUEUE_UPDATED".equals(msg)) {
        dialog.refreshPlaylist();
      } else if ("MSG_PLAYER_STATE_CHANGED".equals(msg)) {
        dialog.refreshStatus();
      }
    }
  }
}
