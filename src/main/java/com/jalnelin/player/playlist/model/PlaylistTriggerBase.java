/*
 * Type and URL of one entry in a playlist's "triggers" array.
 */
package com.jalnelin.player.playlist.model;

public abstract class PlaylistTriggerBase {
    protected String url;
    protected String type;
}
