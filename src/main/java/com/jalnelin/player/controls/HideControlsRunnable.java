/*
 * Runnable whose run hides the shared BasePlayerSession's controls through hideControls.
 */
package com.jalnelin.player.controls;

class HideControlsRunnable implements Runnable{
    final BasePlayerSession session;

    HideControlsRunnable(BasePlayerSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        this.session.hideControls();
    }
}
