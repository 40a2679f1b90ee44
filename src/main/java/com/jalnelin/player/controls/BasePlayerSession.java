package com.jalnelin.player.controls;

import app.core.common.ErrorCode;
import app.core.common.PlaybackError;
import app.core.util.AppLog;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jalnelin.ad.VtnAdListener;
import com.jalnelin.player.R;
import com.jalnelin.player.VtnPlayerListener;
import com.jalnelin.player.VtnVideoInfo;
import com.jalnelin.player.playback.Player;
import com.jalnelin.player.playlist.Playlist;
import com.jalnelin.utils.VtnFullscreenListener;
import com.jalnelin.utils.VtnUiController;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays one playlist as a queue of segments (ads and content) through one player. The front of
 * the queue is the current segment; it leaves the queue when it completes, is skipped or its ad
 * fails. A tick every TICK_MS updates the views and sends the progress pings. Positions and
 * durations are in seconds, as the player gives them.
 */
public abstract class BasePlayerSession implements PlaybackListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    static final int TICK_MS = 500;
    static final int HIDE_CONTROLS_MS = 5000;

    final String tag = getClass().getSimpleName();
    final Context context;
    final Playlist playlist;
    final Player player;
    final PlayerView view;
    final VtnPlayerListener listener;
    final VtnFullscreenListener fullscreenListener;
    final VtnUiController uiController;
    final VtnAdListener adListener;
    final List<PlaybackSegment> segments = new ArrayList<>();
    final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideTask = new HideControlsRunnable(this);
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            onPlaybackTick();
            if (!released) {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };
    boolean completed, prepared, requested;
    /** Playback is wanted: set by start, cleared by a pause that is not automatic. */
    boolean playRequested;
    boolean released;
    boolean controlsVisible = true;
    boolean muted;
    MediaPlayer mediaPlayer;

    BasePlayerSession(Context context, Playlist playlist, Player player, PlayerView view,
                      VtnPlayerListener listener, VtnFullscreenListener fullscreenListener,
                      VtnUiController uiController, VtnAdListener adListener) {
        this.context = context;
        this.playlist = playlist;
        this.player = player;
        this.view = view;
        this.listener = listener;
        this.fullscreenListener = fullscreenListener;
        this.uiController = uiController;
        this.adListener = adListener;

        // Installed on the player's next load.
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setPlaybackListener(this);

        view.setFallbackPoster(context, playlist);
        view.setupFullscreenButtons(this, fullscreenListener);
        view.updateLayout(fullscreenListener.isVtnVideoInFullscreen());
        ViewGroup controls = view.getContainer();
        controls.findViewById(R.id.vtn_btn_play).setOnClickListener(new ReplayClickListener(this));
        controls.findViewById(R.id.vtn_btn_pause).setOnClickListener(v -> pause(true, false));
        controls.findViewById(R.id.vtn_ad_control_bar).setOnClickListener(new AdControlsClickListener(this));
        view.getSettingsIcon().setOnTouchListener(new SettingsTouchListener(this));
        view.getView().setOnClickListener(new VideoClickListener(this));
        view.getView().setOnTouchListener(new VideoTouchListener(this));

        buildPlaybackQueue(true);
        handler.post(ticker);
    }

    /** Queues the segments of the playlist and calls playNext; firstLoad is false on a reload. */
    protected abstract void buildPlaybackQueue(boolean firstLoad);

    final PlaybackSegment current() {
        return segments.isEmpty() ? null : segments.get(0);
    }

    Context getContext() {
        return context;
    }

    boolean isCurrentSegment(PlaybackSegment segment) {
        return !released && segment == current();
    }

    void runOnUiThread(Runnable task) {
        handler.post(task);
    }

    /**
     * Makes the front segment current: an ad is requested (or loaded when its ad is ready), and
     * content is loaded once playback is wanted. It plays at once while playback is wanted.
     */
    public void playNext() {
        PlaybackSegment seg = current();
        if (seg == null || released) { return; }
        AppLog.debug(tag, "playNext: " + seg);
        seg.started |= playRequested;
        view.reset();
        view.setSettingsVisible(seg.sourceType == PlaybackSegment.SourceType.CONTENT);
        if (seg.sourceType == PlaybackSegment.SourceType.AD) {
            if (seg.adStarted) {
                onAdLoaded();
            } else {
                seg.requestAds(context, this);
            }
        } else {
            view.setupContentInteractions(this, seg);
            seg.loaded = false;
            if (seg.started) {
                loadContent(seg);
            }
        }
        seg.startPlayback(player);
    }

    private void loadContent(PlaybackSegment seg) {
        seg.loaded = true;
        // The URL the player loads is what matchesPlayer compares with, for content as for ads.
        seg.mediaUrl = seg.adId = playlist.getStreamUrl();
        prepared = false;
        player.load(seg.mediaUrl, seg.playbackConfig);
    }

    /** The front ad segment's VAST ad is ready: its media file goes to the player. */
    void onAdLoaded() {
        PlaybackSegment seg = current();
        if (seg.adId == null) {
            onError(null, 0, 0);
            return;
        }
        seg.loaded = true;
        seg.mediaUrl = seg.adId;
        prepared = false;
        player.load(seg.adId, seg.adPresenter);
        view.populateAdViews(this, seg);
        view.setupAdClickThrough(this, seg);
    }

    /**
     * request marks playback as wanted; without it, this only continues playback already wanted
     * (as when an awaited ad arrives). auto tells an automatic start from one the user asked for.
     */
    public void start(boolean request, boolean auto) {
        PlaybackSegment seg = current();
        if (request) {
            if (auto && !playRequested) {
                for (PlaybackSegment s : segments) { s.pingTracker.trackAutoplay(s); }
            }
            playRequested = true;
        }
        if (seg == null || released || !playRequested) { return; }
        seg.started = true;
        seg.finished = false;
        if (seg.sourceType == PlaybackSegment.SourceType.CONTENT && !seg.loaded) {
            loadContent(seg);
        }
        if (seg.paused) {
            seg.paused = false;
            if (!auto) { seg.pingTracker.trackResume(seg); }
        }
        seg.startPlayback(player);
        resetControlTimer();
    }

    /** Resumes a segment already started; force starts it anyway. */
    public void play(boolean force, boolean auto) {
        PlaybackSegment seg = current();
        if (force || (seg != null && seg.started)) {
            start(true, auto);
        }
    }

    /** The play button: the user asks to play, or to replay after the end. */
    void playVideo(boolean request, boolean auto) {
        PlaybackSegment seg = current();
        if (seg != null && !auto) {
            seg.pingTracker.trackPlayClick(seg);
        }
        play(request, auto);
    }

    /** track sends the pause ping; auto keeps playback wanted, for a pause the session undoes. */
    public void pause(boolean track, boolean auto) {
        if (!auto) { playRequested = false; }
        PlaybackSegment seg = current();
        if (seg == null || !seg.started) { return; }
        player.pause();
        seg.paused = true;
        if (track) { seg.pingTracker.trackPause(seg); }
        updateControls(false);
    }

    /**
     * The current segment is over: the controls come up, as at the start, and the next one plays,
     * or at the end the playlist is queued again, waiting for a replay.
     */
    void resumePlayback() {
        if (released || segments.isEmpty()) { return; }
        segments.remove(0);
        setControlsVisible(true, true);
        if (!segments.isEmpty()) {
            playNext();
            return;
        }
        playRequested = false;
        buildPlaybackQueue(false);
        for (PlaybackSegment s : segments) { s.replaying = true; }
        PlaybackSegment seg = current();
        if (seg != null) {
            seg.finished = true;
            view.updatePlayPauseButtons(false, seg);
        }
    }

    /** An ad break ended: the ads left at the front are dropped and the content goes on. */
    void resumeContent() {
        while (current() != null && current().sourceType == PlaybackSegment.SourceType.AD) {
            segments.remove(0);
        }
        playNext();
        play(false, true);
    }

    void skipAd() {
        PlaybackSegment seg = current();
        if (seg == null || seg.sourceType != PlaybackSegment.SourceType.AD) { return; }
        seg.skipped = true;
        seg.pingTracker.trackSkip(seg);
        player.stop();
        resumePlayback();
    }

    public void seekTo(int sec) {
        PlaybackSegment seg = current();
        if (seg != null && seg.sourceType == PlaybackSegment.SourceType.CONTENT) {
            player.seekTo(sec);
        }
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        applyVolume();
    }

    private void applyVolume() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
            }
        } catch (IllegalStateException e) {
            AppLog.warn(tag, "setVolume: " + e.getMessage());
        }
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getDuration() {
        return player.getDuration();
    }

    void setFullscreen(boolean fullscreen) {
        PlaybackSegment seg = current();
        if (seg == null) { return; }
        if (fullscreen) {
            seg.pingTracker.trackFullscreen(seg);
        } else {
            seg.pingTracker.trackFullscreenExit(seg);
        }
    }

    void sendEvent(VideoEvent event) {
        listener.onVtnVideoEvent(event.toString());
    }

    void onTrackingEvent(String key) {
        listener.onVtnVideoEvent(key);
    }

    /** Refreshes the play and pause buttons; show also brings up the controls. */
    void updateControls(boolean show) {
        PlaybackSegment seg = current();
        if (seg != null) {
            view.updatePlayPauseButtons(player.isPlaying(), seg);
        }
        if (show) {
            setControlsVisible(true, true);
        }
    }

    /** Shows or hides the controls and the host's UI; autoHide hides them again later. */
    void setControlsVisible(boolean visible, boolean autoHide) {
        controlsVisible = visible;
        view.getContainer().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (visible) {
            uiController.showVtnUiView();
        } else {
            uiController.hideVtnUiView();
        }
        handler.removeCallbacks(hideTask);
        if (visible && autoHide) {
            handler.postDelayed(hideTask, HIDE_CONTROLS_MS);
        }
    }

    void toggleControls() {
        setControlsVisible(!controlsVisible, true);
    }

    void resetControlTimer() {
        if (controlsVisible) {
            setControlsVisible(true, true);
        }
    }

    /** Controls stay while nothing plays. */
    void hideControls() {
        if (player.isPlaying()) {
            setControlsVisible(false, false);
        }
    }

    protected synchronized void onPlaybackTick() {
        PlaybackSegment seg = current();
        if (released || seg == null) { return; }
        boolean isAd = seg.sourceType == PlaybackSegment.SourceType.AD;
        boolean playing = player.isPlaying();
        // Until the segment is loaded, the player still holds the one before.
        if (seg.loaded) {
            int position = Math.max(0, player.getCurrentPosition());
            if (playing && position > 0 && !seg.startTracked) {
                seg.startTracked = seg.pingTracker.trackStart(seg);
            }
            if (isAd && seg.adData != null && !seg.skipEnabled) {
                int offset = seg.adData.getSkipOffset();
                int at = seg.adData.hasSkipOffsetPercent() ? player.getDuration() * offset / 100 : offset;
                seg.skipEnabled = offset > 0 && position > 0 && position >= at;
            }
            view.updateProgressView(seg.sourceType, player);
            view.populateAdSkipButton(seg, player);
            view.sendProgressTriggers(seg, player, this);
            seg.pingTracker.trackProgress(seg, player);
            seg.lastPosition = position;
        }
        view.toggleFallbackPoster(seg, player);
        view.updateControlBars(isAd, seg);
        view.updatePlayPauseButtons(playing, seg);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        PlaybackSegment seg = current();
        if (released || seg == null) { return; }
        mediaPlayer = mp;
        prepared = true;
        applyVolume();
        if (seg.sourceType == PlaybackSegment.SourceType.CONTENT) {
            listener.onVtnVideoReady(new VtnVideoInfo());
            if (seg.index > 0 && seg.lastPosition == 0) {
                player.seekTo(seg.index);
            }
        }
        seg.startPlayback(player);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        PlaybackSegment seg = current();
        if (released || seg == null) { return; }
        seg.finished = true;
        seg.pingTracker.trackComplete(seg);
        resumePlayback();
    }

    /** A failed ad is passed over; a content error is shown with a retry. */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        PlaybackSegment seg = current();
        if (released || seg == null) { return true; }
        AppLog.warn(tag, "onError: " + seg + ", " + what + ", " + extra);
        if (seg.sourceType == PlaybackSegment.SourceType.AD) {
            seg.pingTracker.trackError(seg, PlaybackError.create(ErrorCode.EC_900));
            resumePlayback();
        } else {
            seg.pingTracker.trackError(seg, null);
            view.showError(new PlayerTouchListener(this));
        }
        return true;
    }

    @Override
    public void onSubtitle(final String text) {
        runOnUiThread(() -> view.setSubtitle(text));
    }

    @Override
    public void onSubtitleText(String text) {
        onSubtitle(text);
    }

    /** The IMA ad ended by its own skip button. */
    @Override
    public void onAdSkipped() {
        runOnUiThread(new ResumeRunnable(this));
    }

    @Override
    public void onAdClicked() {
        sendEvent(VideoEvent.of(VideoEvent.EventType.AD, "interacted"));
    }

    @Override
    public void onAdTapped() {
        runOnUiThread(this::toggleControls);
    }

    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
        player.stop();
    }

    public void stop() {
        release();
        view.cancelPendingTasks();
    }
}
