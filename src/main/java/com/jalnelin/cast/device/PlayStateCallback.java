package com.jalnelin.cast.device;

import app.ssdp.device.MediaDevice;
import app.lib.media.upnp.ssdp.device.service.transport.stats.PlayStateListener;

class PlayStateCallback extends PlayStateListener {
    final CastDeviceWrapper wrapper;

    PlayStateCallback(CastDeviceWrapper castdevicewrapper, MediaDevice mediadevice) {
        super(mediadevice);
        wrapper = castdevicewrapper;
    }

    /**
     * PLAYING, PAUSED_PLAYBACK and TRANSITIONING count as playing, so pausing does not end the
     * item. Going from playing to not playing marks the wrapper finished. Only startPlayback
     * clears that flag.
     */
    @Override
    public void onStateChanged(PlayStateListener playstatelistener) {
        String s = getState();
        boolean flag = wrapper.playing;
        if ("PLAYING".equalsIgnoreCase(s) || "PAUSED_PLAYBACK".equalsIgnoreCase(s) || "TRANSITIONING".equalsIgnoreCase(s)) {
            wrapper.playing = true;
        } else {
            // every other state counts as not playing
            if (!"NO_MEDIA_PRESENT".equalsIgnoreCase(s))
                "STOPPED".equalsIgnoreCase(s);
            wrapper.playing = false;
        }
        if (flag && !wrapper.playing)
            wrapper.finished = true;
    }
}
