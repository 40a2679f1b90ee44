/*
 * Stores the subtitle language picked in the dialog and rebuilds the player from the loaded master
 * playlist.
 */
package com.jalnelin.player.playback.exo;

import com.jalnelin.player.dialog.PlayerDialogs;

class TextListener implements PlayerDialogs.ValueListener {

    final ExoVideoPlayer core;

    TextListener(ExoVideoPlayer core) {
        this.core = core;
    }

    @Override
    public void onValueSelected(String selectedValue) {
        this.core.subtitleLanguage = selectedValue;
        // If no master playlist is loaded yet, only the language is stored.
        if (this.core.masterPlaylist != null) {
            this.core.populatePlayer(this.core.masterPlaylist);
        }
    }

}
