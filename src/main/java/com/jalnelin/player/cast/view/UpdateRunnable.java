/*
 * Runnable that defers the dialog's device adapter refresh to whichever thread runs it.
 */
package com.jalnelin.player.cast.view;

class UpdateRunnable implements Runnable {

  final CastPromptDialog dialog;

  UpdateRunnable(CastPromptDialog castPromptDialog) {
    this.dialog = castPromptDialog;
  }

  @Override
  public void run() {
    dialog.refreshDeviceAdapter();
  }

}
