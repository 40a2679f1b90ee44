/*
 * Drives live playback around a time-boxed ad state. Each marker from the poller is stored and
 * passed to onAdBreakChanged, which opens a 300-second break and pushes ad segments onto the head
 * of the shared segments queue; a closing marker clears the flag and posts AdBreakEndTask to
 * resume content. isInAdBreak combines the flag with a deadline, so a break also lapses with no
 * closing marker. During a break, each playback tick adds another ad whenever the head is unloaded
 * content. Construction wires the socket, the poller and the cast button in that order, and stop
 * tears them down.
 */
package com.jalnelin.player.controls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.jalnelin.ad.VtnAdListener;
import com.jalnelin.cast.CastUtil;
import com.jalnelin.player.R;
import com.jalnelin.player.VtnPlayerListener;
import com.jalnelin.player.playback.PlaybackConfig;
import com.jalnelin.player.playback.Player;
import com.jalnelin.player.playlist.AdConfig;
import com.jalnelin.player.playlist.Playlist;
import com.jalnelin.player.stream.SocketHandler;
import com.jalnelin.player.stream.ad.AdMarker;
import com.jalnelin.player.stream.ad.AdMarkerHandler;
import com.jalnelin.utils.VtnFullscreenListener;
import com.jalnelin.utils.VtnUiController;
import app.core.util.AppLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Session for live playlists. It adds marker-driven ad breaks, a socket connection and a cast
 * button on top of the base session.
 */
class LivePlayerSession extends BasePlayerSession {
    /**
     * Same object as this; LiveAdSegment calls play through it.
     */
    final LivePlayerSession self;
    /**
     * Log tag shared by this session, its cast receiver and its ad segments.
     */
    final String logTag = LivePlayerSession.class.getSimpleName() + "_VTNSOCKET";
    /**
     * Raw break flag, read by AdBreakEndTask. It stays true after adBreakEndTime passes, so code
     * that needs the effective state calls isInAdBreak.
     */
    boolean inAdBreak = false;
    /**
     * Wall-clock milliseconds at which the current break lapses, set by startAdBreak.
     */
    private long adBreakEndTime;
    private AdMarkerHandler adBreakLoader;
    private SocketHandler socketHandler;
    private AdConfig adConfig;
    /**
     * Segments reused, front first, before enqueueAdSegment builds a new ad segment.
     */
    private List<PlaybackSegment> pendingSegments = new ArrayList<>();
    private final String castAppId;
    /**
     * Built once, so registerCastReceiver and unregisterCastReceiver always act on the same
     * instance across pause and resume.
     */
    private BroadcastReceiver castReceiver = new CastEventReceiver(this);
    /**
     * Latest marker, written by AdBreakStateListener just before it calls onAdBreakChanged; null
     * until the first marker arrives.
     */
    AdMarker adBreakState;

    public LivePlayerSession(Context context,
                             Playlist playlist,
                             Player player,
                             PlayerView view,
                             VtnPlayerListener playerListener,
                             VtnFullscreenListener fullscreenListener,
                             VtnUiController uiController,
                             VtnAdListener adListener,
                             String castAppId) {
        super(context, playlist, player, view, playerListener, fullscreenListener, uiController, adListener);

        this.castAppId = castAppId;

        self = this;

        if (playlist.hasMedia()) {
            initSocket();
        } else if (socketHandler != null) {
            socketHandler.close();
        }

        // initAdBreakLoader repeats this check and also requires the ad config to be enabled.
        if (playlist.hasAdConfig()) {
            initAdBreakLoader();
        }

        // Cast setup runs for every live playlist, whether or not it has media or ads.
        initCastButton();
    }

    /**
     * Example: a break started at time t lapses at t + 300000 ms. From then on this returns false,
     * even though inAdBreak is still true.
     */
    final boolean isInAdBreak() {
        return inAdBreak && adBreakEndTime > System.currentTimeMillis();
    }

