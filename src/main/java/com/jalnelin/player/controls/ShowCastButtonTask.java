/*
 * Runnable posted by CastEventReceiver that makes the live session's cast button VISIBLE again
 * inside the player container after a device becomes available.
 */
package com.jalnelin.player.controls;

import android.view.View;
import android.view.ViewGroup;

import com.jalnelin.player.R;

class ShowCastButtonTask implements Runnable {
    final CastEventReceiver receiver;
    ShowCastButtonTask(CastEventReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        ViewGroup nav = receiver.owner.view.getContainer();
        nav.findViewById( R.id.vtn_btn_cast).setVisibility(View.VISIBLE);
    }
}
