/*
 * Loads the device description at one discovered location on the client's handler thread. If
 * loading yields a device, it is stored by location and announced to the listener.
 */
package app.ssdp;

import app.ssdp.device.MediaDevice;

class SsdpLocationTask implements Runnable {

    final SsdpClient client;
    final String location;

    SsdpLocationTask(SsdpClient client, String location) {
        this.client = client;
        this.location = location;
    }

    @Override
    public void run() {

        MediaDevice mediaDevice = MediaDevice.create(client.context, location);

        if (mediaDevice != null) {

            client.devices.put(location, mediaDevice);

            // The device gets the listener the client holds when this task runs. A listener set on
            // the client later is not handed to this device here.
            mediaDevice.setListener(client.listener);

            if (client.listener != null)
                client.listener.onDeviceFound(mediaDevice);

        }
    }

}
