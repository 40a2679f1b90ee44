package com.jalnelin.player.playback.exo;

import com.jalnelin.player.dialog.PlayerDialogs;

class MaxBitrateListener implements PlayerDialogs.BitrateListener {

    final ExoVideoPlayer core;

    MaxBitrateListener(ExoVideoPlayer core) {
        this.core = core;
    }

    @Override
    public void onBitrateSelected(int bitrate) {
        // The bitrate is stored even when negative, but only a value of 0 or more repopulates the
        // player.
        this.core.maxBitrate = bitrate;
        if (this.core.maxBitrate >= 0) {
            this.core.populatePlayer(this.core.masterPlaylist);
        }
    }

}
