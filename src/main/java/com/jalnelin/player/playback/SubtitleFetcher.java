/*
 * Receives downloaded subtitle text and writes it to a temp file in the cache directory. It
 * records that file on the owning VideoPlayer and reloads the video, so the file is attached after
 * the player prepares again. On a fetch error, the video is loaded without subtitles.
 */
package com.jalnelin.player.playback;

import android.content.Context;

import app.request.SubTitleFetcher;
import app.core.util.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Random;

class SubtitleFetcher extends SubTitleFetcher  {

  final VideoPlayer owner;

  SubtitleFetcher(final VideoPlayer owner, final Context context) {
    super(context);
    this.owner = owner;
  }

  @Override
  protected void onSubTitleLoaded(final String subtitles) {

    AppLog.debug("subtitle ready");

    // With null text, nothing happens, and this path does not load the video.
    if (subtitles!=null) {
      try {
        final File tempFile;
        final Random rand = new Random();
        final int r = rand.nextInt(1000);

        // createTempFile appends its own unique digits, and with a null suffix it adds ".tmp". So
        // the random number only varies the prefix.
        tempFile = File.createTempFile("sample_"+r+".vtt", null, owner.videoView.getContext().getCacheDir());

        tempFile.deleteOnExit();

        this.owner.subtitleFile = tempFile;

        final FileOutputStream fos = new FileOutputStream(tempFile);

        final OutputStreamWriter out = new OutputStreamWriter(fos);

        out.write(subtitles.trim());
        out.close();
        fos.flush();
        fos.close();
  
      } catch (IOException e) {
        AppLog.error(e.getLocalizedMessage());
      }

      // restart playback so the subtitle source can be attached to a fresh player
      if (this.owner.mediaPlayer!=null) { 
        this.owner.videoView.stopPlayback();
        // Clearing these makes setupSubtitleSource wait for the new MediaPlayer that
        // PreparedListenerWrapper records after the reload.
        this.owner.mediaPlayer = null;
        this.owner.subtitleSelected = false;
      }
      this.owner.loadVideo();
      AppLog.debug("GetSubTitle ==> setupSubtitleSource");
      // mediaPlayer is null at this point, so this call only clears the shown subtitle. The file
      // is attached later from onPrepared.
      this.owner.setupSubtitleSource();
    }
  }

  @Override
  protected void onError() {
    this.owner.loadVideo();
  }
}
