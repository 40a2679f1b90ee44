/*
 * Device stats listener that copies duration and position into the wrapper's MediaStatus, and
 * creates that status if none exists yet.
 */
package com.jalnelin.cast.device;

import app.core.util.AppLog;
import app.core.util.AppInitializer;

import app.ssdp.device.MediaDevice;
import app.lib.media.upnp.ssdp.device.service.transport.stats.MediaStatsListener;
import com.jalnelin.cast.service.MediaStatus;

class MediaStatsCallback extends MediaStatsListener {
    final CastDeviceWrapper wrapper;

    MediaStatsCallback(CastDeviceWrapper castDeviceWrapper, MediaDevice mediaDevice) {
        super(mediaDevice);
        wrapper = castDeviceWrapper;
    }

    @Override
    public void onStatsChanged(MediaStatsListener mediaStatsListener) {
        AppLog.debug("CAST_STATS", (new StringBuilder()).append(mediaStatsListener.getDuration()).append(", ").append(mediaStatsListener.getStreamPosition()).append(", ").append(mediaStatsListener.getSeekableTime()).append(", ").append(mediaStatsListener.getBufferedTime()).append(", ").append(mediaStatsListener.getCurrentTime()).append(", ").append(mediaStatsListener.getPosition()).append(", ").append(mediaStatsListener.getVolume()).toString());
        // A status is created here when stats arrive before startPlayback has set one.
        if (wrapper.playerState == null)
            wrapper.playerState = new MediaStatus();
        // This raw position is overwritten below by the parsed time.
        wrapper.playerState.setPosition(mediaStatsListener.getPosition());
        // A negative parsed duration becomes 0, which also forces every position below to 0.
        int duration = AppInitializer.parseTime(mediaStatsListener.getDuration());
        if (duration < 0)
            duration = 0;
        wrapper.playerState.setDuration(duration);
        // Current time is preferred. A zero or negative value falls back to seekable time, and a
        // result outside 1..duration becomes 0; for example, position 90 with duration 60 is
        // stored as 0.
        int position = AppInitializer.parseTime(mediaStatsListener.getCurrentTime());
        if (position <= 0)
            position = AppInitializer.parseTime(mediaStatsListener.getSeekableTime());
        if (position <= 0 || position > duration)
            position = 0;
        wrapper.playerState.setPosition(position);
    }
}
