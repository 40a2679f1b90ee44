/*
 * Callbacks for devices that appear and disappear during SSDP discovery.
 */
package app.ssdp;

import app.ssdp.device.MediaDevice;

public interface SsdpListener {

    void onDeviceFound(MediaDevice mediaDevice);

    void onDeviceLost(MediaDevice mediaDevice);

}
