/*
 * Routes the settings dialog's subtitle and quality choices to chooseSubtitle and
 * selectQualityVariant on the owning ExoVideoPlayer.
 */
package com.jalnelin.player.playback.exo;

import com.jalnelin.player.dialog.PlayerDialogs;

class ControlCallbackAdapter implements PlayerDialogs.OptionListener {

    final ExoVideoPlayer core;

    ControlCallbackAdapter(ExoVideoPlayer core) {
        this.core = core;
    }

    @Override
    public void onSubtitleSelected() {
        this.core.chooseSubtitle();
    }

    @Override
    public void onQualitySelected() {
        this.core.selectQualityVariant();
    }

}
