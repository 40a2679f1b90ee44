package com.jalnelin.utils;

/**
 * Lets the host show or hide its own UI along with the player's controls.
 */
public interface VtnUiController {
    void showVtnUiView();

    void hideVtnUiView();
}
