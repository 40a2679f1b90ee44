/*
 * Declares the controls a video player offers: load a URI with its PlaybackConfig, then start,
 * pause, seek, stop and destroy. Its listeners use the android.media.MediaPlayer callback types,
 * so preparation, completion and errors are reported in the same shape as a MediaPlayer would
 * report them.
 */
package com.jalnelin.player.playback;

import android.media.MediaPlayer;

import com.jalnelin.player.controls.PlaybackListener;

public interface Player {

    public void load(String uri, PlaybackConfig config);

    public void start();

    public void pause();

    public boolean canPause();

    public void stop();

    public boolean isPrepared();

    public boolean isPlaying();

    public void showSettings();

    public int getBufferPercentage();

    public int getCurrentPosition();

    public int getDuration();

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l);

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l);

    public void setOnErrorListener(MediaPlayer.OnErrorListener l);

    public void setPlaybackListener(PlaybackListener l);

    public void seekTo(int position);

    public void destroy();

    public String getUrl();

    public boolean isLive();
}
