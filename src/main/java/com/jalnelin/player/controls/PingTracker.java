/*
 * Sends tracking pings for a playback segment. Ad segments take their URL lists from the ad's VAST
 * data, and content segments take them from the playlist's ad info. Each public track method
 * checks the segment's type and state (ad started, ad data present, last position) and then routes
 * the URLs through trackPing, fireOnce or straight to AppInitializer.fireUrls. Quartile and
 * completion pings also depend on boolean flags stored on the segment, so they are guarded both by
 * those flags and by this tracker's tag set.
 */
package com.jalnelin.player.controls;

import app.core.util.AppInitializer;
import app.core.util.AppLog;
import app.core.common.PlaybackError;

import com.jalnelin.player.playback.Player;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Sends tracking URLs for one segment. Tags in firedEvents mark events that must fire only once.
 * Immediate events fire every time they are called.
 */
public class PingTracker {
    /**
     * Holds tags already sent by fireOnce or markFired, and nothing here removes them. Each
     * PlaybackSegment starts with its own PingTracker, so a tag blocks repeats only within that
     * segment.
     */
    private HashSet<String> firedEvents = new HashSet<>();

    /**
     * Immediate pings bypass firedEvents: they neither check nor record the tag. A later fireOnce
     * with the same tag can still send.
     */
    private void trackPing(boolean immediate, String tag, List<String> urls)
    {
        if(immediate)
        {
            AppLog.debug("ping", "TAG: " + tag);
            ping(urls);
        }
        else
        {
            fireOnce(tag, urls);
        }
    }

    /**
     * Read-only check used by trackError, which then records the tag separately with markFired.
     */
    private synchronized boolean hasFired(String tag)
    {
        return firedEvents.contains(tag);
    }

    /**
     * The check and the insert run under the instance lock, so two threads firing one tag send its
     * URLs once. Returns true only when this call sent them.
     */
    private synchronized boolean fireOnce(String tag, List<String> urls)
    {
        boolean fired = false;
        if(!firedEvents.contains(tag))
        {
            AppLog.debug("ping", "FIREING: " + tag);
            firedEvents.add(tag);
            AppInitializer.fireUrls(urls);
            fired = true;
        }
        else {
            AppLog.debug("ping", "SKIPPED: " + tag);
            fired = false;
        }
        return fired;
    }

    private boolean ping(List<String> urls)
    {
        AppInitializer.fireUrls(urls);
        return true;
    }

    private synchronized void markFired(String event)
    {
        firedEvents.add(event);
    }

    /**
     * Each quartile fires once, guarded by the segment's flags. A jump from 10 to 80 percent fires
     * all three in order within this call. The listener event fires even when an ad has not
     * started.
     */
    public void trackQuartiles(int percent, PlaybackSegment seg, BasePlayerSession listener)
    {
        // A segment of any other type is neither ad nor video, so for it only the listener events
        // below fire.
        boolean isAd = (seg.sourceType == PlaybackSegment.SourceType.AD);
        boolean isVideo = (seg.sourceType == PlaybackSegment.SourceType.CONTENT);

        // The flag is set before the ad checks. An ad that crosses 25 percent before adStarted is
        // true never sends its first-quartile URLs on later calls.
        if(percent >= 25 && !seg.firstQuartileFired)
        {
            seg.firstQuartileFired = true;
            List<String> clickTrackers = null;
            String clickType = null;
            if(isAd && seg.adStarted && seg.adData != null)
            {
                clickTrackers = seg.adData.getTrackingEvents().getFirstQuartile();
                clickType = "getFirstQuartile";
                trackPing(false, clickType, clickTrackers);
            }
            else if(isVideo)
            {
                // Content quartiles still go through fireOnce, so the tag guards them as well as
                // the segment flag.
                clickTrackers = seg.playlist.getAdInfo().getFirstQuartile();
                clickType = "getFirstquartile";
                trackPing(false, clickType, clickTrackers);
            }
            // The key is prefixed by segment type: "video_firstQuartile" for content,
            // "ad_firstQuartile" for an ad.
            if(listener != null) {
                listener.onTrackingEvent(TrackingKeys.buildKey(seg, "firstQuartile"));
            }
        }
        if(percent >= 50 && !seg.midpointFired)
        {
            seg.midpointFired = true;
            List<String> clickTrackers = null;
            String clickType = null;
            if(isAd && seg.adStarted && seg.adData != null)
            {
                clickTrackers = seg.adData.getTrackingEvents().getMidpoint();
                clickType = "getMidpoint";
                trackPing(false, clickType, clickTrackers);
            }
            else if(isVideo)
            {
                clickTrackers = seg.playlist.getAdInfo().getMidpoint();
                clickType = "getMidpoint";
                trackPing(false, clickType, clickTrackers);
            }
            if(listener != null) {
                listener.onTrackingEvent(TrackingKeys.buildKey(seg, "midpoint"));
            }
        }
        if(percent >= 75 && !seg.thirdQuartileFired)
        {
            seg.thirdQuartileFired = true;
            List<String> clickTrackers = null;
            String clickType = null;
            if(isAd && seg.adStarted && seg.adData != null)
            {
                clickTrackers = seg.adData.getTrackingEvents().getThirdQuartile();
                clickType = "getThirdQuartile";
                trackPing(false, clickType, clickTrackers);
            }
            else if(isVideo)
            {
                clickTrackers = seg.playlist.getAdInfo().getThirdQuartile();
                clickType = "getThirdquartile";
                trackPing(false, clickType, clickTrackers);
            }
            if(listener != null) {
                listener.onTrackingEvent(TrackingKeys.buildKey(seg, "thirdQuartile"));
            }
        }
    }

