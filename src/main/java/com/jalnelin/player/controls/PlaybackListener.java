package com.jalnelin.player.controls;

/**
 * Callbacks from the players (VideoView, ExoPlayer renderer, IMA) back to the session: subtitle
 * text to show (null or blank hides it) and the IMA ad's own skip, click and tap.
 */
public interface PlaybackListener {
    void onSubtitle(String text);

    void onSubtitleText(String text);

    void onAdSkipped();

    void onAdClicked();

    void onAdTapped();
}
