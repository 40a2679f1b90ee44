/*
 * Source URL and bitrate that PlaylistParser fills from the "source" object.
 */
package com.jalnelin.player.playlist.model;

public abstract class PlaylistSourceBase {
    protected String sourceUrl;
    protected int bitrate;
}
