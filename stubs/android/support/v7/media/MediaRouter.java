package android.support.v7.media;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the support mediarouter-v7 MediaRouter: one router per process that keeps the
 * registered callbacks with their selectors and flags. This machine has no route provider (no
 * Google Cast device), so no route is ever found and no callback is called.
 */
public final class MediaRouter {

    public static final int CALLBACK_FLAG_PERFORM_ACTIVE_SCAN = 1;
    public static final int CALLBACK_FLAG_REQUEST_DISCOVERY = 4;

    private static MediaRouter instance;

    private final Map<Callback, MediaRouteSelector> selectors = new LinkedHashMap<>();
    private final Map<Callback, Integer> flags = new LinkedHashMap<>();

    private MediaRouter() {
    }

    public static synchronized MediaRouter getInstance(Context context) {
        if (instance == null) {
            instance = new MediaRouter();
        }
        return instance;
    }

    /**
     * Adding a callback again replaces its selector and adds the new flags to the old ones.
     */
    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        selectors.put(callback, selector);
        Integer old = this.flags.get(callback);
        this.flags.put(callback, old == null ? flags : old | flags);
    }

    public void removeCallback(Callback callback) {
        selectors.remove(callback);
        flags.remove(callback);
    }

    /**
     * Keeps the default route selected: without providers no route can match the selector.
     */
    public void updateSelectedRoute(MediaRouteSelector selector) {
    }

    public abstract static class Callback {
    }
}
