/*
 * Plays an HLS stream on a SurfaceView with ExoPlayer and offers MediaPlayer-style start, pause,
 * seek, position and duration calls, all in seconds. The constructor calls setupPlayer, which
 * releases any old player, creates a new three-renderer ExoPlayer and runs ManifestLoadTask
 * through initPlayer. populatePlayer then takes a loaded playlist, picks variants under the
 * bitrate cap, wires the chunk source, sample source and renderers, and prepares the player. Live
 * configs get default buffering, an AdaptiveChunkSource and a 20-second buffering watchdog, while
 * other content gets config-driven buffer sizes and a TimedChunkSource. The playWhenReady,
 * needsPrepare, volume and surface fields outlive each player and are reapplied to every new one,
 * and the helper listener and task classes are each given this instance.
 */
package com.jalnelin.player.playback.exo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.google.android.exoplayer.DefaultLoadControl;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.LoadControl;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecUtil;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.SingleSampleSource;
import com.google.android.exoplayer.chunk.ChunkOperationHolder;
import com.google.android.exoplayer.chunk.VideoFormatSelectorUtil;
import com.google.android.exoplayer.hls.HlsChunkSource;
import com.google.android.exoplayer.hls.HlsMasterPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylist;
import com.google.android.exoplayer.hls.HlsSampleSource;
import com.google.android.exoplayer.hls.TsChunk;
import com.google.android.exoplayer.hls.Variant;
import com.google.android.exoplayer.text.TextTrackRenderer;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.MimeTypes;
import com.google.android.exoplayer.util.Util;

import com.jalnelin.player.controls.PlaybackListener;
import com.jalnelin.player.dialog.PlayerDialogs;
import com.jalnelin.player.playback.PlaybackConfig;
import com.jalnelin.player.playlist.SubtitleTrack;
import com.jalnelin.player.stream.ChunkQueue;
import com.jalnelin.player.stream.ad.AdMarker;

