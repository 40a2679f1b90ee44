/*
 * Dismisses the single-choice dialog, then passes the bitrate at the tapped index to the listener.
 */
package com.jalnelin.player.dialog;

import android.content.DialogInterface;

final class BitrateClickListener implements DialogInterface.OnClickListener {
    final PlayerDialogs.BitrateListener listener;
    final int[] values;

    BitrateClickListener(PlayerDialogs.BitrateListener listener, int[] values) {
        this.listener = listener;
        this.values = values;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The values array must line up with the dialog rows, so a tapped row always maps to its
        // own bitrate; row 0 is Auto, with value 0.
        listener.onBitrateSelected(values[which]);
    }
}
