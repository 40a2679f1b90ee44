/*
 * Read-only accessors over parsed stream format data: the codec list, width and height, and flags
 * for variant, audio-only and encrypted streams; nothing is computed here.
 */
package com.jalnelin.player.playlist;

import com.jalnelin.player.playlist.model.PlaylistFormatBase;

import java.util.List;

public class PlaylistFormat extends PlaylistFormatBase {
    public List<String> getCodecs() {
        return this.codecs;
    }

    public int getWidth() {
        return this.width;
    }

    public boolean isVariant() {
        return this.variant;
    }

    public int getHeight() {
        return this.height;
    }

    public boolean isAudioOnly() {
        return this.audioOnly;
    }

    public boolean isEncrypted() {
        return this.encrypted;
    }
}
