/*
 * Every public method forwards to write with a fixed Android priority. The one-argument forms log
 * under TAG and the two-argument forms log under the caller's tag. Several names share a level:
 * log, logEvent, logTagged, print, info and notice write INFO; trace and verbose write VERBOSE; d
 * and debug write DEBUG; warn writes WARN; e, error and printError write ERROR; critical writes
 * ASSERT.
 */
package app.core.util;

import android.util.Log;

/**
 * The SDK's log, written to Android's log under one tag, or under the tag the caller gives. A null
 * message is logged as "null".
 */
public class AppLog {
    /**
     * TAG is package-private, so other classes in this package can read it.
     */
    static final String TAG = "JALNELIN";

    private static void write(int priority, String tag, String msg) {
        // A null tag falls back to TAG, so a tagged call given null still logs under the SDK's
        // tag.
        Log.println(priority, tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        write(Log.INFO, TAG, msg);
    }

    public static void log(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void logEvent(String msg) {
        write(Log.INFO, TAG, msg);
    }

    public static void logTagged(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void print(String msg) {
        write(Log.INFO, TAG, msg);
    }

    public static void print(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void printError(String msg) {
        write(Log.ERROR, TAG, msg);
    }

    public static void trace(String msg) {
        write(Log.VERBOSE, TAG, msg);
    }

    public static void trace(String tag, String msg) {
        write(Log.VERBOSE, tag, msg);
    }

    public static void verbose(String msg) {
        write(Log.VERBOSE, TAG, msg);
    }

    public static void verbose(String tag, String msg) {
        write(Log.VERBOSE, tag, msg);
    }

    public static void debug(String msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void info(String msg) {
        write(Log.INFO, TAG, msg);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void notice(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg);
    }

    public static void e(String msg) {
        write(Log.ERROR, TAG, msg);
    }

    public static void error(String msg) {
        write(Log.ERROR, TAG, msg);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    /**
     * ASSERT is Android's highest log priority, one level above ERROR.
     */
    public static void critical(String tag, String msg) {
        write(Log.ASSERT, tag, msg);
    }
}
