package com.jalnelin.cast.service;

/**
 * Snapshot of the cast player. The controller treats it as valid only when duration and position
 * are above zero and the content ID matches its segment.
 */
public final class MediaStatus {

    private long duration;
    private long position;
    private String contentId;

    public long getPosition() {
        return this.position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getContentId() {
        return this.contentId;
    }
}
