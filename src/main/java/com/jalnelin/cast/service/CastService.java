/*
 * Base Android service that keeps discovered cast devices keyed by device ID and broadcasts a
 * message whenever that set changes. It also runs a set of service components. On create it
 * registers two components and calls onCreate on each. It then starts a poll that calls refresh on
 * every component every 10 seconds. On destroy it tears the components down and cancels the poll.
 */
package com.jalnelin.cast.service;

import android.app.Service;
import android.os.Handler;

import com.jalnelin.cast.CastDevice;
import com.jalnelin.cast.router.MediaRouteCaster;
import com.jalnelin.cast.device.CastSessionController;

import java.util.HashMap;
import java.util.HashSet;

public abstract class CastService extends Service implements CastServiceCallbacks {

  protected String TAG = getClass().getSimpleName();
  protected String JALNELIN_APP_KEY;
  protected HashMap<String, CastDevice> mDevices = new HashMap<>();
  /**
   * Being a set, adding the same component object twice keeps one entry, and iteration order is
   * undefined.
   */
  HashSet<ServiceComponent> components = new HashSet<>();

  /**
   * Bound to the looper of the thread that constructs the service, so polls run on that thread.
   */
  private Handler handler = new Handler();

  // Refreshes all components every 10 seconds; PollTask reschedules itself.
  final void schedulePoll() {
    // Clears any pending poll first, so repeated calls leave one scheduled task instead of
    // stacking several.
    this.handler.removeCallbacksAndMessages(null);
    this.handler.postDelayed(new PollTask(this), 10000L);
  }

  private void addComponent(ServiceComponent component) {
    if (component == null) {
      return;
    }
    this.components.add(component);
  }

  protected synchronized void notifyCastDevicesCount() {
    // Sends the available message when at least one device is known, and the no-device message
    // when the map is empty.
    String action =
        (this.mDevices.size() > 0)
            ? "MSG_CAST_DEVICE_AVAILABLE"
            : "MSG_NO_CAST_DEVICE_ON_NETOWRK";
    sendCastBroadcastMessage(getApplicationContext(), action);
  }

  @Override
  public synchronized void onCastDeviceAdded(CastDevice device) {
    if (device == null) {
      return;
    }
    // A device without an ID cannot be keyed, so it is skipped.
    if (device.getDeviceId() == null) {
      return;
    }
    // Devices named "Nearby device", in any letter case, are kept out of the map.
    if ("Nearby device".equalsIgnoreCase(device.getDeviceName())) {
      return;
    }
    // An ID already present is overwritten by the new object, and the added message is still
    // broadcast.
    this.mDevices.put(device.getDeviceId(), device);

    sendCastBroadcastMessage(getApplicationContext(), "MSG_DEVICE_ADDED");

    notifyCastDevicesCount();
  }

  @Override
  public synchronized void onCastDeviceRemoved(String deviceId) {
    if (deviceId == null) {
      return;
    }
    // Removing an unknown ID sends no broadcast.
    if (this.mDevices.containsKey(deviceId)) {
      this.mDevices.remove(deviceId);
      sendCastBroadcastMessage(getApplicationContext(), "MSG_DEVICE_REMOVED");
      notifyCastDevicesCount();
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    addComponent(new CastSessionController(getApplicationContext(), this));
    addComponent(new MediaRouteCaster(getApplicationContext(), this));
    for (ServiceComponent component : this.components) {
      component.onCreate();
    }
    // Started only after every component has run onCreate, so the first refresh never reaches a
    // component that has not been created.
    schedulePoll();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    for (ServiceComponent component : this.components) {
      component.onDestroy();
    }
    // Drops the pending PollTask so no further refresh runs after the components are destroyed.
    handler.removeCallbacksAndMessages(null);
  }
}
