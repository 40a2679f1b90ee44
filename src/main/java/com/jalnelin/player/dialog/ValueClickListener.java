/*
 * Dismisses the choice dialog and passes the code at the tapped index to the listener; the codes
 * line up with the shown labels, and the final code is NONE.
 */
package com.jalnelin.player.dialog;

import android.content.DialogInterface;

final class ValueClickListener implements DialogInterface.OnClickListener {
    final PlayerDialogs.ValueListener listener;
    final String[] values;

    ValueClickListener(PlayerDialogs.ValueListener listener, String[] values) {
        this.listener = listener;
        this.values = values;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        listener.onValueSelected(values[which]);
    }
}
