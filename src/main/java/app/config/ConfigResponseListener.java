/*
 * Handles a successful configuration response. It picks the sub-object keyed by the current config
 * id, stores each base URL that starts with http, stores an expiry window clamped to between 10
 * minutes and 6 hours, then reports onReady. A response without that sub-object reports onError
 * and leaves stored values alone. ServerConfig reads the stored expiry to decide whether a later
 * request can be skipped.
 */
package app.config;

import app.core.util.AppLog;
import app.prefs.SharedPrefs;

import android.content.Context;

import com.android.volley.Response;

import java.util.Date;

import org.json.JSONObject;

final class ConfigResponseListener implements Response.Listener<JSONObject> {
    final Context context;
    final ServerConfig.ConfigCallback callback;

    ConfigResponseListener(Context context, ServerConfig.ConfigCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLog.info("VtnServerConfig", "PLAYER SERVER RESPONSE : " + response);


        //if configuration for the device type is available.
        JSONObject conf = response.optJSONObject(ServerConfig.playerSdkConfigId);
        if(null != conf) {
            AppLog.info("VtnServerConfig", "PLAYER SERVER CONFIGURATION : " + conf);

            //get PLAYLIST_BASE_URL
            String PLAYLIST_BASE_URL = conf.optString("PLAYLIST_BASE_URL", "");
            //if its not empty and begins with http.
            if (null != PLAYLIST_BASE_URL && !"".equals(PLAYLIST_BASE_URL) && PLAYLIST_BASE_URL.toLowerCase().startsWith("http")) {
                AppLog.info("VtnServerConfig", "PLAYER SERVER CONFIGURATION PLAYLIST_BASE_URL : " + PLAYLIST_BASE_URL);

                SharedPrefs.putString(context, "PLAYLIST_BASE_URL", PLAYLIST_BASE_URL);
            }


            //get AD_BASE_URL
            String AD_BASE_URL = conf.optString("AD_BASE_URL", "");
            //if its not empty and begins with http.
            if (null != AD_BASE_URL && !"".equals(AD_BASE_URL) && AD_BASE_URL.toLowerCase().startsWith("http")) {
                AppLog.info("VtnServerConfig", "PLAYER SERVER CONFIGURATION AD_BASE_URL : " + AD_BASE_URL);
                SharedPrefs.putString(context, "AD_BASE_URL", AD_BASE_URL);
            }

            //set expiry
            //MIN EXPIRY IS 600 SECS, MAX EXPIRY IS 6 HRS
            int EXPIRY_IN_SECS = Math.max(600, Math.min(21600, conf.optInt("EXPIRY_IN_SECS", 600)));
            String expiryMsg;
            if (EXPIRY_IN_SECS >= 600 && EXPIRY_IN_SECS <= 21600) {
                long cemy = System.currentTimeMillis();
                //start time + expiry in millis.
                long cemyEnd = System.currentTimeMillis() + (EXPIRY_IN_SECS * 1000);
                //store start and end times.
                SharedPrefs.putLong(context, ServerConfig.EXPIRY_START_KEY, cemy);
                SharedPrefs.putLong(context, ServerConfig.EXPIRY_END_KEY, cemyEnd);
                expiryMsg = "EXPIRY AT: " + new Date(cemyEnd);
            } else {
                expiryMsg = "INVALID EXPIRY_IN_SECS: " + EXPIRY_IN_SECS;
            }
            AppLog.info("VtnServerConfig", expiryMsg);

            // onReady is sent even when neither URL passed the http check.
            callback.onReady();
        } else {
            AppLog.info("VtnServerConfig", "INVALID PLAYER SERVER CONFIGURATION");
            callback.onError();
        }
    }
}
