package com.jalnelin.player.controls;

/**
 * Base of the video description handed to VtnPlayerListener.onVtnVideoReady.
 */
public class MediaInfoBase {
}
