package com.jalnelin.player.cast.view;

class PlayRunnable implements Runnable {

  final CastPromptDialog dialog;

  PlayRunnable(CastPromptDialog castPromptDialog) {
    this.dialog = castPromptDialog;
  }

  @Override
  public void run() {
    // The adapter may not exist yet; the playlist is then not shown.
    if (dialog.playlistAdapter != null) {
      dialog.playlistAdapter.setItems(dialog.playlist);
    }
  }
}
