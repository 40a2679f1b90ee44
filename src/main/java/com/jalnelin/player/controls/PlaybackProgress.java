package com.jalnelin.player.controls;

/**
 * Progress and tracking state of one segment: which pings have fired, watched time and what the
 * views show for it.
 */
public class PlaybackProgress {
    public boolean firstQuartileFired, midpointFired, thirdQuartileFired, completeFired;
    /** Seconds watched, counted by PingTracker.trackProgress. */
    public int watchTime;
    public boolean finished, skipEnabled, posterEnabled;
    public int progressPercent;
    public String contentId, mediaUrl, state;
    /** Used by the cast controller, which polls the device instead of a local player. */
    public boolean startTracked, segmentCompletable = true, completed;
    public int progress;
    public String segmentName, segmentId;
}
