/*
 * Runs SSDP discovery for the cast service and polls a device that has started playback until it
 * finishes. onCreate creates the client and its listener, and refresh starts the client again.
 * onDeviceConnected rechecks the device every 2000 ms through the handler until isFinished, then
 * tells the service the player state changed.
 */
package com.jalnelin.cast.device;

import android.content.Context;
import android.os.Handler;

import app.ssdp.SsdpClient;
import com.jalnelin.cast.service.CastComponent;
import com.jalnelin.cast.service.CastServiceCallbacks;
import com.jalnelin.cast.service.ServiceComponent;

public class CastSessionController extends CastComponent implements ServiceComponent {

    Handler handler;
    protected SsdpClient castClient;
    
    public CastSessionController (Context context, CastServiceCallbacks castService) {
        super(context, castService);
        handler = new Handler();
    }
    
    @Override
    public void refresh() {
        
        if(castClient != null) {
            castClient.start();
        }
    }
    
    public void onDeviceConnected(CastDeviceWrapper device) {
        
        if (device.isFinished()) {
            service.playerStateChanged();
        } else {
            // check the device again later
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new DeviceRetryTask(this, device), 2000L);
        }
    }

    public void notifyStateChanged() {
        service.playerStateChanged();
    }

    @Override
    public void onCreate() {
        castClient = new SsdpClient(context);
        castClient.setListener(new DeviceListener(this));
        castClient.startDiscovery();
    }

    @Override
    public void onDestroy() {
        // Drops pending retries so none calls the service after destruction.
        handler.removeCallbacksAndMessages(null);
        if (castClient != null) {
            castClient.setListener(null);
        }
    }

}
