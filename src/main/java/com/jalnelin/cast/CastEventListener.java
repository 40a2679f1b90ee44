package com.jalnelin.cast;

import java.util.HashMap;

/**
 * What the cast UI asks of the cast service: the known devices, whether one is connected, and
 * playing or queueing a video (the item is a PlaylistItem) on it.
 */
public interface CastEventListener {

    boolean isConnectedToCastDevice();

    HashMap<String, CastDevice> getCastDevices();

    void loadVideoByKey(String videoKey, Object item);

    void queueVideoByKey(String videoKey, Object item);

    void queueNextVideoByKey(String videoKey, Object item);
}
