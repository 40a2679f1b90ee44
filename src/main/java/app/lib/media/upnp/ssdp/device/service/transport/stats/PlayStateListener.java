package app.lib.media.upnp.ssdp.device.service.transport.stats;

import app.ssdp.device.MediaDevice;
import app.ssdp.device.task.DeviceTask;

import java.util.Map;

/**
 * Reads the renderer's transport state once (AVTransport GetTransportInfo) when handed to
 * MediaDevice.setListener, then calls onStateChanged on the main thread.
 */
public class PlayStateListener extends DeviceTask {

    private String state;

    public PlayStateListener(MediaDevice device) {
        super(device, "GetTransportInfo");
    }

    @Override
    protected void onResponse(Map<String, String> values) {
        state = values.get("CurrentTransportState");
        onStateChanged(this);
    }

    public void onStateChanged(PlayStateListener listener) {
    }

    /**
     * E.g. PLAYING, PAUSED_PLAYBACK, TRANSITIONING, STOPPED, NO_MEDIA_PRESENT; null before the
     * answer.
     */
    public String getState() {
        return state;
    }

}
