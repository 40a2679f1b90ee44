/*
 * Thin static wrapper over one private preferences file, the same file in which CookiePersister
 * reads and writes its cookie JSON.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    public static long getLong2(Context context, String key, long def_value ) {

        // Throws ClassCastException if the key holds a value that is not a long.
        return getPrefs(context).getLong(key , def_value);
    }

    private static android.content.SharedPreferences.Editor getEditor(Context context) {
        return getPrefs(context).edit();
    }

    public static String getString(Context context, String key, String defValue) {

        return getPrefs(context).getString(key , defValue);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("__VXEXNXTXUXNXO_SHAREDPREFERENCES", Context.MODE_PRIVATE);
    }

    public static void putLong(Context context, String key, long value) {
        android.content.SharedPreferences.Editor editor = getEditor(context);
        editor.putLong(key , value );
        // commit writes synchronously on the calling thread, and its boolean result is dropped.
        editor.commit();
    }

    public static void putString(Context context, String key, String value) {
        android.content.SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key , value );
        // ServerConfig and ConfigResponseListener store the base URLs through here.
        editor.commit();
    }

}