    /**
     * An ad-on marker outside an effective break opens a new break, which also covers a lapsed
     * break whose flag is still set. Repeated ad-on markers during a break do nothing. An ad-off
     * marker clears the flag only if it is set.
     */
    final void onAdBreakChanged() {
        if (adBreakState == null) { return; }
        AppLog.log("AD_BREAK: " + adBreakState.isAdStatus());
        if (adBreakState.isAdStatus()) {
            if (!isInAdBreak()) {
                // Caps the break at 300 seconds in case no closing marker arrives.
                startAdBreak(300);
                // With preload false this returns false only when the playlist has no ad config,
                // and then playback is left alone even though the break flag is already set.
                if (enqueueAdSegment(false)) {
                    // The loop starts at 1 because one ad is already queued. Example: getAdCount 3
                    // queues two more, for three in total; a count of 0 or 1 leaves a single ad.
                    for (int i = 1; i < playlist.getAdConfig().getAdCount(); i++) {
                        enqueueAdSegment(false);
                    }
                    pause(false, true);
                    playNext();
                    play(false, true);
                }
            }
        } else if (inAdBreak) {
            // The flag is cleared before posting, so AdBreakEndTask resumes content unless another
            // ad-on marker sets it again in the meantime.
            inAdBreak = false;
            runOnUiThread(new AdBreakEndTask(this));
        }
    }

    /**
     * Marker polling starts only when the playlist has an ad config and ads are enabled.
     */
    private void initAdBreakLoader() {
        if (playlist.hasAdConfig() && playlist.getAdConfig().isEnabled()) {
            adConfig = playlist.getAdConfig();

            adBreakLoader = new AdMarkerHandler(context);

            adBreakLoader.setMaxDelaySeconds(adConfig.getMaxDelaySeconds());
            adBreakLoader.setUrl(adConfig.getMarkerUrl());
            // The listener routes every marker back into onAdBreakChanged through adBreakState.
            adBreakLoader.setListener(new AdBreakStateListener(this));
            adBreakLoader.start();
        }
    }

    /**
     * The button is hidden before the receiver is registered, so a later device-available
     * broadcast is what shows it. The click handler is attached last.
     */
    private void initCastButton() {
        view.getContainer().findViewById(R.id.vtn_btn_cast).setVisibility(View.INVISIBLE);
        registerCastReceiver();
        CastUtil.connect(context, this.castAppId);

        ViewGroup nav = view.getContainer();
        nav.findViewById( R.id.vtn_btn_cast).setOnClickListener(new CastButtonClickListener(this));
    }

    private void initSocket() {
        if (!playlist.hasMedia()) { return; }

        // The socket handler gets a NoOpSocketCallback for this session.
        socketHandler = new SocketHandler(playlist, player, new NoOpSocketCallback(this));
    }

    // the ad break ends on its own after the given number of seconds
    private void startAdBreak(int durationSeconds) {
        inAdBreak = true;
        // Seconds become milliseconds; 300 puts the end time 300000 ms after now.
        adBreakEndTime = System.currentTimeMillis() + (1000 * durationSeconds);
        AppLog.notice(logTag, "LIVE AD BREAK: " + inAdBreak + ", AUTO END AT " + new Date(adBreakEndTime));
    }

