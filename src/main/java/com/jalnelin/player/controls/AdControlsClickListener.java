package com.jalnelin.player.controls;

import android.view.View;

class AdControlsClickListener implements View.OnClickListener {
    final BasePlayerSession session;

    AdControlsClickListener(BasePlayerSession session) {
        this.session = session;
    }

    /**
     * Any click makes the ad controls visible through setAdControlsVisible(true, false).
     */
    @Override
    public void onClick(View view) {
        session.setAdControlsVisible(true, false);
    }
}
