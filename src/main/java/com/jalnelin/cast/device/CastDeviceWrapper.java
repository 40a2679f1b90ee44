/*
 * Adapts a discovered MediaDevice to CastDevice and keeps playing, finished and status fields that
 * the device callbacks in this package write. startPlayback resets these fields and loads the URL.
 * It then hands itself to the session controller to poll for the end, or reports a state change if
 * the load fails. Reading the status or the finished flag installs a fresh listener on the device
 * for that kind of update.
 */
package com.jalnelin.cast.device;

import app.ssdp.device.MediaDevice;
import com.jalnelin.cast.CastDevice;
import com.jalnelin.cast.service.MediaStatus;

public class CastDeviceWrapper implements CastDevice {

    /**
     * These three fields are package-private so PlayStateCallback and MediaStatsCallback can write
     * them.
     */
    boolean playing;
    MediaStatus playerState;
    boolean finished;
    
    private final CastSessionController controller;
    private final MediaDevice device;
    private boolean playable;
    
    public CastDeviceWrapper (MediaDevice device, CastSessionController castSessionController) {
        this.device = device;
        this.controller = castSessionController;
    }

    @Override
    public String getDeviceId() {
        return device.getId();
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public String getDeviceName() {
        return device.getName();
    }

    @Override
    public void setPlayable(boolean playable) {
        this.playable = playable;   
    }

    @Override
    public boolean isPlayable() {
        return playable;
    }

    @Override
    public String getIconUrl(int height, int width) {
        return device.getIconUrl(height, width);
    }

    @Override
    public void startPlayback(String url, String metadata) {
        
        finished = false;
        playerState = new MediaStatus();
        // The controller matches this against the URL it asked for before it tracks progress.
        playerState.setContentId(url);
        if (device.load(url))
            controller.onDeviceConnected(this);
        else
            controller.notifyStateChanged();
    }

    /**
     * Returns the status seen so far; the newly set listener fills in later values.
     */
    @Override
    public MediaStatus getPlayerState() {
        device.setListener(new MediaStatsCallback(this, device));
        return playerState;
    }

    public boolean isFinished() {
        device.setListener(new PlayStateCallback(this, device));
        return finished;
    }
}
