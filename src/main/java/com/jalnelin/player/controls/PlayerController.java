/*
 * Public entry point that stores host callbacks and configuration, loads a playlist by key and
 * forwards playback commands to the current session. loadVideoByKey tags the metadata and calls
 * loadContent. If the app core is not ready, loadContent shows a retry error; otherwise it resets
 * the view and starts a PlaylistLoader, whose callback continues the load. setView must be called
 * before any load, because loadContent uses view directly. Forwarding methods do nothing, or
 * return 0, when there is no session, and the listener getters supply no-op defaults when none was
 * set.
 */
package com.jalnelin.player.controls;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;
import com.jalnelin.ad.VtnAdListener;
import com.jalnelin.player.R;
import com.jalnelin.player.VtnPlayerListener;
import com.jalnelin.player.playback.Player;
import com.jalnelin.player.playlist.Playlist;
import com.jalnelin.player.playlist.PlaylistLoader;
import com.jalnelin.utils.VtnCastMediaListener;
import com.jalnelin.utils.VtnFullscreenListener;
import com.jalnelin.utils.VtnMeta;
import com.jalnelin.utils.VtnUiController;
import app.core.util.AppInitializer;
import app.core.util.AppLog;

public class PlayerController {
    /**
     * Written into the metadata of every load that actually starts, under the key appKey.
     */
    String appKey;

    private VtnAdListener adListener;
    private VtnUiController uiController;
    private VtnFullscreenListener fullscreenListener;
    private VtnPlayerListener playerListener;
    private VtnCastMediaListener castListener;
    /**
     * Metadata for the next load. loadContent clears it once loading starts, but keeps it when it
     * shows the retry error instead.
     */
    private VtnMeta meta;
    Context context;
    Player videoPlayer;
    PlayerView view;
    String tag = PlayerController.class.getSimpleName();
    /**
     * Current playback session; every forwarding method checks it for null first.
     */
    BasePlayerSession session;
    /**
     * Set by setFullscreen and cleared by setPaused.
     */
    boolean fullscreen = false;
    boolean controlsVisible = true;

    public PlayerController(Context context) {
        this.context = context;
    }

    void loadCastMedia(Playlist playlist) {
        if (playlist == null) { return; }
        if (castListener == null) { return; }
        MediaMetadata mediaMetadata =
            new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        mediaMetadata.putString(MediaMetadata.KEY_TITLE, playlist.getDescription());
        mediaMetadata.putString(MediaMetadata.KEY_SUBTITLE, playlist.getSubtitle());
        mediaMetadata.addImage(new WebImage(Uri.parse(playlist.getThumbnail())));
        // The playlist duration is multiplied by 1000 because setStreamDuration takes
        // milliseconds; for example, 90 becomes 90000.
        MediaInfo mediaInfo = new MediaInfo.Builder(playlist.getContentId())
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setContentType(playlist.getContentType())
            .setMetadata(mediaMetadata)
            .setStreamDuration(playlist.getDuration() * 1000)
            .build();

        // The cast tracking URL is pinged only when the listener returns true.
        if (castListener.onVtnCastMediaReady(mediaInfo)) {
            AppInitializer.ping(playlist.getTracking().getCastUrl());
        }
    }

    /**
     * When no meta is passed, it falls back to the stored meta or to a new VtnMeta.
     */
    final void loadContent(final String videoKey, VtnMeta playerMeta) {
        if (playerMeta == null) {
            if (meta == null) {
                playerMeta = new VtnMeta();
            } else {
                playerMeta = meta;
            }
        }

        if (!AppInitializer.isReady(context)) {
            // The retry listener keeps the key and the resolved meta, so a retry can repeat this
            // load.
            view.showError(new ContentRetryListener(this, videoKey, playerMeta));
            return;
        }

        // Cleared here, so a later load without meta does not reuse it.
        meta = null;
        view.reset();
        view.clearError();
        view.updateLayout(true);
        view.showLoading(true);
        playerMeta.meta("appKey", appKey);
        new PlaylistLoader(context, videoKey, playerMeta, new PlaylistCallback(this, videoKey, playerMeta));
    }

