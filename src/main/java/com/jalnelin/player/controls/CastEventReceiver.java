/*
 * Broadcast receiver that turns cast-availability messages into UI work. A device-available
 * message posts a task that shows the cast button, a no-device message posts one that hides it,
 * and any other message, or a missing extra, is ignored.
 */
package com.jalnelin.player.controls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

class CastEventReceiver extends BroadcastReceiver {
    final LivePlayerSession owner;

    CastEventReceiver(LivePlayerSession owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("message");
        Log.d(owner.logTag, "Got message: " + message);
        Runnable action;
        ViewGroup viewGroup;
        if ("MSG_CAST_DEVICE_AVAILABLE".equals(message)) {
            // Without a view there is no button to change, so the message is ignored.
            if (owner.view == null) { return; }
            viewGroup = owner.view.getContainer();
            action = new ShowCastButtonTask(this);
        } else if ("MSG_NO_CAST_DEVICE_ON_NETOWRK".equals(message)) {
            if (owner.view == null) { return; }
            viewGroup = owner.view.getContainer();
            action = new HideCastButtonTask(this);
        } else {
            return;
        }
        // The chosen task is queued on the container's message loop and is not run inline.
        viewGroup.post(action);
    }

}