    /**
     * Content only. The autoplay URLs go out once per tracker, however often this is called.
     */
    public void trackAutoplay(PlaybackSegment seg)
    {
        if(seg.sourceType == PlaybackSegment.SourceType.CONTENT)
        {
            List<String> clickTrackers = seg.playlist.getAdInfo().getAutoplay();
            String clickType = "getAutoplay";
            fireOnce(clickType, clickTrackers);
        }
    }

    /**
     * Error pings fire once per segment. Ad errors need a started ad with data; otherwise nothing
     * is sent.
     */
    public void trackError(PlaybackSegment seg, PlaybackError error)
    {
        // Ad errors pass a map of code and message values along with the VAST error URLs. Content
        // errors send the playlist's error URLs without one.
        if(seg.sourceType == PlaybackSegment.SourceType.AD)
        {
            if (seg.adStarted && seg.adData != null)
            {
                // When error is null the map stays empty, and the URLs are still sent.
                HashMap<String, String> variables = new HashMap<>();

                if (error != null) {
                    // A code of zero or below is left out of the map.
                    if (error.getCode() > 0) {
                        variables.put("%5BERRORCODE%5D", String.valueOf(error.getCode()));
                    }

                    if (error.getMessage() != null) {
                        // The prefix and message are URL-encoded together, so "Ad session timeout"
                        // becomes "errorMessage%3DAd+session+timeout". If encoding throws, the
                        // entry is just omitted.
                        String statusKey = "errorMessage=" + error.getMessage();
                        try {
                            variables.put("%5BERRORINFO%5D", URLEncoder.encode(statusKey, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                        }
                    }
                }
                String clickType = "getError";
                // The error ping is sent only once per segment
                if (!hasFired(clickType))
                {
                    markFired(clickType);
                    AppLog.debug("ping", "TAG: " + clickType);
                    AppInitializer.fireUrls(seg.adData.getErrorUrls(), variables);
                }

            }
        }
        else if(seg.sourceType == PlaybackSegment.SourceType.CONTENT)
        {
            // Content errors use a once-only tag, so only the first error on this tracker is sent.
            fireOnce("getError", seg.playlist.getAdInfo().getError());
        }
    }

    /**
     * Only content segments report progress. Positions and durations are clamped at zero, and
     * seg.lastPosition is only read here, never updated.
     */
    public void trackProgress(PlaybackSegment seg, Player player)
    {
        if(seg.sourceType == PlaybackSegment.SourceType.CONTENT)
        {
            int duration = Math.max(0, player.getDuration());
            int playhead = Math.max(0, player.getCurrentPosition());
            int lastPosition = Math.max(0, seg.lastPosition);
            lastPosition = Math.min(lastPosition, duration);

            // Watched time grows by at most 2 per update
            int watched = Math.max(0, playhead - lastPosition);
            // For lastPosition 10 and playhead 13 the raw delta is 3, and 2 is counted. A backward
            // seek gives a negative delta, which counts as 0.
            watched = Math.min(2, watched);
            // Nothing is counted or sent until duration and playhead are both positive. An update
            // whose playhead equals the stored lastPosition is skipped.
            if(duration > 0 && playhead > 0 && seg.lastPosition != playhead)
            {
                // A negative stored watch time is reset to zero before adding.
                seg.watchTime = Math.max(0, seg.watchTime);
                seg.watchTime = seg.watchTime + watched;

                HashMap<String, String> variables = new HashMap<>();
                variables.put("%5BPLAYHEAD%5D", String.valueOf(playhead));
                variables.put("%5BCURRENTTIME%5D", String.valueOf(playhead));
                variables.put("%5BDURATION%5D", String.valueOf(duration));
                variables.put("%5BWTIME%5D", String.valueOf(seg.watchTime));
                // The date value is Unix time in seconds.
                variables.put("%5BDATETIME%5D", String.valueOf(System.currentTimeMillis() / 1000L));
                AppLog.debug("getViewability", "tc: " + duration + ", ph: " + playhead + ", LP: " + lastPosition + ", wt: " + seg.watchTime);
                // Viewability fires each time the watch time grows onto a positive multiple of 5,
                // such as 5 or 10.
                if (watched > 0 && seg.watchTime > 0 && seg.watchTime % 5 == 0)
                {
                    // Up to 2 is added per update, so the total can step over a multiple: 4 plus 2
                    // gives 6, and no ping goes out for 5.
                    AppInitializer.fireUrls(seg.playlist.getAdInfo().getViewability(), variables);
                }
            }

        }
    }

    /**
     * Click pings are immediate, so every click sends again, and only for a started ad with data.
     * The custom trackers follow the standard ones only when custom is true.
     */
    public void trackClicks(PlaybackSegment seg, boolean custom)
    {
        if(seg.sourceType == PlaybackSegment.SourceType.AD && seg.adStarted && seg.adData != null)
        {
            List<String> clickTrackers = null;
            String clickType = null;
            clickTrackers = seg.adData.getClickTrackers();
            clickType = "getClickTrackers";
            trackPing(true, clickType, clickTrackers);
            if(custom)
            {
                clickTrackers = seg.adData.getCustomClickTrackers();
                clickType = "getCustomClickTrackers";
                trackPing(true, clickType, clickTrackers);
            }
        }
    }

    /**
     * Completion needs the third-quartile flag first, so nothing happens for a segment that never
     * reached 75 percent.
     */
    public void trackComplete(PlaybackSegment seg)
    {
        if(seg.thirdQuartileFired && !seg.completeFired)
        {
            // The flag is set before the type checks. An ad that has not started, or has no data,
            // is marked complete without sending and is not tried again.
            seg.completeFired = true;
            List<String> clickTrackers = null;
            String clickType = null;
            if(seg.sourceType == PlaybackSegment.SourceType.AD)
            {
                if(!seg.adStarted)
                {
                    return;
                }
                if(seg.adData == null)
                {
                    return;
                }
                clickTrackers = seg.adData.getTrackingEvents().getComplete();
            }
            else if(seg.sourceType == PlaybackSegment.SourceType.CONTENT)
            {
                clickTrackers = seg.playlist.getAdInfo().getComplete();
            }
            else
            {
                return;
            }
            clickType = "getComplete";
            fireOnce(clickType, clickTrackers);
        }
    }

    /**
     * Fullscreen entry pings are immediate and need lastPosition above zero. For ads they also
     * need a started ad with data.
     */
    public void trackFullscreen(PlaybackSegment seg)
    {
        List<String> clickTrackers = null;

        String clickType = null;
        if(seg.sourceType == PlaybackSegment.SourceType.AD)
        {
            if(!seg.adStarted)
            {
                return;
            }
            if(seg.adData == null)
            {
                return;
            }
            if(seg.lastPosition > 0)
            {
                clickTrackers = seg.adData.getTrackingEvents().getFullscreen();
            }
            else
            {
                return;
            }
        }
        else if(seg.sourceType == PlaybackSegment.SourceType.CONTENT)
        {
            if(seg.lastPosition > 0)
            {
                clickTrackers = seg.playlist.getAdInfo().getFullscreen();
            }
            else
            {
                return;
            }
        }
        else
        {
            return;
        }
        clickType = "getFullscreen";
        trackPing(true, clickType, clickTrackers);
    }

    /**
     * Ad exit pings follow the same rules as fullscreen entry: a started ad, data present and
     * lastPosition above zero.
     */
    public void trackFullscreenExit(PlaybackSegment seg)
    {
        List<String> clickTrackers = null;
        String clickType = null;
        if(seg.sourceType == PlaybackSegment.SourceType.AD)
        {
            if(!seg.adStarted)
            {
                return;
            }
            if(seg.adData == null)
            {
                return;
            }
            if(seg.lastPosition > 0)
            {
                clickTrackers = seg.adData.getTrackingEvents().getExitFullscreen();
                clickType = "getExitFullscreen";
            }
            else
            {
                return;
            }
        }
        else
        if(seg.sourceType == PlaybackSegment.SourceType.CONTENT)
        {
            clickTrackers = seg.playlist.getAdInfo().getFullscreen();
            clickType = "getFullscreen";
        }
        else
        {
            return;
        }
        trackPing(true, clickType, clickTrackers);
    }

    /**
     * Pause pings are immediate and sent only once the segment's lastPosition is above zero. A
     * pause before any recorded progress sends nothing.
     */
    public void trackPause(PlaybackSegment seg)
    {
        String clickType = null;
        List<String> clickTrackers = null;
        if(seg.sourceType == PlaybackSegment.SourceType.AD)
        {
            if(!seg.adStarted)
            {
                return;
            }
            if(seg.adData == null)
            {
                return;
            }
            if(seg.lastPosition > 0)
            {
                clickTrackers = seg.adData.getTrackingEvents().getPause();
            }
            else
            {
                return;
            }
        }
        else if(seg.sourceType == PlaybackSegment.SourceType.CONTENT)
        {
            if(seg.lastPosition > 0)
            {
                clickTrackers = seg.playlist.getAdInfo().getPause();
            }
            else
                {
                return;
            }
        }
        else
            {
                return;
            }
        clickType = "getPause";
            trackPing(true, clickType, clickTrackers);
    }

    public void trackPlayClick(PlaybackSegment seg)
    {
        String clickType = null;
        List<String> clickTrackers = null;
        if(seg.sourceType == PlaybackSegment.SourceType.AD)
        {
            if(seg.adStarted)
            {
                if(seg.adData == null)
                    {
                }
            }
        }
        else if(seg.sourceType == PlaybackSegment.SourceType.CONTENT)
        {
            // Content play clicks are immediate, so every call sends the URLs again.
            clickTrackers = seg.playlist.getAdInfo().getPlayClicked();
            clickType = "getPlayclicked";
            trackPing(true, clickType, clickTrackers);
        }
    }

    /**
     * Mirrors trackPause: immediate, with the same started-ad, ad-data and positive-lastPosition
     * checks.
     */
    public void trackResume(PlaybackSegment seg)
    {
        String clickType = null;
        List<String> clickTrackers = null;
        if(seg.sourceType == PlaybackSegment.SourceType.AD)
        {
            if(!seg.adStarted)
            {
                return;
            }
            if(seg.adData == null)
            {
                return;
            }
            if(seg.lastPosition > 0)
            {
                clickTrackers = seg.adData.getTrackingEvents().getResume();
            }
            else
            {
                return;
            }
        }
        else if(seg.sourceType == PlaybackSegment.SourceType.CONTENT)
        {
            if(seg.lastPosition > 0)
            {
                clickTrackers = seg.playlist.getAdInfo().getResume();
            }
            else
                {
                return;
            }
        }
        else
                {
                return;
            }
        clickType = "getResume";
        trackPing(true, clickType, clickTrackers);
    }

    public void trackSkip(PlaybackSegment seg)
    {
        // Only ad segments with a started ad and loaded data report skips.
        if(seg.sourceType == PlaybackSegment.SourceType.AD)
        {
            if(seg.adStarted)
            {
                if(seg.adData != null)
                {
                    // A skip is reported at most once per segment.
                    fireOnce("getSkip", seg.adData.getTrackingEvents().getSkip());
                }
            }
        }
    }

    /**
     * Returns true when a start path ran, even if its tags had already fired and nothing was sent.
     * Returns false for an ad not yet started or without data, and for other types.
     */
    public boolean trackStart(PlaybackSegment seg)
    {
        boolean result = false;
        if(seg.sourceType == PlaybackSegment.SourceType.AD && seg.adStarted && seg.adData != null)
        {
            // Impression URLs go out before the start event, each under its own once-only tag.
            fireOnce("getImpression", seg.adData.getImpressionUrls());
            fireOnce("getStart", seg.adData.getTrackingEvents().getStart());
            result = true;
        }
        else if(seg.sourceType == PlaybackSegment.SourceType.CONTENT)
        {
            // A replaying content segment sends only the replay URLs. Otherwise start and viewed
            // are sent, each once per tracker.
            if(seg.replaying)
            {
                fireOnce("replay", seg.playlist.getAdInfo().getReplay());
                result = true;
            }
            else
            {
                fireOnce("getStart", seg.playlist.getAdInfo().getStart());
                fireOnce("getViewed", seg.playlist.getAdInfo().getViewed());
                result = true;
            }
        }
        return result;
    }
}
