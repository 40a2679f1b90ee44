/*
 * Builds a new map on each call from the application context kept at construction: OS name and
 * release, SDK level, maker and model, default locale, screen size in pixels, and the host app's
 * package name and version name. The map is mutable and owned by the caller, so request code can
 * add its own params to it.
 */
package app.core.common;

import app.core.util.AppLog;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;

/**
 * The system params posted with each playlist and ad request: the device's and the app's own
 * values.
 */
public class RequestParams {
    private final Context context;

    public RequestParams(Context context) {
        // Keeping the application context means an activity passed in is not held by this object
        // for its lifetime.
        this.context = context.getApplicationContext();
    }

    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("vtn_os", "android");
        params.put("vtn_os_version", Build.VERSION.RELEASE);
        params.put("vtn_sdk_int", String.valueOf(Build.VERSION.SDK_INT));
        params.put("vtn_device_make", Build.MANUFACTURER);
        params.put("vtn_device_model", Build.MODEL);
        params.put("vtn_locale", Locale.getDefault().toString());
        // The display metrics are read on each call, so the width and height follow the current
        // orientation.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        params.put("vtn_screen_width", String.valueOf(metrics.widthPixels));
        params.put("vtn_screen_height", String.valueOf(metrics.heightPixels));
        params.put("vtn_app_package", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // String.valueOf turns a missing versionName into the text "null" instead of failing.
            params.put("vtn_app_version", String.valueOf(info.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // When the package cannot be found, the version key is left out and the other params
            // are still returned.
            AppLog.error(e.getMessage());
        }
        return params;
    }
}
