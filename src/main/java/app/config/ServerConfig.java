/*
 * Fetches the player configuration from a remote endpoint and caches it in shared preferences,
 * where ConfigResponseListener stores the URLs and the expiry window. requestConfig skips work in
 * two layers: first a five-minute in-memory throttle, then the stored expiry window. It queues a
 * Volley GET only when neither lets it skip. resolvePlaylistUrl answers at once from a stored URL
 * when one exists; otherwise it forces a request and answers through PlaylistUrlCallback.
 */
package app.config;

import app.core.util.AppLog;
import app.image.VolleyManager;
import app.prefs.SharedPrefs;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalnelin.player.R;

import java.util.Date;

import org.json.JSONObject;

public class ServerConfig {
    static String EXPIRY_START_KEY = "com.jalnelin.vtnconfig.VtnServerConfig.__CONF_EXP_START_MILLIS" ;
    static String EXPIRY_END_KEY = "com.jalnelin.vtnconfig.VtnServerConfig.__CONF_EXP_END_MILLIS" ;

    /**
     * Replaced by a non-empty resource value before each fetch; ConfigResponseListener uses it as
     * the key into the response.
     */
    static String playerSdkConfigId = "ANDROID_PLAYER_SDK_V1";
    private static String defaultConfigUrl = "https://web.media-player.example/api/publisher/getAppRequest.php";
    // The system property jalnelin.config.url points runs and tests at another server.
    private static String configUrl = System.getProperty("jalnelin.config.url", defaultConfigUrl);

    // time until which a new configuration request is skipped.
    private static long lastFetchAttempt = 0;

    /**
     * Built once at class load from configUrl, so it follows the system property too.
     */
    static String errorUrl = configUrl + "?config_id=ERROR&path=";

    private static void fetchConfig(Context context) {
        requestConfig(context, new NoOpConfigCallback(), false);
    }

    private static void requestConfig(Context context, ConfigCallback callback, boolean force) {
        // Inside the throttle window, onReady is reported without checking the cache; force
        // bypasses only this check, not the expiry check below.
        if (lastFetchAttempt >= System.currentTimeMillis() && !force) {
            callback.onReady();
        } else {
            // Set before the request is sent, so calls within the next 300,000 ms are skipped
            // whether the request succeeds or fails.
            lastFetchAttempt = System.currentTimeMillis() + (1000 * 60 * 5) ;

            //if the cached configuration is not valid now.
            long EXPIRY_START = SharedPrefs.getLong2(context, EXPIRY_START_KEY, 0);
            long EXPIRY_END = SharedPrefs.getLong2(context, EXPIRY_END_KEY, 0);
            // Example: with start 1,000 and end 601,000, a call at 300,000 reuses the cache and
            // one at 601,000 refetches; the 0 defaults always lead to a fetch.
            if (!(EXPIRY_START < System.currentTimeMillis() && EXPIRY_END > System.currentTimeMillis())) {
                AppLog.info("VtnServerConfig", "UPDATING PLAYER SERVER CONFIGURATION AT " + new Date());

                String curr_playerSdkConfigId = context.getString(R.string.__vtn_playersdk_config_id);
                if (null != curr_playerSdkConfigId && !curr_playerSdkConfigId.equals("")) {
                    playerSdkConfigId = curr_playerSdkConfigId;

                    AppLog.log("PLAYER SDK CONFIG ID: " + playerSdkConfigId);
                }

                String url = configUrl + "?config_id=" + playerSdkConfigId;
                AppLog.info("VtnServerConfig", "PLAYER SDK CONFIG URL : " + url);

                Response.Listener<JSONObject> listener = new ConfigResponseListener(context, callback);
                Response.ErrorListener errorListener = new ConfigErrorListener(callback);

                JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, listener, errorListener);

                // 20 sec timeout, 2 retries.
                request.setRetryPolicy(new DefaultRetryPolicy(20000, 2, 1));

                VolleyManager.getInstance(context).addToRequestQueue(request);
            } else {
                AppLog.info("VtnServerConfig", "REUSING CACHED PLAYER SERVER CONFIGURATION AT " + new Date() + ", EXPIRY AT " + new Date(SharedPrefs.getLong2(context, EXPIRY_END_KEY, 0)));
                callback.onReady();
            }
        }
    }

    public static void resolvePlaylistUrl(Context context, PlaylistUrlListener listener) {
        String vtnPlaylistBaseURL = SharedPrefs.getString(context, "PLAYLIST_BASE_URL", "");
        if (null != vtnPlaylistBaseURL && !"".equals(vtnPlaylistBaseURL) && vtnPlaylistBaseURL.toLowerCase().startsWith("http")) {
            // Refreshes in the background with the no-op callback, so the listener gets the cached
            // value without waiting.
            fetchConfig(context);
            listener.onUrlResolved(vtnPlaylistBaseURL);
        } else {
            requestConfig(context, new PlaylistUrlCallback(context, listener), true);
        }
    }

    interface ConfigCallback {
        void onReady();

        void onError();
    }

    public interface PlaylistUrlListener {
        void onUrlResolved(String url);
    }
}
