package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for ExoPlayer r1's player: decodes nothing. On its thread's Handler (so Robolectric's
 * clock drives it) it asks the renderers' sources to load, moves through PREPARING, BUFFERING,
 * READY and ENDED from what they have buffered, advances the position while ready and playing,
 * and posts state changes and errors to its listeners.
 */
public final class ExoPlayer {

    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_READY = 4;
    public static final int STATE_ENDED = 5;

    private static final int TICK_MS = 100;

    public interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayWhenReadyCommitted();

        void onPlayerError(ExoPlaybackException error);
    }

    public static final class Factory {
        public static ExoPlayer newInstance(int rendererCount) {
            return new ExoPlayer(2500, 5000);
        }

        public static ExoPlayer newInstance(int rendererCount, int minBufferMs, int minRebufferMs) {
            return new ExoPlayer(minBufferMs, minRebufferMs);
        }
    }

    /**
     * Loading, state changes and renderer calls all run on this one looper, the creating thread's
     * or else the main thread's. The library instead does its playback work on its own internal
     * thread and only posts listener events back to the calling thread.
     */
    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final Set<Listener> listeners = new CopyOnWriteArraySet<>();
    private final Runnable tick = this::doWork;
    private final int minBufferMs, minRebufferMs;
    private TrackRenderer[] renderers = {};
    private boolean playWhenReady, rebuffering, ended;
    private int state = STATE_IDLE;
    private long positionMs, bufferedMs, durationMs = -1, tickAt;

    private ExoPlayer(int minBufferMs, int minRebufferMs) {
        this.minBufferMs = minBufferMs;
        this.minRebufferMs = minRebufferMs;
    }

    /** Replaces any earlier renderers and plays from 0. */
    public void prepare(TrackRenderer... renderers) {
        disable();
        this.renderers = renderers;
        positionMs = bufferedMs = 0;
        durationMs = -1;
        rebuffering = ended = false;
        setState(STATE_PREPARING);
        restart();
    }

    /** Nothing is decoded, so a surface or volume has nowhere to go. */
    public void sendMessage(TrackRenderer target, int type, Object message) {
    }

    /**
     * Returns at once and delivers nothing. The library blocks the caller until the message has
     * been handled on its playback thread.
     */
    public void blockingSendMessage(TrackRenderer target, int type, Object message) {
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            positionMs = getCurrentPosition();
            tickAt = SystemClock.elapsedRealtime();
            this.playWhenReady = playWhenReady;
            notifyState();
            handler.post(() -> {
                for (Listener l : listeners) {
                    l.onPlayWhenReadyCommitted();
                }
            });
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void release() {
        handler.removeCallbacks(tick);
        disable();
        listeners.clear();
        state = STATE_IDLE;
    }

    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, positionMs);
        bufferedMs = this.positionMs;
        ended = rebuffering = false;
        for (SampleSource s : sources()) {
            s.seekTo(this.positionMs);
        }
        if (state != STATE_IDLE && state != STATE_PREPARING) {
            setState(STATE_BUFFERING);
            restart();
        }
    }

    /** Milliseconds; -1 while unknown, as for a live stream. */
    public long getDuration() {
        return durationMs;
    }

    public long getCurrentPosition() {
        long playing = state == STATE_READY && playWhenReady ? SystemClock.elapsedRealtime() - tickAt : 0;
        return Math.min(positionMs + playing, Math.max(positionMs, bufferedMs));
    }

    public long getBufferedPosition() {
        return bufferedMs;
    }

    private void restart() {
        tickAt = SystemClock.elapsedRealtime();
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    private void doWork() {
        positionMs = getCurrentPosition();
        tickAt = SystemClock.elapsedRealtime();
        boolean prepared = true;
        long buffered = Long.MAX_VALUE, duration = -1;
        try {
            for (SampleSource s : sources()) {
                prepared &= s.continueBuffering(positionMs);
                buffered = Math.min(buffered, s.getBufferedPositionMs());
                duration = Math.max(duration, s.getDurationMs());
            }
        } catch (IOException e) {
            disable();
            setState(STATE_IDLE);
            handler.post(() -> {
                for (Listener l : listeners) {
                    l.onPlayerError(new ExoPlaybackException(e));
                }
            });
            return;
        }
        durationMs = duration;
        // Long.MAX_VALUE: every source is loaded to its end.
        ended = buffered == Long.MAX_VALUE;
        bufferedMs = ended ? Math.max(duration, positionMs) : buffered;
        int next;
        if (!prepared) {
            next = STATE_PREPARING;
        } else if (ended && positionMs >= bufferedMs) {
            next = STATE_ENDED;
        } else if (ended || bufferedMs - positionMs >= (rebuffering ? minRebufferMs : minBufferMs)
                || (state == STATE_READY && bufferedMs > positionMs)) {
            next = STATE_READY;
        } else {
            rebuffering |= state == STATE_READY;
            next = STATE_BUFFERING;
        }
        setState(next);
        for (TrackRenderer r : renderers) {
            r.render(positionMs);
        }
        if (next != STATE_ENDED) {
            handler.postDelayed(tick, TICK_MS);
        }
    }

    private Set<SampleSource> sources() {
        // Video and audio renderers share one source, which loads once per pass.
        Set<SampleSource> set = Collections.newSetFromMap(new IdentityHashMap<>());
        for (TrackRenderer r : renderers) {
            set.add(r.source);
        }
        return set;
    }

    private void disable() {
        for (TrackRenderer r : renderers) {
            r.disable();
        }
        renderers = new TrackRenderer[0];
    }

    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
            notifyState();
        }
    }

    private void notifyState() {
        boolean p = playWhenReady;
        int s = state;
        handler.post(() -> {
            for (Listener l : listeners) {
                l.onPlayerStateChanged(p, s);
            }
        });
    }
}
