/*
 * Abstract base that holds the Android context and the service callbacks a cast component works
 * against.
 */
package com.jalnelin.cast.service;

import android.content.Context;

public abstract class CastComponent {

    protected final Context context;
    public final CastServiceCallbacks service;

    public CastComponent(Context context, CastServiceCallbacks service) {
        this.context = context;
        this.service = service;
    }
}
