package com.jalnelin.player.cast;

import android.content.Context;
import android.os.Handler;

import com.jalnelin.ad.loader.RequestOptions;
import com.jalnelin.ad.vast.AdRequester;
import com.jalnelin.cast.CastDevice;
import com.jalnelin.cast.control.CastControl;
import com.jalnelin.cast.service.MediaStatus;
import com.jalnelin.player.controls.PingTracker;
import com.jalnelin.player.controls.PlaybackSegment;
import com.jalnelin.player.playlist.Playlist;
import com.jalnelin.player.playlist.PlaylistLoader;
import com.jalnelin.utils.VtnMeta;

import java.util.HashMap;

import app.core.util.AppInitializer;
import app.core.util.AppLog;

/**
 * Drives cast playback of one playlist: preroll, content and postroll in turn, polling the device
 * for progress to send tracking events.
 */
public class CastPlaybackController {

    final CastControl castControl;

    private final Context context;

    Playlist playlist;

    CastDevice castDevice;

    private AdRequester adRequester;

    private PingTracker pingTracker = new PingTracker();

    private HashMap<String, String> adParams;

    private int position;

    private int duration;

    private int progressPercent;

    private MediaStatus mediaStatus;

    private boolean prerollStarted = false;

    private boolean postrollStarted = false;

    private boolean contentStarted = false;

    PlaybackSegment currentMedia;

    /**
     * Set by PlaylistLoadListener once the playlist load ends, whether it succeeds or fails;
     * selectNext selects nothing until then.
     */
    boolean ready = false;

    private final String appKey;

    private Handler handler = new Handler();


    public CastPlaybackController(Context context, CastControl castControl, String appKey) {
        this.context = context;
        this.castControl = castControl;
        this.appKey = appKey;
    }

    /**
     * Creates a new requester for each ad. The ad starts playing only when AdEventListener
     * receives the VAST response.
     */
    private void loadAd(String url) {

        this.adRequester = new AdRequester(this.context, new AdEventListener(this));
        RequestOptions options = new RequestOptions();
        options.maxWrapperDepth = this.playlist.getSettings().getMaxWrapperDepth();
        this.adRequester.requestAds(url, options, this.adParams);
    }

    /**
     * Always cancels pending polls; polling restarts only when an item was selected.
     */
    private void resetProgress(boolean play) {
        this.handler.removeCallbacksAndMessages(null);
        if (play) {
            pollCastProgress();
        }
    }

    /**
     * The content plays at most once. Its media URL becomes the adId that polling matches against
     * the player's content ID.
     */
    private boolean playContent() {

        if (!this.contentStarted) {
            this.contentStarted = true;
            this.castDevice.startPlayback(
                    this.playlist.getStreamUrl(),
                    this.playlist.getDescription());
            this.currentMedia = new PlaybackSegment();
            this.currentMedia.sourceType = PlaybackSegment.SourceType.CONTENT;
            this.currentMedia.playlist = this.playlist;
            this.currentMedia.adId = this.playlist.getStreamUrl();
            return true;
        }

        return false;
    }

    // Tries the preroll, then the content, then the postroll.
    private boolean selectNext() {
        // Cleared first so a segment left from the previous item is not polled when nothing new is
        // selected.
        this.currentMedia = null;
        // Each step sets its started flag, so every call moves to the next unplayed step. The
        // result is false before ready, after a failed playlist load or once all steps are done.
        boolean selected = this.ready && this.playlist != null;
        if (selected && !playPreAd() && !playContent() && !playPostAd()) {
            selected = false;
        }
        return selected;
    }

    /**
     * Re-reads the active device; with no device, nothing is started.
     */
    final void onDeviceChanged() {

        this.castDevice = this.castControl.getActiveDevice();
        if (this.castDevice != null) {
            update();
        }
    }

    /**
     * Selects the postroll once, if the playlist has one. The segment keeps adStarted false until
     * the ad response arrives.
     */
    private boolean playPostAd() {
        if (!this.postrollStarted && this.playlist.hasPostroll()) {
            this.postrollStarted = true;
            loadAd(this.playlist.getPostroll().getUrl());
            this.currentMedia = new PlaybackSegment();
            this.currentMedia.sourceType = PlaybackSegment.SourceType.AD;
            this.currentMedia.playlist = this.playlist;
            this.currentMedia.adStarted = false;
            this.currentMedia.adId = this.playlist.getPostroll().getUrl();
            return true;
        }
        return false;
    }

