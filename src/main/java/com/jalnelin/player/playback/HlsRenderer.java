/*
 * Passes its view, URL and config unchanged to ExoPlayerManager; VideoPlayer builds one for HLS or
 * live sources.
 */
package com.jalnelin.player.playback;

import android.widget.VideoView;

import com.jalnelin.player.playback.exo.ExoPlayerManager;

public class HlsRenderer extends ExoPlayerManager {

  public HlsRenderer(final VideoView rendererView, final String url, final PlaybackConfig config) {
    super(rendererView, url, config);
  }
}