    /**
     * Puts one ad segment at the head of segments and reports whether it did. A pending segment is
     * reused first; otherwise a new LiveAdSegment is built from the ad config's URL. A new segment
     * created with preload true only requests its ad and returns false, because it inserts itself
     * once the ad is ready. Without an ad config the method returns false.
     */
    private boolean enqueueAdSegment(boolean preload) {
        if (!playlist.hasAdConfig()) { return false; }
        boolean firstSegmentReplaying = false;
        if (segments.size() > 0) {
            // The old head's replaying flag is read before the insert so the new head can copy it;
            // on an empty queue it is false.
            firstSegmentReplaying = segments.get(0).replaying;
        }
        if (playlist.hasAdConfig()) {
            AppLog.verbose(logTag, "createLiveAdBreak: " + preload);
            if (pendingSegments.size() > 0) {
                PlaybackSegment segment = pendingSegments.remove(0);
                segment.replaying = firstSegmentReplaying;
                segments.add(0, segment);
                return true;
            } else {
                final PlaybackSegment segment = new LiveAdSegment(this, preload);
                segment.adUrl = playlist.getAdConfig().getAdUrl();
                segment.playlist = playlist;
                segment.sourceType = PlaybackSegment.SourceType.AD;
                segment.index = 0;
                segment.adStarted = false;
                segment.loaded = true;
                segment.replaying = firstSegmentReplaying;
                if (preload) {
                    segment.requestAds(context);
                    return false;
                } else {
                    segments.add(0, segment);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void buildPlaybackQueue(boolean firstLoad) {
        if (!firstLoad) {
            completed = true;
            sendEvent(VideoEvent.of(VideoEvent.EventType.VIDEO, "playback_completed"));
            listener.onVtnVideoPlaybackCompleted();
        }

        // autoplay is true only on a reload of a playlist with no media. Example: firstLoad true
        // gives false, and a reload with media also gives false.
        boolean playbackChanged = firstLoad || playlist.hasMedia();
        boolean autoplay = !playbackChanged;
        if (!firstLoad) {
            AppLog.log("replayAds: " + playlist.getAdPolicy().shouldReplayAds());
        }
        boolean replay = firstLoad ? true : playlist.getAdPolicy().shouldReplayAds();

        if (playlist.hasPreroll() && replay) {
            final PlaybackSegment segment = new PlaybackSegment();
            segment.adUrl = playlist.getPreroll().getUrl();
            segment.playlist = playlist;
            segment.sourceType = PlaybackSegment.SourceType.AD;
            segment.index = 0;
            segment.adStarted = false;
            segment.autoplay = autoplay;
            segment.startOnReady = segment.autoplay;
            segments.add(segment);
        }

        final PlaybackSegment segment = new PlaybackSegment();
        segment.contentId = playlist.getContentId();
        segment.playlist = playlist;
        segment.sourceType = PlaybackSegment.SourceType.CONTENT;
        // Negative start indexes are clamped to 0.
        segment.index = Math.max(0, playlist.getStartIndex());
        segment.autoplay = autoplay;
        segment.startOnReady = segment.autoplay;
        segment.playbackConfig = new PlaybackConfig(playlist);
        segments.add(segment);

        // Unlike the preroll and content segments, the postroll segment gets no autoplay or
        // startOnReady value here.
        if (playlist.hasPostroll() && replay) {
            final PlaybackSegment postRollSegment = new PlaybackSegment();
            postRollSegment.adUrl = playlist.getPostroll().getUrl();
            postRollSegment.playlist = playlist;
            postRollSegment.sourceType = PlaybackSegment.SourceType.AD;
            postRollSegment.index = 0;
            postRollSegment.adStarted = false;
            segments.add(postRollSegment);
        }

        playNext();
    }

    @Override
    public void stop() {
        // After the base stop, the cast receiver is released, then the socket and the marker
        // poller if they were created.
        super.stop();

        unregisterCastReceiver();

        if (socketHandler != null) {
            socketHandler.close();
        }

        if (adBreakLoader != null) {
            adBreakLoader.stop();
        }
    }

    @Override
    protected synchronized void onPlaybackTick() {
        super.onPlaybackTick();

        if (!playlist.hasMedia()) { return; }

        if (isInAdBreak()) {
            PlaybackSegment currentSegment = null;
            if (segments.size() > 0) {
                currentSegment = segments.get(0);
            }
            if (currentSegment != null
                    && currentSegment.sourceType == PlaybackSegment.SourceType.CONTENT
                    && !currentSegment.loaded) {
                enqueueAdSegment(false);
            }
        }
    }

    /**
     * Context throws IllegalArgumentException for a receiver that is not registered, and that is
     * swallowed here, so onPause and stop can both call this.
     */
    public void unregisterCastReceiver() {
        try {
            context.unregisterReceiver(castReceiver);
        } catch(IllegalArgumentException exception) {
            // java.lang.IllegalArgumentException: Receiver not registered
        }
    }

    /**
     * Called by the constructor and by PlayerController.onResume; it listens only for the
     * cast-events action.
     */
    public void registerCastReceiver() {
        IntentFilter filter = new IntentFilter("VTN_INTENT_FILTER_CAST_EVENTS");
        // An app targeting API 34 must mark a receiver of its own broadcasts not exported (API 33+).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(castReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(castReceiver, filter);
        }
    }
}
