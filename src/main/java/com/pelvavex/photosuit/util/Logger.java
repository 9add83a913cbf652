/*
 * Sends every message to android.util.Log: the debug-style methods log at debug level under the
 * given tag, error and its aliases at error level under the fixed TAG, and the context variants
 * under the given tag.
 */
package com.pelvavex.photosuit.util;

import android.content.Context;
import android.util.Log;

public class Logger {

    public static String TAG = "Logger";

    public static void debug(String tag, String msg) {
        // Concatenation turns a null message into the text null.
        Log.d(tag, "" + msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void error(Throwable e) {
        Log.e(TAG, "" + e, e);
    }

    public static void logError(Throwable e) {
        error(e);
    }

    public static void logException(Throwable e) {
        error(e);
    }

    public static void logError(Context context, String tag, Throwable e) {
        Log.e(tag, "" + e, e);
    }

    public static void reportException(Context context, String tag, Throwable e) {
        logError(context, tag, e);
    }
}
