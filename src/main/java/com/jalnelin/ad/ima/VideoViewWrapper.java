/*
 * Wraps a VideoView for the ad code: playback, times in the view's milliseconds, and listeners.
 * Completion listeners are wrapped in CompletionResetListener, while error and prepared listeners
 * are set directly. releasePlayer stops playback and suspends the view.
 */
package com.jalnelin.ad.ima;

import android.media.MediaPlayer;
import android.widget.VideoView;

public class VideoViewWrapper {

    final VideoView videoView;

    public VideoViewWrapper(VideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * Called on each ImaAdsController teardown, after the manager is destroyed.
     */
    public void releasePlayer(){
        videoView.stopPlayback();
        videoView.suspend();
    }

    public void setCompletionListener(MediaPlayer.OnCompletionListener delegate){
        // The view keeps one completion listener, so each call replaces the previous one.
        videoView.setOnCompletionListener(new CompletionResetListener(this, delegate));
    }

    public void setErrorListener(MediaPlayer.OnErrorListener delegate){
        videoView.setOnErrorListener(delegate);
    }

    public void setPreparedListener(MediaPlayer.OnPreparedListener delegate){
        videoView.setOnPreparedListener(delegate);
    }

    public void setSource(String url){
        videoView.setVideoPath(url);
    }

    public int getBufferPercentage(){
        return videoView.getBufferPercentage();
    }

    public long getPosition(){
        return videoView.getCurrentPosition();
    }

    public long getDuration(){
        return videoView.getDuration();
    }

    public boolean isPlaying(){
        return videoView.isPlaying();
    }

    public void pause(){
        videoView.pause();
    }

    public void play(){
        videoView.start();
    }

    public void stop(){
        videoView.stopPlayback();
    }
}
