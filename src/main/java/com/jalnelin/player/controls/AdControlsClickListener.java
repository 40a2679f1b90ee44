package com.jalnelin.player.controls;

import android.view.View;

class AdControlsClickListener implements View.OnClickListener {
    final BasePlayerSession session;

    AdControlsClickListener(BasePlayerSession session) {
        this.session = session;
    }

    /**
     * Any click makes the controls visible through setControlsVisible(true, false).
     */
    @Override
    public void onClick(View view) {
        session.setControlsVisible(true, false);
    }
}
