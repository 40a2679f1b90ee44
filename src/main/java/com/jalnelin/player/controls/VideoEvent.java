package com.jalnelin.player.controls;

/**
 * An event for the host's VtnPlayerListener. Its string form is the key the listener gets, such as
 * "video_replay" or "ad_interacted", built like the tracking keys.
 */
class VideoEvent {
    enum EventType { VIDEO, AD }

    final EventType type;
    final String name;

    private VideoEvent(EventType type, String name) {
        this.type = type;
        this.name = name;
    }

    static VideoEvent of(EventType type, String name) {
        return new VideoEvent(type, name);
    }

    @Override
    public String toString() {
        return TrackingKeys.buildKey(TrackingKeys.TrackKind.valueOf(type.name()), name);
    }
}
