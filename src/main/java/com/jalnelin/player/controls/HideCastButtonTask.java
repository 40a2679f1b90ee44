/*
 * Runnable posted by CastEventReceiver that makes the live session's cast button INVISIBLE, which
 * hides it but keeps its layout space in the container.
 */
package com.jalnelin.player.controls;

import android.view.View;
import android.view.ViewGroup;

import com.jalnelin.player.R;

class HideCastButtonTask implements Runnable {
    final CastEventReceiver receiver;
    HideCastButtonTask(CastEventReceiver receiver) {
        this.receiver = receiver;
    }
    @Override
    public void run() {
        ViewGroup nav = receiver.owner.view.getContainer();
        nav.findViewById( R.id.vtn_btn_cast).setVisibility(View.INVISIBLE);
    }
}
