package com.jalnelin.cast.device;

import app.core.util.AppLog;
import app.core.util.AppInitializer;

import app.ssdp.device.MediaDevice;
import app.lib.media.upnp.ssdp.device.service.transport.stats.MediaStatsListener;
import com.jalnelin.cast.service.MediaStatus;

class MediaStatsCallback extends MediaStatsListener {
    final CastDeviceWrapper wrapper;

    MediaStatsCallback(CastDeviceWrapper castdevicewrapper, MediaDevice mediadevice) {
        super(mediadevice);
        wrapper = castdevicewrapper;
    }

    /**
     * Duration is clamped at 0. Position is taken from the current time, or from the seekable time
     * if that is 0 or less. A result of 0 or less, or past the duration, becomes 0. For example,
     * duration 120 with current time 150 gives position 0. The value set from getPosition is
     * always overwritten.
     */
    @Override
    public void onStatsChanged(MediaStatsListener mediastatslistener) {
        AppLog.debug("CAST_STATS", (new StringBuilder()).append(mediastatslistener.getDuration()).append(", ").append(mediastatslistener.getStreamPosition()).append(", ").append(mediastatslistener.getSeekableTime()).append(", ").append(mediastatslistener.getBufferedTime()).append(", ").append(mediastatslistener.getCurrentTime()).append(", ").append(mediastatslistener.getPosition()).append(", ").append(mediastatslistener.getVolume()).toString());
        // Stats can arrive while no status object exists yet.
        if (wrapper.playerState == null)
            wrapper.playerState = new MediaStatus();
        wrapper.playerState.setPosition(mediastatslistener.getPosition());
        int i = AppInitializer.parseTime(mediastatslistener.getDuration());
        if (i < 0)
            i = 0;
        wrapper.playerState.setDuration(i);
        int j = AppInitializer.parseTime(mediastatslistener.getCurrentTime());
        if (j <= 0)
            j = AppInitializer.parseTime(mediastatslistener.getSeekableTime());
        if (j <= 0 || j > i)
            j = 0;
        wrapper.playerState.setPosition(j);
    }
}
