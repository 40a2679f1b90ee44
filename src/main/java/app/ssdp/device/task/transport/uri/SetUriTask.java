package app.ssdp.device.task.transport.uri;

import app.ssdp.device.MediaDevice;
import app.ssdp.device.task.DeviceTask;

/**
 * SetAVTransportURI with the media URL and no metadata.
 */
public class SetUriTask extends DeviceTask {

    public SetUriTask(MediaDevice device, String url) {
        super(device, "SetAVTransportURI", "CurrentURI", url, "CurrentURIMetaData", "");
    }

}
