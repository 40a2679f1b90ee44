/*
 * Interface for a remote playback target: it reports its identity, icon URL and playing state,
 * holds a playable flag, starts playback from a URL and exposes its media status.
 */
package com.jalnelin.cast;

import com.jalnelin.cast.service.MediaStatus;

/**
 * A device capable of playing remotely.
 */
public interface CastDevice {

    public abstract boolean isPlaying();

    public abstract String getDeviceName();

    public abstract String getDeviceId();

    public abstract void setPlayable(boolean playable);

    public abstract boolean isPlayable();

    public abstract String getIconUrl(int height, int width);

    public abstract void startPlayback(String url, String metadata);

    public abstract MediaStatus getPlayerState();

}
