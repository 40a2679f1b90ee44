package com.jalnelin.utils;

import com.google.android.gms.cast.MediaInfo;

/**
 * Offered the Cast description of each loaded playlist; returns true when it takes the media.
 */
public interface VtnCastMediaListener {
    boolean onVtnCastMediaReady(MediaInfo mediaInfo);
}