    /**
     * releaseSession pauses and releases the session before session.stop runs; the session
     * reference is not cleared.
     */
    public void stop() {
        releaseSession();
        if (session != null) {
            session.stop();
        }
    }

    public void seekTo(int sec) {
        if (session != null) {
            session.seekTo(sec);
        }
    }

    public void setPlayerListener(VtnPlayerListener listener) {
        playerListener = listener;
    }

    public void setVideoPlayer(Player player) {
        videoPlayer = player;
    }

    public void setView(PlayerView playerView) {
        view = playerView;
    }


    public void setCastListener(VtnCastMediaListener castListener) {
        this.castListener = castListener;
    }

    public void setFullscreenListener(VtnFullscreenListener listener) {
        fullscreenListener = listener;
    }

    public void setMeta(VtnMeta meta) {
        this.meta = meta;
    }

    public void setUiController(VtnUiController uiController) {
        this.uiController = uiController;
    }

    /**
     * When meta is stored, the player-type entry is written into that same object, and loadContent
     * then uses it.
     */
    public void loadVideoByKey(String key) {
        VtnMeta playerMeta;
        if (meta == null) {
            playerMeta = new VtnMeta();
        } else {
            playerMeta = meta;
        }
        playerMeta.meta("app_player_type", "VIDEOKEY");

        loadContent(key, playerMeta);
    }

    /**
     * Pauses the session, passing track as the first argument, and clears fullscreen and
     * controlsVisible even when there is no session.
     */
    public void setPaused(boolean track) {
        fullscreen = false;
        controlsVisible = false;
        if (session != null) {
            session.pause(track, false);
        }
    }

    /**
     * Also logs the key and the SDK code name from resources, so context must be set.
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
        AppLog.notice(tag, "APP_KEY: " + appKey);
        AppLog.notice(tag, "JALNELIN SDK CODE NAME: " + context.getString(R.string.jalnelin_sdk_version_code));
    }

    /**
     * Records the flag, marks controls as visible and calls play on the session with the flag as
     * its first argument.
     */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        controlsVisible = true;

        if (session != null) {
            session.play(fullscreen,false);
        }
    }

    /**
     * Returns 0 when there is no session.
     */
    public int getPosition() {
        int currentPos = 0;
        if (session != null) {
            currentPos = session.getCurrentPosition();
        }
        return currentPos;
    }

    public void setMuted(boolean muted) {
        if (session != null) {
            session.setMuted(muted);
        }
    }

    /**
     * Returns 0 when there is no session.
     */
    public int getDuration() {
        int duration = 0;
        if (session != null) {
            duration = session.getDuration();
        }

        return duration;
    }

    /**
     * Each listener getter creates a no-op default on first use, stores it and reuses it, so
     * callers never receive null.
     */
    public VtnAdListener getAdListener() {
        if (adListener == null) {
            adListener = new NoOpAdListener();
        }
        return adListener;
    }

    public VtnFullscreenListener getFullscreenListener() {
        if (fullscreenListener == null) {
            fullscreenListener = new NoOpFullscreenListener();
        }
        return fullscreenListener;
    }

    protected VtnPlayerListener getPlayerListener() {
        if (playerListener == null) {
            playerListener = new EmptyPlayerListener();
        }
        return playerListener;
    }

    public VtnUiController getUiController() {
        if (uiController == null) {
            uiController = new EmptyUiController();
        }
        return uiController;
    }

    /**
     * Only live sessions hold a cast receiver. It is unregistered while the host is paused and
     * registered again in onResume.
     */
    public void onPause() {
        if (session != null) {
            if (session instanceof LivePlayerSession) {
                ((LivePlayerSession) session).unregisterCastReceiver();
            }
        }

    }

    public void onResume() {
        if (session != null) {
            if (session instanceof LivePlayerSession) {
                ((LivePlayerSession) session).registerCastReceiver();
            }
        }
    }

    /**
     * Pauses with both arguments false and then releases, but keeps the reference, so stop can
     * still call session.stop afterwards.
     */
    public void releaseSession() {
        if (session != null) {
            session.pause(false,false);
            session.release();
        }
    }
}
