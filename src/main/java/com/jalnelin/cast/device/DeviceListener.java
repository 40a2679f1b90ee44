/*
 * Forwards SSDP discovery events to the cast service and ignores devices without AV transport;
 * found devices are wrapped in a CastDeviceWrapper tied to the controller, and lost ones are
 * removed by id.
 */
package com.jalnelin.cast.device;

import app.ssdp.SsdpListener;
import app.ssdp.device.MediaDevice;

class DeviceListener implements SsdpListener {
    final CastSessionController controller;

    DeviceListener(CastSessionController castSessionController) {
        controller = castSessionController;
    }

    @Override
    public void onDeviceLost(MediaDevice mediaDevice) {
        if (!mediaDevice.hasAvTransport())
            return;
        controller.service.onCastDeviceRemoved(mediaDevice.getId());
    }

    @Override
    public void onDeviceFound(MediaDevice mediaDevice) {
        if (!mediaDevice.hasAvTransport())
            return;
        controller.service.onCastDeviceAdded(new CastDeviceWrapper(mediaDevice, controller));
    }
}
