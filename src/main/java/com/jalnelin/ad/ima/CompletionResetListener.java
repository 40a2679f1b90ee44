/*
 * Wraps a completion listener. When a clip ends, the MediaPlayer is reset and its display pointed
 * back at the wrapped VideoView's surface, and only then does the delegate run.
 */
package com.jalnelin.ad.ima;

import android.media.MediaPlayer;

class CompletionResetListener implements MediaPlayer.OnCompletionListener {
    final VideoViewWrapper videoWrapper;
    final MediaPlayer.OnCompletionListener delegate;

    CompletionResetListener(VideoViewWrapper videoWrapper, MediaPlayer.OnCompletionListener delegate){
        this.videoWrapper = videoWrapper;
        this.delegate = delegate;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // reset the player and reattach the view's surface before forwarding
        mp.reset();
        mp.setDisplay(videoWrapper.videoView.getHolder());
        // delegate must be non-null; it receives the player after the reset.
        this.delegate.onCompletion(mp);
    }
}
