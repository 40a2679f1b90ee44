package com.google.android.gms.common.images;

import android.net.Uri;

/**
 * Stand-in for Play Services' WebImage: an image referenced by its URL.
 */
public final class WebImage {

    private final Uri url;

    public WebImage(Uri url) {
        this.url = url;
    }
}
