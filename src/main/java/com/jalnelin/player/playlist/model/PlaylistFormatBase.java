/*
 * Stream format fields that PlaylistParser fills from a playlist's "format" object.
 */
package com.jalnelin.player.playlist.model;

import java.util.List;

public abstract class PlaylistFormatBase {
    protected List<String> codecs;
    protected int width, height;
    protected boolean variant, audioOnly, encrypted;
}
