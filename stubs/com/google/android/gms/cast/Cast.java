package com.google.android.gms.cast;

/**
 * Stand-in for Google Cast's Cast entry point (Play Services, not served by any registry): only
 * the Listener base that the app's cast router extends. No Cast session exists on this machine,
 * so nothing calls a listener.
 */
public final class Cast {

    private Cast() {
    }

    /** Receives Cast session events; every callback is optional. */
    public static class Listener {
    }
}
