package app.core.util;

import app.cookie.PersistentCookieStore;
import app.image.VolleyManager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sets the SDK up for the process (the persistent cookie store and the shared request queue), and
 * holds the small helpers that the player calls: network state, tracking pings, time formats.
 */
public class AppInitializer {
    private static volatile boolean initialized;

    /**
     * Installs the persistent cookie store as the process's cookie handler, so cookies that the
     * servers set are sent back and kept across restarts.
     */
    public static synchronized void init(Context context) {
        if (!initialized) {
            CookieHandler.setDefault(new CookieManager(PersistentCookieStore.getInstance(context), CookiePolicy.ACCEPT_ALL));
            initialized = true;
            AppLog.info("AppInitializer", "SDK initialized");
        }
    }

    /**
     * Creates the shared request queue, which runs init once.
     */
    public static void initialize(Context context) {
        VolleyManager.getInstance(context);
        init(context);
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static boolean isReady(Context context) {
        return initialized;
    }

    public static boolean isPresent(Object config) {
        return config != null;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static void ping(String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        VolleyManager manager = VolleyManager.getInstance();
        if (manager == null) {
            AppLog.warn("AppInitializer", "not initialized, ping dropped: " + url);
            return;
        }
        AppLog.debug("AppInitializer", "ping: " + url);
        manager.addToRequestQueue(new StringRequest(Request.Method.GET, url, null, null));
    }

    public static void start(String url) {
        ping(url);
    }

    public static void fireUrls(List<String> urls) {
        fireUrls(urls, null);
    }

    /**
     * Replaces each macro key in every URL with its value, then pings it.
     */
    public static void fireUrls(List<String> urls, HashMap<String, String> macros) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            if (url != null && macros != null) {
                for (Map.Entry<String, String> macro : macros.entrySet()) {
                    url = url.replace(macro.getKey(), macro.getValue());
                }
            }
            ping(url);
        }
    }

    /**
     * Seconds as m:ss, or h:mm:ss from an hour on.
     */
    public static String formatDuration(int seconds) {
        seconds = Math.max(0, seconds);
        int h = seconds / 3600;
        int m = seconds / 60 % 60;
        int s = seconds % 60;
        return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%d:%02d", m, s);
    }

    public static CharSequence formatText(String text) {
        return text == null ? null : Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Parses "h:mm:ss" (a fraction after the seconds is dropped) or plain seconds; -1 when the
     * text is not a time.
     */
    public static int parseTime(String time) {
        if (time == null) {
            return -1;
        }
        int seconds = 0;
        try {
            for (String part : time.trim().split("\\.")[0].split(":")) {
                seconds = seconds * 60 + Integer.parseInt(part.trim());
            }
        } catch (NumberFormatException e) {
            return -1;
        }
        return seconds;
    }
}
