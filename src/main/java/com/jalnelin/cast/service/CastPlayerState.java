/*
 * Holds the device the cast player targets and reports its name, or "Unknown" while no device is
 * set.
 */
package com.jalnelin.cast.service;

import com.jalnelin.cast.CastDevice;

public class CastPlayerState {
    private CastDevice device;

    public String getDeviceName() {
        return this.device != null ? this.device.getDeviceName() : "Unknown";
    }

    public void setDevice(CastDevice device) {
        this.device = device;
    }
}
