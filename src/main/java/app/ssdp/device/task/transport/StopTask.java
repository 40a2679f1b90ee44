/*
 * The AVTransport Stop action, sent with InstanceID 0 and nothing else.
 */
package app.ssdp.device.task.transport;

import app.ssdp.device.MediaDevice;
import app.ssdp.device.task.DeviceTask;

public class StopTask extends DeviceTask {

    public StopTask(MediaDevice device) {
        super(device, "Stop");
    }

}
