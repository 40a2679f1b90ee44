/*
 * Device play-state listener that sets the wrapper's playing flag and marks the wrapper finished
 * on a change from playing to stopped.
 */
package com.jalnelin.cast.device;

import app.ssdp.device.MediaDevice;
import app.lib.media.upnp.ssdp.device.service.transport.stats.PlayStateListener;

class PlayStateCallback extends PlayStateListener {
    final CastDeviceWrapper wrapper;

    PlayStateCallback(CastDeviceWrapper castDeviceWrapper, MediaDevice mediaDevice) {
        super(mediaDevice);
        wrapper = castDeviceWrapper;
    }

    @Override
    public void onStateChanged(PlayStateListener playStateListener) {
        String state = getState();
        boolean wasPlaying = wrapper.playing;
        // Paused and transitioning count as playing, so only a move to another state, such as
        // PLAYING to STOPPED, sets finished; nothing here clears finished.
        if ("PLAYING".equalsIgnoreCase(state) || "PAUSED_PLAYBACK".equalsIgnoreCase(state) || "TRANSITIONING".equalsIgnoreCase(state)) {
            wrapper.playing = true;
        } else {
            // every other state counts as not playing
            wrapper.playing = false;
        }
        if (wasPlaying && !wrapper.playing)
            wrapper.finished = true;
    }
}
