/*
 * The AVTransport Play action, sent with Speed 1 for normal playback.
 */
package app.ssdp.device.task.transport;

import app.ssdp.device.MediaDevice;
import app.ssdp.device.task.DeviceTask;

public class PlayTask extends DeviceTask {

    public PlayTask(MediaDevice device) {
        super(device, "Play", "Speed", "1");
    }

}
