/*
 * Operations that cast components call on the service. They cover device discovery and connection,
 * queue and playlist access, broadcast messaging, and player state changes.
 */
package com.jalnelin.cast.service;

import android.content.Context;

import com.jalnelin.cast.CastDevice;
import com.jalnelin.cast.CastEventListener;

import java.util.List;

public interface CastServiceCallbacks extends CastEventListener {

  boolean isEnqueued(String videoKey);

  void connectToDevice(CastDevice castDevice);

  void sendCastBroadcastMessage(Context context, String message);

  CastPlayerState getCastPlayerState();

  List<?> getPlaylist();

  void removeFromQueue(String videoKey);

  void onCastDeviceAdded(CastDevice castDevice);

  void onCastDeviceRemoved(String deviceId);

  void playerStateChanged();
}