    private boolean playPreAd() {

        // Selects the preroll once, if the playlist has one. The segment keeps adStarted false
        // until the ad response arrives.
        if (!this.prerollStarted && this.playlist.hasPreroll()) {
            this.prerollStarted = true;
            loadAd(this.playlist.getPreroll().getUrl());
            this.currentMedia = new PlaybackSegment();
            this.currentMedia.sourceType = PlaybackSegment.SourceType.AD;
            this.currentMedia.playlist = this.playlist;
            this.currentMedia.adStarted = false;
            this.currentMedia.adId = this.playlist.getPreroll().getUrl();
            return true;
        }

        return false;
    }

    final void pollCastProgress() {

        // Reschedules first, so polling continues every 2 seconds despite the early returns below.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.postDelayed(new ProgressPoller(this), 2000L);

        if (this.castDevice != null) {
            this.mediaStatus = this.castDevice.getPlayerState();
            if (this.mediaStatus != null) {
                AppLog.verbose(
                        "CAST_MEDIA_HEAD",
                        this.mediaStatus.getDuration() + ", " + this.mediaStatus.getPosition());
                AppLog.debug(String.valueOf(this.currentMedia));
                // A status counts only when duration and position are above zero and its content
                // ID matches the segment's adId, ignoring case. Otherwise "Not valid cast media"
                // is logged.
                if (this.currentMedia == null) {
                    return;
                } else if (this.mediaStatus.getDuration() > 0 && this.mediaStatus.getPosition() > 0 &&
                            this.currentMedia.adId != null && this.currentMedia.adId.equalsIgnoreCase(this.mediaStatus.getContentId())) {

                    AppLog.debug("Valid cast media: " + this.currentMedia.startTracked);
                    // The start event is sent once per segment.
                    if (!this.currentMedia.startTracked) {
                        this.currentMedia.pingTracker.trackStart(this.currentMedia);
                        this.currentMedia.startTracked = true;
                    }
                    this.duration = (int) Math.max(0, this.mediaStatus.getDuration());
                    this.position = (int) Math.max(0, this.mediaStatus.getPosition());
                    // The poll is skipped unless 0 < position <= duration.
                    if (this.duration <= 0 || this.position <= 0 || this.position > this.duration) {
                        return;
                    }

                    try {
                        // Integer percent, truncated: position 45 of duration 120 gives 37.
                        this.progressPercent = (this.position * 100) / this.duration;
                        if (this.progressPercent <= 100) {
                            this.currentMedia.progress = this.progressPercent;
                            this.currentMedia.pingTracker.trackQuartiles(this.progressPercent, this.currentMedia, null);
                            AppLog.debug("sendProgressTriggers: " + this.progressPercent + ", " + this.currentMedia.segmentName + ", " + this.currentMedia.segmentId + ", " + this.currentMedia.segmentCompletable);
                        }
                        // Report completion once past 90% and within 15 seconds of the end.
                        if (this.progressPercent > 90 && this.currentMedia.segmentCompletable && !this.currentMedia.completed && this.duration - this.position < 15) {
                            // Example: duration 200 and position 190 give 95% with 10 remaining,
                            // so completion is sent.
                            this.currentMedia.pingTracker.trackComplete(this.currentMedia);
                            return;
                        }
                        return;
                    } catch (ArithmeticException ex) {
                        return;
                    }
                }

                AppLog.debug("Not valid cast media");
            }
        }
    }

    /**
     * The videoKey argument goes to PlaylistLoader, while the constructor's key is sent as meta.
     * Nothing loads until AppInitializer reports ready.
     */
    public void load(String videoKey, VtnMeta extra) {

        // A null extra is replaced with an empty VtnMeta so the cast metadata can still be added.
        if (extra == null) {
            extra = new VtnMeta();
        }

        if (AppInitializer.isReady(this.context)) {

            extra.meta("app_player_type", "CAST");
            extra.meta("cast_session_reuse", "0");
            extra.meta("appKey", this.appKey);

            new PlaylistLoader(
                this.context,
                videoKey,
                extra,
                new PlaylistLoadListener(this));
        }
    }

    /**
     * Selects the next step and, when a device is active, restarts progress polling. Returns
     * whether anything was selected.
     */
    public boolean update() {
        boolean hasNext = selectNext();
        if (this.castDevice != null) {
            resetProgress(hasNext);
        }
        return hasNext;
    }
}
