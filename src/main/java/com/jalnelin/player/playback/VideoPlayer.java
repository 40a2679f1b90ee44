/*
 * Implements Player by routing calls to one of three backends. These are an AdPlayerController for
 * Google IMA ad tags, an ExoPlayerManager drawn in rendererView for HLS and live streams, or the
 * plain videoView. load picks the backend and switches which views are visible. The playback
 * methods try adPlayer, then hlsRenderer, then fall back to videoView. On the videoView path,
 * subtitles are fetched by SubtitleFetcher into subtitleFile and attached by setupSubtitleSource
 * once PreparedListenerWrapper has recorded the MediaPlayer.
 */
package com.jalnelin.player.playback;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.VideoView;

import com.jalnelin.ad.ima.AdPlayerController;
import com.jalnelin.player.controls.PlaybackListener;
import com.jalnelin.player.playback.exo.ExoPlayerManager;
import com.jalnelin.player.playlist.SubtitleTrack;
import com.jalnelin.player.view.VtnVideoView;
import app.request.SubTitleFetcher;
import app.core.util.AppLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class VideoPlayer implements Player {

  /**
   * Milliseconds per second. videoView times are divided by it to get seconds, as the ad player
   * reports, so 90500 ms becomes 90.
   */
  private static final int TIME_SCALE = Math.max(1, 1000);

  private        ExoPlayerManager hlsRenderer;
  /**
   * Kept after switching away from the renderer, so that loading the same URL again reuses it, and
   * so destroy can release it.
   */
  private        ExoPlayerManager lastRenderer;

  private AdPlayerController adPlayer;

  final VideoView videoView;

  private final VideoView rendererView;
  private final View overlayView;
  private final View primaryView;

  private boolean usesRenderer   = false;
  private boolean isLive         = false;
  private boolean isHlsPlaylist  = false;

  private String url;

  private MediaPlayer.OnErrorListener      errorListener;
  private MediaPlayer.OnCompletionListener completionListener;
  private MediaPlayer.OnPreparedListener   preparedListener;

  PlaybackListener playbackListener;

  /**
   * These three fields are shared with PreparedListenerWrapper, SubtitleFetcher and
   * TimedTextListener.
   */
  boolean subtitleSelected;
  MediaPlayer mediaPlayer;
  File subtitleFile;

  public VideoPlayer(final View primaryView, final VideoView videoView, final View overlayView, final VideoView rendererView) {
    this.primaryView  = primaryView;
    this.videoView    = videoView;
    this.overlayView  = overlayView;
    this.rendererView = rendererView;
  }

  @Override
  public String getUrl() {
    return this.url;
  }

  @Override
  public boolean isLive() {
    return this.isLive;
  }

  /**
   * Looks up a track for the default locale's language code, for example "en". It returns true
   * only when a fetch was started. In that case the caller skips loadVideo, because
   * SubtitleFetcher loads the video after the fetch succeeds or fails.
   */
  private boolean loadSubtitles(final PlaybackConfig config) {
    if (config!=null && this.subtitleFile==null) {
       final SubtitleTrack subtitleObj = config.findTrack(Locale.getDefault().getLanguage());
       if (subtitleObj!=null) {
         AppLog.debug("subtitleObj", "subtitleObj.getFile: "+subtitleObj.getFile()   );
         AppLog.debug("subtitleObj", "subtitleObj.getCode: "+subtitleObj.getCode()   );
         AppLog.debug("subtitleObj", "subtitleObj.getLanguage: "+subtitleObj.getLanguage());
         AppLog.debug("subtitleObj", "Locale.ENGLISH.getLanguage: "+Locale.ENGLISH.getLanguage());
         AppLog.debug("subtitleObj", "Locale.getDefault.getISO3Language: "+Locale.getDefault().getISO3Language());
         AppLog.debug("subtitleObj", "Locale.getDefault.getLanguage: "+Locale.getDefault().getLanguage());

         final SubTitleFetcher subTitleFetcher = new SubtitleFetcher(this, this.videoView.getContext());
         subTitleFetcher.setUrl(subtitleObj.getFile());
         subTitleFetcher.fetch();
  
         return true;
      }
    }
    return false;
  }

  final void loadVideo() {
    AppLog.info("Load video: "+url);
    // From Lollipop on, the URI overload is used so the app header is sent with the request. Older
    // versions use the plain path.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      final Map<String,String> headers = new HashMap<String,String>();
      headers.put("X-JALNELIN-APP", "v3.0");
      videoView.setVideoURI(Uri.parse(this.url), headers);
    } else {
      videoView.setVideoPath(this.url);
    }
  }

  /**
   * Always clears the shown subtitle first. The file is attached at most once per player: this
   * needs a player, a file, and no track selected yet.
   */
  final void setupSubtitleSource() {
    if (playbackListener!=null) {
      playbackListener.onSubtitle(null);
    }
    if (mediaPlayer==null || subtitleFile==null || subtitleSelected) { return; }
    AppLog.debug("loading subtitle");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      try {
        mediaPlayer.addTimedTextSource(subtitleFile.getPath(), MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP);
      } catch (IOException e) {
        AppLog.error(e.getLocalizedMessage());
      }
      AppLog.debug("loaded subtitle");

      final MediaPlayer.TrackInfo[] info = mediaPlayer.getTrackInfo();

      // Stops at the first timed-text track. Tracks of the separate subtitle type are only logged.
      for (int i = 0; i < info.length; ++i) {
        if (info[i].getTrackType()==MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
          mediaPlayer.selectTrack(i);
          AppLog.debug("selected subtitle");
          subtitleSelected = true;
          break;
        } else if (info[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE) {
          AppLog.debug("subtitle track avail at: "+i);
        }
        AppLog.debug("getTrackType: "+i+", : "+info[i].getTrackType());
      }
      if (subtitleSelected) {
        // The listener is installed only after a track has actually been selected.
        mediaPlayer.setOnTimedTextListener(new TimedTextListener(this));
      }
      AppLog.debug("setOnTimedTextListener subtitle");
    }
  }

  @Override
  public void setOnCompletionListener(final MediaPlayer.OnCompletionListener onCompletionListener) {
    this.completionListener = onCompletionListener;
  }

  @Override
  public void setOnErrorListener(final MediaPlayer.OnErrorListener onErrorListener) {
    this.errorListener = onErrorListener;
  }

  @Override
  public void setOnPreparedListener(final MediaPlayer.OnPreparedListener onPreparedListener) {
    // Even a null listener is wrapped, so the owner still records each prepared player.
    this.preparedListener = new PreparedListenerWrapper(this, onPreparedListener);
  }

  @Override
  public void setPlaybackListener(final PlaybackListener listener) {
    this.playbackListener = listener;
    // Only the current renderer gets the listener here. Renderers created later receive it in
    // load.
    if (this.hlsRenderer!=null) {
      this.hlsRenderer.setPlaybackListener(listener);
    }
  }

  @Override
  public void load(final String url, final PlaybackConfig config) {

    this.url = url;

    // Cleared so that a subtitle file or player from the previous source is never attached to the
    // new one.
    this.mediaPlayer     = null;
    this.subtitleFile     = null;
    this.subtitleSelected = false;

    this.isHlsPlaylist = false;
    this.usesRenderer  = false;
    this.isLive        = false;

    if (this.adPlayer!=null) {
      // Listeners are removed before stopping, so events from the old ad do not reach the current
      // callbacks.
      this.adPlayer.setOnCompletionListener(null);
      this.adPlayer.setOnErrorListener(null);
      this.adPlayer.setOnPreparedListener(null);
      this.adPlayer.stop();
    }
    this.adPlayer = null;

    if (config!=null) {
      if (config.isLive()) {
        this.isLive = true;
      }
      // Renderer-driven means live, with either a URL ending in ".m3u8" (any case) or a config
      // that marks the stream as HLS. A non-live ".m3u8" source only sets isHlsPlaylist.
      if ((this.url!=null && this.url.toLowerCase(). endsWith(".m3u8") && config.isLive())
        || (config.isLive()&&config.isHlsStream())) {
          this.usesRenderer = true;
      }
      if (this.url!=null && this.url.toLowerCase().endsWith(".m3u8")) {
        this.isHlsPlaylist = true;
      }
    }

    boolean hlsStarted = false;

    // HLS and live streams go through the separate renderer view
    if ((this.usesRenderer || this.isHlsPlaylist) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

      this.primaryView.setVisibility(View.INVISIBLE);
      this.videoView.setVisibility(View.INVISIBLE);
      this.overlayView.setVisibility(View.VISIBLE);
      this.rendererView.setVisibility(View.VISIBLE);

      // The view is stopped so it does not keep playing underneath the renderer.
      this.videoView.pause();
      if (this.videoView.canPause()) {
        this.videoView.stopPlayback();
        this.videoView.suspend();
      }

      // reuse the previous renderer when the same source is loaded again
      if (this.url!=null && this.lastRenderer!=null && this.url.equals(this.lastRenderer.getSource())) {
        this.hlsRenderer = this.lastRenderer;
      } else {
        this.hlsRenderer = new HlsRenderer(this.rendererView, this.url, config);
        if (this.playbackListener!=null) {
          this.hlsRenderer.setPlaybackListener(this.playbackListener);
        }
      }

      // config is non-null here, because usesRenderer and isHlsPlaylist are only set inside the
      // config check. An inactive renderer leaves hlsStarted false, and the videoView path below
      // is used instead.
      if (this.hlsRenderer.isActive()) {
        if (this.rendererView instanceof VtnVideoView) {
          // Both indices have to be positive to set an explicit ratio. Otherwise isFourByThree picks
          // 4:3 over 16:9.
          if (config.getLastIndex()>0 && config.getFirstIndex()>0) {
           ((VtnVideoView)this.rendererView).setRatio(config.getLastIndex(), config.getFirstIndex());
          } else {
            if (config.isFourByThree()) {
              ((VtnVideoView)this.rendererView).setRatio4x3();
            } else {
              ((VtnVideoView)this.rendererView).setRatio16x9();
            }
          }
        }

        this.lastRenderer = this.hlsRenderer;

        this.hlsRenderer.setOnCompletionListener(this.completionListener);
        // Renderer-driven live streams get no error listener; plain HLS playlists get the caller's
        // listener.
        this.hlsRenderer.setOnErrorListener(this.usesRenderer?null:this.errorListener);
        this.hlsRenderer.setOnPreparedListener(this.preparedListener);

        // The renderer is held paused in background mode until start() restarts it and leaves that
        // mode.
        this.hlsRenderer.setPlayInBackground(true);
        this.hlsRenderer.pause();

        hlsStarted = true;
      }
    }

    if (!hlsStarted) {
      this.primaryView.setVisibility(View.VISIBLE);
      this.videoView.setVisibility(View.VISIBLE);
      this.overlayView.setVisibility(View.INVISIBLE);
      this.rendererView.setVisibility(View.INVISIBLE);

      // The old renderer is only moved to the background, not released. lastRenderer still holds
      // it for reuse or for destroy.
      if (this.hlsRenderer!=null ) { this.hlsRenderer.setPlayInBackground(true); }
      this.hlsRenderer   = null;

      if (this.videoView.canPause ()) {
        this.videoView.stopPlayback();
        this.videoView.suspend();
      }

      if (config!=null && config.isGoogleIma()) {
        AppLog.info("Load google Ima Ad: "+url);

        // The view's listeners are cleared before the ad controller takes over, so video events do
        // not reach the callers during the ad.
        this.videoView.setOnCompletionListener(null);
        this.videoView.setOnErrorListener(null);
        this.videoView.setOnPreparedListener(null);
  
        this.adPlayer = new AdPlayerController(this.videoView.getContext(), this.videoView, config.getView());

        this.adPlayer.setOnCompletionListener(this.completionListener);
        this.adPlayer.setOnErrorListener(this.errorListener);
        this.adPlayer.setOnPreparedListener(this.preparedListener);
        this.adPlayer.setAdListener(this.playbackListener);
  
        this.adPlayer.setAdTagUrl(url);

      } else {
        // When a subtitle fetch starts, SubtitleFetcher loads the video itself.
        if (!this.loadSubtitles(config)) {
          this.loadVideo();
        }
  
        this.videoView.setOnCompletionListener(this.completionListener);
        this.videoView.setOnErrorListener(this.errorListener);
        this.videoView.setOnPreparedListener(this.preparedListener);
      }
    }
  }

  @Override
  public boolean isPrepared() {
    // Reports true for live or renderer-driven sources regardless of their actual preparation
    // state.
    return this.usesRenderer || this.isLive;
  }

  @Override
  public boolean canPause() {
    // True only while a renderer is active; the videoView path reports false.
    return (this.hlsRenderer!=null);
  }

  @Override
  public void showSettings() {
    if (this.hlsRenderer!=null) {
      this.hlsRenderer.showSettings();
    }
  }

  /**
   * Releases the current renderer, or lastRenderer when there is no current one. The ad player is
   * only stopped.
   */
  @Override
  public void destroy() {
    if (this.adPlayer!=null) { this.adPlayer.stop(); }
    if (this.hlsRenderer!=null)  {
       this.hlsRenderer.release();
       this.hlsRenderer=null;
    } else if (this.lastRenderer!=null) {
       this.lastRenderer.release();
       this.lastRenderer = null;
    }
  }

  @Override
  public int getBufferPercentage() {
    if (this.adPlayer!=null) {
       int seconds = this.adPlayer.getDurationSeconds ();
       // For example, 15 buffered seconds of a 60-second ad give 25. A zero duration returns 0
       // instead of dividing.
       return seconds > 0 ? this.adPlayer.getBufferedSeconds () * 100 / seconds : 0;
    } else if (this.hlsRenderer!=null) {
      return this.hlsRenderer.getBufferPercentage();
    } else {
      return this.videoView.getBufferPercentage();
    }
  }

  @Override
  public int getCurrentPosition() {
    if (this.adPlayer!=null) {
       return this.adPlayer.getCurrentSeconds ();
    } else if (this.hlsRenderer!=null) {
      return this.hlsRenderer.getCurrentPosition();
    } else {
      return this.videoView.getCurrentPosition() / TIME_SCALE;
    }
  }

  @Override
  public int getDuration() {
    if (this.adPlayer!=null) {
       return this.adPlayer.getDurationSeconds ();
    } else if (this.hlsRenderer!=null) {
      return this.hlsRenderer.getDuration();
    } else {
      // A renderer-driven stream that fell back to videoView reports its current position as its
      // duration.
      if (this.usesRenderer) {
        return getCurrentPosition();
      } else {
        return this.videoView.getDuration() / TIME_SCALE;
      }
    }
  }

  @Override
  public boolean isPlaying() {
    if (this.adPlayer!=null) {
       return this.adPlayer.isPlaying ();
    } else if (this.hlsRenderer!=null) {
      return this.hlsRenderer.isPlaying();
    } else {
      return this.videoView.isPlaying();
    }
  }

  @Override
  public void pause() {
    if (this.adPlayer!=null) {
       this.adPlayer.pause ();
    } else if (this.hlsRenderer!=null) {
      this.hlsRenderer.pause();
    } else {
      this.videoView.pause();
    }
  }

  @Override
  public void seekTo(final int seconds) {
    AppLog.info("LOCAL_RENDERER", "seekTo: "+seconds);
    if (this.adPlayer!=null) {
       this.adPlayer.seekTo(seconds);
    } else if (this.hlsRenderer!=null) {
      this.hlsRenderer.seekTo(seconds);
    } else {
      // Renderer-driven streams on videoView are not seeked. For example, 30 seconds becomes a
      // seek to 30000 ms.
      if (!this.usesRenderer) {
        if (this.videoView.canSeekForward()) {
          this.videoView.seekTo(seconds * TIME_SCALE);
        }
      }
    }
  }

  @Override
  public void start() {
    if (this.adPlayer!=null) {
       this.adPlayer.play ();
    } else if (this.hlsRenderer!=null) {
      this.hlsRenderer.restart();
      this.hlsRenderer.setPlayInBackground(false);
    } else {
      AppLog.debug("start ==> setupSubtitleSource");
      // Subtitles are attached here as well, because start may come after the prepared callback
      // has already run.
      this.setupSubtitleSource();
      this.videoView.start();
    }
  }

  @Override
  public void stop() {
    // The ad path returns early. Otherwise both renderer fields are reset, and they may refer to
    // the same object.
    if (this.adPlayer!=null) {
       this.adPlayer.release ();
       return;
    }
    if (this.hlsRenderer!=null) {
      this.hlsRenderer.reset();
    }
    if (this.lastRenderer!=null) {
       this.lastRenderer.reset ();
    }
    this.videoView.suspend();
  }
}
