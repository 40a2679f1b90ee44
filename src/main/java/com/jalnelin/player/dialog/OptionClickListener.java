/*
 * Maps a tapped row of the options dialog back to its label and calls the matching listener
 * method; it does not dismiss the dialog itself.
 */
package com.jalnelin.player.dialog;

import android.content.DialogInterface;

final class OptionClickListener implements DialogInterface.OnClickListener {
    final String[] options;
    final PlayerDialogs.OptionListener listener;

    OptionClickListener(String[] options, PlayerDialogs.OptionListener listener) {
        this.options = options;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String option = options[which];
        // Matching uses the exact label text built in showOptionsDialog, so renaming an option
        // there needs the same change here; any other label does nothing.
        if ("Quality".equals(option)) {
            listener.onQualitySelected();
        } else if ("Subtitle".equals(option)) {
            listener.onSubtitleSelected();
        }
    }
}
