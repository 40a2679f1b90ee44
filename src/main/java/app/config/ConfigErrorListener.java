/*
 * Turns a failed Volley configuration request into a logged message and an onError call on the
 * waiting callback.
 */
package app.config;

import app.core.util.AppLog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ConfigErrorListener implements Response.ErrorListener {
    final ServerConfig.ConfigCallback callback;

    ConfigErrorListener(ServerConfig.ConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppLog.info("VtnServerConfig", "UNABLE TO FETCH PLAYER SERVER CONFIGURATION");

        // Stored URLs and expiry stay unchanged.
        callback.onError();
    }
}
