/*
 * Extends the cast service callbacks with a way to get the device currently chosen for playback.
 */
package com.jalnelin.cast.control;

import com.jalnelin.cast.CastDevice;
import com.jalnelin.cast.service.CastServiceCallbacks;

public interface CastControl extends CastServiceCallbacks {

  CastDevice getActiveDevice();
}
