/*
 * Thin wrappers on android.util.Log. error and debug use the caller class's simple name as the
 * tag, and exceptions use one shared tag.
 */
package com.calnenia.videoApp.pojos;

import android.util.Log;

public class MyLog {

    private static final String TAG = "VideoApp";

    public static void printException(Throwable e) {
        // The "" prefix turns a null message into the text "null".
        Log.e(TAG, "" + e.getMessage(), e);
    }

    public static void error(String message, Class<?> from) {
        Log.e(from.getSimpleName(), message);
    }

    public static void debug(String message, Class<?> from) {
        Log.d(from.getSimpleName(), message);
    }
}
