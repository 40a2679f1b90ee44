package app.lib.media.upnp.ssdp.device.service.transport.stats;

import app.core.util.AppInitializer;
import app.ssdp.device.MediaDevice;
import app.ssdp.device.task.DeviceTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the renderer's position once (AVTransport GetPositionInfo) when handed to
 * MediaDevice.setListener, then calls onStatsChanged on the main thread. Times are "h:mm:ss".
 */
public class MediaStatsListener extends DeviceTask {

    private Map<String, String> values = new HashMap<String, String>();

    public MediaStatsListener(MediaDevice device) {
        super(device, "GetPositionInfo");
    }

    @Override
    protected void onResponse(Map<String, String> values) {
        this.values = values;
        onStatsChanged(this);
    }

    public void onStatsChanged(MediaStatsListener listener) {
    }

    public String getDuration() {
        return values.get("TrackDuration");
    }

    /**
     * The position in the track.
     */
    public String getCurrentTime() {
        return values.get("RelTime");
    }

    /**
     * The position in the whole media.
     */
    public String getSeekableTime() {
        return values.get("AbsTime");
    }

    /**
     * The position in the track as a counter.
     */
    public String getStreamPosition() {
        return values.get("RelCount");
    }

    /**
     * AVTransport reports no buffering: always null.
     */
    public String getBufferedTime() {
        return null;
    }

    /**
     * The position in the track in seconds, -1 when unknown.
     */
    public int getPosition() {
        return AppInitializer.parseTime(getCurrentTime());
    }

    /**
     * Volume belongs to RenderingControl, which is not read: always null.
     */
    public String getVolume() {
        return null;
    }

}
