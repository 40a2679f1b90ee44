/*
 * Runnable that swaps the dialog's loader for its content view. The loader is set to GONE, so it
 * also stops taking up layout space.
 */
package com.jalnelin.player.cast.view;

import android.view.View;

import com.jalnelin.player.R;

class ShowContentRunnable implements Runnable {

  final CastPromptDialog dialog;

  ShowContentRunnable(CastPromptDialog castPromptDialog) {
    this.dialog = castPromptDialog;
  }

  @Override
  public void run() {
    dialog.dialogView.findViewById(R.id.loader).setVisibility(View.GONE);
    dialog.dialogView.findViewById(R.id.content).setVisibility(View.VISIBLE);
  }
}