import app.core.util.AppLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ExoVideoPlayer {

    /**
     * Always 1000; converts the player's milliseconds to the seconds this class reports, e.g.
     * 90500 ms becomes 90 by integer division.
     */
    private static final int millisPerSecond = Math.max(1, 1000);

    String TAG = "EXO_PLAYER";

    /**
     * Reset by selectSubtitleTrack on each build; stays null when subtitles are off or no track
     * matches.
     */
    private String subtitleUrl;
    String streamUrl;
    private final PlaybackConfig config;
    String subtitleLanguage;
    String userAgent;
    /**
     * Created anew in each populatePlayer and shared by the stream and subtitle data sources, so
     * createSubtitleRenderer has to run after it is assigned.
     */
    private DefaultBandwidthMeter bandwidthMeter;
    /**
     * Earliest wall-clock time, in ms, at which logBufferStatus may log again.
     */
    private long lastBufferLogTime;

    /**
     * Replaced in each populatePlayer and cleared on release; seekTo does nothing while it is
     * null, and getDuration and getBufferedPosition then fall back to the current position.
     */
    private ChunkQueue chunkQueue;
    private TsChunk currentChunk;

    PlaybackListener playerCallback;

    private ExoPlayer exoPlayer;
    private TextTrackRenderer subtitleRenderer;
    private MediaCodecVideoTrackRenderer videoRenderer;
    private MediaCodecAudioTrackRenderer audioRenderer;

    private Handler liveBufferHandler = new Handler();
    MediaPlayer.OnCompletionListener completionListener;
    MediaPlayer.OnErrorListener errorListener;
    MediaPlayer.OnPreparedListener preparedListener;
    Handler eventHandler = new Handler();
    /**
     * Requested play state; it outlives player rebuilds and is applied to each new player in
     * populatePlayer, start and pause.
     */
    private boolean playWhenReady = false;
    /**
     * True while the current player still has to be prepared; releasePlayer sets it and
     * populatePlayer clears it once the renderers go to prepare.
     */
    boolean needsPrepare = true;
    private Handler reconnectHandler = new Handler();
    private float volume = 1.0f;

    HlsMasterPlaylist masterPlaylist;
    /**
     * Bitrate cap for variant selection; 0 or below means no cap.
     */
    int maxBitrate = 0;
    boolean seekPending = false;
    final SurfaceView surfaceView;
    Surface surface;
    Context context;
    int initialPosition = -99999;
    boolean liveStarted = false;
    int playbackState;
    boolean preparePending;
    boolean bufferingTimedOut;

    private ExoPlayer.Listener playerEventListener = new PlayerEventListener(this);

    private HlsSampleSource.EventListener sampleEventListener = new HlsEventListener(this);

    /**
     * Takes the holder's current surface, registers a SurfaceCallback bound to this player and
     * builds the first player at once; playWhenReady starts false, so loading begins but playback
     * waits for start().
     */
    public ExoVideoPlayer(SurfaceView surfaceView, String streamUrl, PlaybackConfig config) {
        this.streamUrl = streamUrl;
        this.config = config;
        AppLog.print(TAG, "Load video: " + this.streamUrl);
        this.surfaceView = surfaceView;
        this.context = surfaceView.getContext();
        surface = this.surfaceView.getHolder().getSurface();
        this.surfaceView.getHolder().addCallback(new SurfaceCallback(this));
        userAgent = Util.getUserAgent(context, "JALNELIN_LIVE_PLAYER");
        this.liveStarted = false;
        this.setupPlayer();
    }

    final void chooseSubtitle() {
        if(this.config != null) {
            List<SubtitleTrack> tracks = this.config.getTracks();
            PlayerDialogs.showSubtitleDialog(this.context, tracks, this.subtitleLanguage, new TextListener(this));
        }
    }

    /**
     * Sends the stored volume to the audio renderer as message 1 and waits for delivery; with no
     * player or renderer the value just stays stored for the next build.
     */
    private void updateAudioVolume()
    {
        AppLog.info(TAG, "updateAudio: " + volume);

        if (this.audioRenderer != null && this.exoPlayer != null) {
            this.exoPlayer.blockingSendMessage(this.audioRenderer, 1, this.volume);
        }
    }

    /**
     * Passes the stored surface to the video renderer as message 1. A null surface is sent
     * blocking, so the renderer has let go of the old surface before this returns; a real surface
     * is sent without waiting.
     */
    final void updateVideoSurface()
    {
        AppLog.info(TAG, "updateVideoSurface: " + this.videoRenderer + ":::" + this.surface);

        if (this.videoRenderer != null && this.exoPlayer != null) {
            if(this.surface == null) {
                this.exoPlayer.blockingSendMessage(this.videoRenderer, 1, this.surface);
            } else {
                this.exoPlayer.sendMessage(this.videoRenderer, 1, this.surface);
            }
        }
    }

    /**
     * Builds the playback pipeline for a loaded playlist and prepares the current player; it
     * returns at once if the player has been released.
     */
    final void populatePlayer(HlsPlaylist manifest)
    {
        if (exoPlayer == null) return;

        AppLog.debug(TAG, "populatePlayer");

        int[] variantIndices = null;
        // A master playlist yields a list of allowed variant indices; a media playlist leaves
        // variantIndices null.
        if (manifest instanceof HlsMasterPlaylist)
        {
            this.masterPlaylist = (HlsMasterPlaylist) manifest;

            try {
                List<Variant> optionVariants = new ArrayList<>();
                for (Variant v : this.masterPlaylist.variants) {
                    AppLog.verbose(TAG, "variantIndices url: " + v.url);
                    AppLog.verbose(TAG, "bitrate: " + v.format.bitrate);
                    if(v.format != null) {
                        AppLog.verbose(TAG, "variantIndices size: " + v.format.width + "x" + v.format.height);
                    }

                    // A positive maxBitrate caps the variants offered for selection
                    if((this.maxBitrate <= 0) || (v.format.bitrate <= this.maxBitrate)){
                        optionVariants.add(v);
                    }
                }

                // Picks the formats the display can show among the capped variants; the returned
                // indices point into optionVariants.
                variantIndices = VideoFormatSelectorUtil.selectVideoFormatsForDefaultDisplay(this.context, optionVariants, null, false);
                // If none suit the display, every capped variant is allowed, e.g. three options
                // give indices 0, 1 and 2.
                if (variantIndices.length <= 0) {
                    ArrayList<Integer> variantIndicesList = new ArrayList<>();
                    for(int i=0; i < optionVariants.size(); i++) {
                        variantIndicesList.add(i);
                    }
                    variantIndices = Util.toArray(variantIndicesList);
                }
                // The chunk source gets the whole master playlist, so the indices go back to its
                // variants.
                for (int i = 0; i < variantIndices.length; i++) {
                    // For variants [3000k, 500k, 1200k] with a 1500k cap, optionVariants is [500k,
                    // 1200k], so option indices 0 and 1 become master indices 1 and 2.
                    variantIndices[i] = this.masterPlaylist.variants.indexOf(optionVariants.get(variantIndices[i]));
                }

                // Logs every capped variant, not only those the selector kept.
                for(Variant v : optionVariants) {

                    AppLog.info(TAG, "Selected bitrates variantIndices: " + v.format.bitrate);
                }
            }
            catch(MediaCodecUtil.DecoderQueryException ex)
            {
                // If the selector throws, variantIndices stays null and the chunk source receives
                // null.
                AppLog.error(TAG, ex.getLocalizedMessage());
            }
        }

        LoadControl loadControl = null;
        // Live streams use the library's default load control. Other content reports loading to
        // LoadingListener and, in the library's parameter order, uses 5000 ms and 60000 ms low and
        // high watermarks with 0.2 and 0.6 buffer-load thresholds; both use 64 KiB allocations.
        if (this.config != null && this.config.isLive()) {
            loadControl = new DefaultLoadControl(new DefaultAllocator(65536));
        } else {
            loadControl = new DefaultLoadControl(new DefaultAllocator(65536), eventHandler, new LoadingListener(this), 5000, 60000, 0.2F, 0.6F);
        }

        bandwidthMeter = new DefaultBandwidthMeter(eventHandler, new BandwidthListener(this));
        DataSource dataSource = new DefaultUriDataSource(this.context, bandwidthMeter, userAgent);

        chunkQueue = new ChunkQueue();

        HlsChunkSource chunkSource = null;
        // Live streams use AdaptiveChunkSource and other content uses TimedChunkSource with two
        // extra durations; both splice segments when switching variants.
        if (this.config != null && this.config.isLive()) {
            chunkSource = new AdaptiveChunkSource(this,
                    dataSource, this.streamUrl, manifest, bandwidthMeter, variantIndices, HlsChunkSource.ADAPTIVE_MODE_SPLICE);
        } else {
            chunkSource = new TimedChunkSource(this,
                    dataSource, this.streamUrl, manifest, bandwidthMeter, variantIndices, HlsChunkSource.ADAPTIVE_MODE_SPLICE, 5000L, 2000L);
        }

        // 16777216 bytes, 16 MiB, is this source's buffer contribution to the load control.
        HlsSampleSource sampleSource = new HlsSampleSource(chunkSource, loadControl,
                16777216, eventHandler, sampleEventListener, 0);

        videoRenderer = new MediaCodecVideoTrackRenderer(this.context, sampleSource, 1);
        audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource);

        this.createSubtitleRenderer();

        // Set just before the check, so this new renderer set is always prepared; the check then
        // clears it, and reconnectPlayer reads false as nothing to reconnect.
        this.needsPrepare = true;

        if (this.needsPrepare && exoPlayer != null && videoRenderer != null && audioRenderer != null)
        {
            this.needsPrepare = false;
            // Without a subtitle track only video and audio are prepared; the player was created
            // for up to three renderers.
            if(this.subtitleRenderer != null) {
                exoPlayer.prepare(videoRenderer, audioRenderer, subtitleRenderer);
            } else {
                exoPlayer.prepare(videoRenderer, audioRenderer);
            }
        }

        // Brings the stored surface and volume to these new renderers, then applies the requested
        // play state.
        this.updateVideoSurface();
        this.updateAudioVolume();

        this.exoPlayer.setPlayWhenReady(this.playWhenReady);
        this.exoPlayer.addListener(this.playerEventListener);

        AppLog.debug(TAG, "playWhenReady: " + this.playWhenReady);
    }
    /**
     * Keeps the latest TsChunk from the operation holder and passes its chunkIndex to
     * AdMarker.setCurrentSequenceNumber; other chunk types are only traced.
     */
    final void logChunk(TsChunk previous, long playbackPositionUs, long bufferedDurationUs, ChunkOperationHolder chunkOperationHolder)
    {
        if(chunkOperationHolder != null && chunkOperationHolder.chunk != null) {
           AppLog.trace("CHUNK obj: " + chunkOperationHolder.chunk.parentId + " , " + chunkOperationHolder.chunk.trigger + " , " + chunkOperationHolder.chunk.type + " , " + (chunkOperationHolder.chunk instanceof TsChunk) + " , " + chunkOperationHolder.chunk);

            if (chunkOperationHolder.chunk instanceof TsChunk) {
               this.currentChunk = (TsChunk) chunkOperationHolder.chunk;
               AdMarker.setCurrentSequenceNumber(this.currentChunk.chunkIndex);
               AppLog.trace("CHUNK cur: " + this.currentChunk.chunkIndex + " , " + (this.currentChunk.dataSpec != null?this.currentChunk.dataSpec.uri:""));
           }
        }
    }

    /**
     * Restarts a 20-second watchdog for live streams: any pending check is dropped first, so
     * repeated calls keep pushing BufferingTimeoutTask back and it runs only after 20 s with no
     * further call. Non-live configs do nothing.
     */
    final void scheduleLiveBufferCheck()
    {
        if(this.config != null && this.config.isLive()) {
            AppLog.info(TAG, "checkForLiveStreamBuffering");

            liveBufferHandler.removeCallbacksAndMessages(null);
            liveBufferHandler.postDelayed(new BufferingTimeoutTask(this), 20000);
        }
    }
    /**
     * Runs ManifestLoadTask for this player; each call starts a new load.
     */
    @SuppressLint("StaticFieldLeak")
    final void initPlayer()
    {
        AppLog.info(TAG, "initPlayer");
        (new ManifestLoadTask(this)).execute();
    }

    /**
     * Logs duration, position and buffered position in seconds at most once a second: each log
     * moves lastBufferLogTime one second ahead and calls before then return early. A log at 5000
     * ms sets 6000, so a call at 5800 is skipped.
     */
    final void logBufferStatus()
    {
        if(exoPlayer != null) {
            if(this.exoPlayer == null || lastBufferLogTime >= System.currentTimeMillis()) return;

            lastBufferLogTime = System.currentTimeMillis() + 1000;
            AppLog.trace("BUFFER: d: " + (this.exoPlayer.getDuration()/millisPerSecond) + ", c: " + (this.exoPlayer.getCurrentPosition()/millisPerSecond) + ", b: " + (this.exoPlayer.getBufferedPosition()/millisPerSecond));
        }
    }

    /**
     * Keeps the screen on while playback is requested and clears the flag otherwise; a context
     * that is not an Activity is skipped, and a missing window is ignored.
     */
    private void updateScreenOnFlag()
    {
        if (this.playWhenReady) {

            if (this.context == null || !(this.context instanceof Activity)) return;

            try {
                ((Activity) this.context).getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } catch (NullPointerException e) {
            }

        } else {

            if (this.context == null || !(this.context instanceof Activity)) return;

            try {
                ((Activity) this.context).getWindow().clearFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Creates a player if the last one was released, and setupPlayer already starts the manifest
     * load. A second load starts only when renderers exist but still need preparing; after a
     * release they are null, so a start after stop loads the manifest once.
     */
    final void preparePlayer()
    {
        AppLog.info(TAG, "preparePlayer");

        if(exoPlayer == null) {
            this.setupPlayer();
        }

        if (this.needsPrepare && this.videoRenderer != null && this.audioRenderer != null) {
            this.initPlayer();
        }
    }

    /**
     * Schedules ReconnectTask in 5 s, replacing any pending one, only while playback is requested
     * and the player is unprepared; pause and stop cancel it.
     */
    final void reconnectPlayer()
    {
        if (this.playWhenReady && this.needsPrepare) {
            this.reconnectHandler.removeCallbacksAndMessages(null);
            this.reconnectHandler.postDelayed(new ReconnectTask(this), 5000);
        } else {
            AppLog.info(TAG, "reconnectPlayer failed");
        }
    }
    /**
     * Setting needsPrepare makes the next start rebuild and prepare a new player. The renderers go
     * with the player, so that start loads the manifest once.
     */
    final void releasePlayer()
    {
        AppLog.debug(TAG, "releasePlayer");
        if (this.exoPlayer != null) {

            if (this.chunkQueue != null) {
                this.chunkQueue.clear();
            }

            this.exoPlayer.setPlayWhenReady(this.playWhenReady);
            this.exoPlayer.release();
            this.exoPlayer = null;
            this.videoRenderer = null;
            this.audioRenderer = null;
            this.needsPrepare = true;
      }
    }

    /**
     * Sets subtitleUrl from the config: with no language chosen the device language is used and
     * kept, e.g. "fr" on a French device; "NONE" turns subtitles off, and a language without a
     * matching track leaves subtitleUrl null.
     */
    private void selectSubtitleTrack() {
        this.subtitleUrl = null;

        if(this.subtitleLanguage == null) {
            this.subtitleLanguage = Locale.getDefault().getLanguage();
        }

        if (this.config != null) {
            if(!"NONE".equals(this.subtitleLanguage)) {
                SubtitleTrack subtitleObj = this.config.findTrack(this.subtitleLanguage);
                if(subtitleObj  == null) return;

                AppLog.info(TAG, "SUBTITLE File: " + subtitleObj.getUrl());
                AppLog.debug("subtitleObj", "subtitleObj.getCode: " + subtitleObj.getCode());
                AppLog.debug("subtitleObj", "subtitleObj.getLanguage: " + subtitleObj.getLanguage());
                AppLog.debug("subtitleObj", "Locale.ENGLISH.getLanguage: " + Locale.ENGLISH.getLanguage());
                AppLog.debug("subtitleObj", "Locale.getDefault.getISO3Language: " + Locale.getDefault().getISO3Language());
                AppLog.debug("subtitleObj", "Locale.getDefault.getLanguage: " + Locale.getDefault().getLanguage());
                this.subtitleUrl = subtitleObj.getUrl();
            }
        }
    }

    /**
     * Shows the options dialog, flagged as having subtitles, when the config lists at least one
     * track; otherwise goes straight to the quality dialog.
     */
    private void openSettings(){

        boolean isSubtitleAvailStatus = false;
        isSubtitleAvailStatus = (this.config != null && this.config.getTracks() != null && this.config.getTracks().size() > 0);

        if(isSubtitleAvailStatus){
            PlayerDialogs.showOptionsDialog(this.context, new ControlCallbackAdapter(this), true, isSubtitleAvailStatus);
        }else{
            this.selectQualityVariant();
        }
    }

    /**
     * Replaces the player: releases the old one, creates one for three renderers, then starts the
     * manifest load.
     */
    private void setupPlayer()
    {
        this.releasePlayer();

        AppLog.info(TAG, "setupPlayer");
        if(this.config != null && this.config.isLive()) {
            // Live streams use the library's default buffer durations.
            exoPlayer = ExoPlayer.Factory.newInstance(3);
        } else {

            // Other content needs getBufferSeconds of media before starting and after a stall,
            // never under 10 s; 4 s becomes 10000 ms and 15 s becomes 15000 ms.
            int minBufferMs = 10000;
            int minRebufferMs = 10000;
            if(this.config != null) {
                minBufferMs = millisPerSecond * this.config.getBufferSeconds();
                minRebufferMs = millisPerSecond * this.config.getBufferSeconds();
            }

            minBufferMs = Math.max(10000, minBufferMs);
            minRebufferMs = Math.max(10000, minRebufferMs);

            AppLog.info(TAG, "CONFIG BUFFER: b: " + minBufferMs + ", rb: " + minRebufferMs);

            exoPlayer = ExoPlayer.Factory.newInstance(3, minBufferMs, minRebufferMs);
        }

        this.initPlayer();
    }

    /**
     * Builds a SubRip text renderer for subtitleUrl with the current bandwidthMeter, delivering
     * cues to SubtitleRenderer on the event handler's looper; with no URL or config the field
     * stays null.
     */
    private void createSubtitleRenderer() {
        this.subtitleRenderer = null;
        this.selectSubtitleTrack();

        if(this.config != null && this.subtitleUrl != null) {
            Uri subtitleUri = Uri.parse(this.subtitleUrl);
            DataSource subtitleDataSource = new DefaultUriDataSource(this.context, bandwidthMeter, userAgent);
            SingleSampleSource subtitleSampleSource = new SingleSampleSource(subtitleUri, subtitleDataSource,
                    MediaFormat.createTextFormat(MediaFormat.NO_VALUE, MimeTypes.APPLICATION_SUBRIP, MediaFormat.NO_VALUE, -2L, null));
            this.subtitleRenderer = new TextTrackRenderer(subtitleSampleSource, new SubtitleRenderer(this), eventHandler.getLooper());
        }
    }

    /**
     * Does nothing until a master playlist has been loaded; the dialog receives all its variants
     * and the current cap.
     */
    final void selectQualityVariant(){
        if(this.masterPlaylist  == null) return;
        PlayerDialogs.showVariantDialog(this.context, this.masterPlaylist.variants, maxBitrate, new MaxBitrateListener(this));
    }

    /**
     * Stops the player and cancels pending reconnect and buffering checks; a later start builds a
     * new player.
     */
    public void release() {
        this.stop();
        this.reconnectHandler.removeCallbacksAndMessages(null);
        this.liveBufferHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Takes seconds and seeks only once a playlist is wired in and 0 <= position < getDuration();
     * with duration 120, 30 seeks to 30000 ms while 120 is ignored.
     */
    public void seekTo(int positionSeconds)
    {
        AppLog.info(TAG, "LIVE SEEK req: " + positionSeconds);

        if (this.chunkQueue != null) {
            if(this.getDuration() > positionSeconds && positionSeconds >= 0 && exoPlayer != null) {
                AppLog.info(TAG, "LIVE SEEK: " + positionSeconds);
                exoPlayer.seekTo(positionSeconds * millisPerSecond);
            }
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener completionListener)
    {
        this.completionListener = completionListener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener errorListener)
    {
        this.errorListener = errorListener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener preparedListener)
    {
        this.preparedListener = preparedListener;
    }

    public void setPlayerCallback(PlaybackListener callback)
    {
        this.playerCallback = callback;
    }

    /**
     * Background mode mutes audio and rebuilds the player through stop and start, which reloads
     * the stream; foreground only restores volume 1.0 on the current player.
     */
    public void setPlayInBackground(boolean playInBackground)
    {
        AppLog.debug(TAG, "playInBg");
        this.volume = playInBackground ? 0.0F : 1.0F;

        if(playInBackground) {
            this.stop();
            this.start();
        }

        if(this.exoPlayer != null) {
            this.updateAudioVolume();
        }
    }

    /**
     * Returns the position in seconds or the queue's chunk count, whichever is larger; position 12
     * with 20 queued chunks gives 20.
     */
    public int getBufferedPosition()
    {
        return this.chunkQueue != null?Math.max(this.getCurrentPosition(), this.chunkQueue.getChunkCount()):this.getCurrentPosition();
    }

    /**
     * Returns whole seconds, and each call also drives the throttled buffer log.
     */
    public int getCurrentPosition()
    {
        this.logBufferStatus();
        int result = this.exoPlayer != null?(int) (this.exoPlayer.getCurrentPosition() / millisPerSecond):0;

        // A started live stream reports at least one second of progress
        if(result <= 0 && this.liveStarted && this.config != null && this.config.isLive()){
            return 1;
        }

        return this.exoPlayer == null?0:result;
    }

    /**
     * The player's buffered share of the duration, 0 to 100; 0 while the duration is unknown.
     */
    public int getBufferPercentage()
    {
        long duration = this.exoPlayer != null ? this.exoPlayer.getDuration() : 0;
        // 45000 ms buffered of 90000 gives 50; the min caps any overshoot at 100.
        return duration > 0 ? (int) Math.min(100, this.exoPlayer.getBufferedPosition() * 100 / duration) : 0;
    }

    /**
     * Reports seconds as the larger of the player's duration and the fallback getBufferedPosition
     * uses. A started live stream with no known duration reports 2, above the 1 getCurrentPosition
     * floors at.
     */
    public int getDuration()
    {
        int duration = this.chunkQueue != null?Math.max(this.getCurrentPosition(), this.chunkQueue.getChunkCount()):this.getCurrentPosition();
        int playerDuration = exoPlayer != null?(int) (this.exoPlayer.getDuration() / millisPerSecond):0;

        if(playerDuration <= 0 && this.liveStarted  && this.config != null && this.config.isLive()){
            return 2;
        }

        return playerDuration > duration ? playerDuration : duration;
    }

    public String getStreamUrl()
    {
        return this.streamUrl;
    }

    /**
     * A started live stream reports the requested state alone; otherwise the player must want to
     * play and be ready or buffering, so an idle or ended player counts as not playing.
     */
    public boolean isPlaying()
    {
        if(this.liveStarted && this.config != null && this.config.isLive()) {
            return this.playWhenReady;
        }

        return this.exoPlayer != null && exoPlayer.getPlayWhenReady() && (exoPlayer.getPlaybackState() == ExoPlayer.STATE_READY || exoPlayer.getPlaybackState() == ExoPlayer.STATE_BUFFERING);
    }

    /**
     * Keeps the player and its buffer, only halting playback, then cancels a pending reconnect and
     * lets the screen turn off.
     */
    public void pause()
    {
        AppLog.debug(TAG, "pause");
        this.playWhenReady = false;
        if(this.exoPlayer != null) {
            this.exoPlayer.setPlayWhenReady(this.playWhenReady);
        }

        this.reconnectHandler.removeCallbacksAndMessages(null);
        this.updateScreenOnFlag();
    }

    public void showSettings()
    {
        this.openSettings();
    }

    /**
     * Sets the request first so preparePlayer and a later populatePlayer apply it; the stored
     * surface is then resent to the current player.
     */
    public void start()
    {
        AppLog.debug(TAG, "start");
        this.playWhenReady = true;
        this.preparePlayer();

        if(this.exoPlayer != null) {
            this.exoPlayer.setPlayWhenReady(this.playWhenReady);
            this.updateVideoSurface();
        }

        this.updateScreenOnFlag();
    }

    /**
     * Unlike pause, discards the player and renderers, so the next start rebuilds and reloads the
     * manifest.
     */
    public void stop()
    {
        AppLog.debug(TAG, "stop");
        this.playWhenReady = false;
        this.releasePlayer();
        this.reconnectHandler.removeCallbacksAndMessages(null);
        this.updateScreenOnFlag();
    }

}
