package com.jalnelin.cast.device;

import app.ssdp.SsdpListener;
import app.ssdp.device.MediaDevice;

/**
 * Forwards SSDP device changes to the service. Devices without AVTransport are ignored on both add
 * and remove.
 */
class DeviceListener implements SsdpListener {
    final CastSessionController controller;

    DeviceListener(CastSessionController castsessioncontroller) {
        controller = castsessioncontroller;
    }

    @Override
    public void onDeviceLost(MediaDevice mediadevice) {
        if (!mediadevice.hasAvTransport())
            return;
        controller.service.onCastDeviceRemoved(mediadevice.getId());
    }

    @Override
    public void onDeviceFound(MediaDevice mediadevice) {
        if (!mediadevice.hasAvTransport())
            return;
        // Each add creates a new wrapper bound to this controller.
        controller.service.onCastDeviceAdded(new CastDeviceWrapper(mediadevice, controller));
    }
}
