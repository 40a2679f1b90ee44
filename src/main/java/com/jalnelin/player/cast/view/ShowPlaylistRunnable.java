/*
 * Runnable that pushes the dialog's current playlist into its playlist adapter, and does nothing
 * if no adapter exists yet.
 */
package com.jalnelin.player.cast.view;

class ShowPlaylistRunnable implements Runnable {

  final CastPromptDialog dialog;

  ShowPlaylistRunnable(CastPromptDialog castPromptDialog) {
    this.dialog = castPromptDialog;
  }

  @Override
  public void run() {
    if (dialog.playlistAdapter != null) {
      dialog.playlistAdapter.setItems(dialog.playlist);
    }
  }
}
