/*
 * Delayed task that calls onDeviceConnected again for one device, so the controller rechecks
 * whether its playback has finished.
 */
package com.jalnelin.cast.device;

class DeviceRetryTask implements Runnable {
    final CastSessionController controller;
    final CastDeviceWrapper device;

    DeviceRetryTask(CastSessionController castSessionController, CastDeviceWrapper castDeviceWrapper) {
        controller = castSessionController;
        device = castDeviceWrapper;
    }

    @Override
    public void run() {
        controller.onDeviceConnected(device);
    }
}
