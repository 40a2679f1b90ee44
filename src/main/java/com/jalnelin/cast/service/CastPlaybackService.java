/*
 * Adds an active device to the cast service. Connecting marks the chosen device playable, clears
 * that mark on the device it replaces, and records the device in the player state.
 */
package com.jalnelin.cast.service;

import com.jalnelin.cast.CastDevice;

import app.core.util.AppLog;

public abstract class CastPlaybackService extends CastService {

    protected CastDevice mActiveDevice;
    protected CastPlayerState mVtnCastPlayerState = new CastPlayerState();

    @Override
    public boolean isConnectedToCastDevice() {
        return this.mActiveDevice != null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void connectToDevice(CastDevice castDevice) {
        // A null device is ignored and the current connection stays as it is.
        if (castDevice == null) {
            return;
        }
        // The comparison is by reference, so reconnecting the same object skips the clearing and
        // the device stays playable.
        if (this.mActiveDevice != null && this.mActiveDevice != castDevice) {
            this.mActiveDevice.setPlayable(false);
        }
        this.mActiveDevice = castDevice;
        this.mActiveDevice.setPlayable(true);
        this.mVtnCastPlayerState.setDevice(castDevice);
        AppLog.info(
                TAG,
                "Connect to device: "
                        + this.mActiveDevice.getDeviceName()
                        + ", "
                        + this.mActiveDevice.getDeviceId());
    }
}
