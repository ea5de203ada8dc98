/*
 * Wraps all five android.util.Log levels behind one LOG_ENABLE switch; while it is true, each call
 * passes its tag and text straight to Log.
 */
package com.obvanix.app.account.receiver;

import android.util.Log;

public class Logger {

    private static final boolean LOG_ENABLE = true;

    public static void i(String TAG, String content) {
        if (LOG_ENABLE)
            Log.i(TAG, content);
    }

    public static void v(String TAG, String content) {
        if (LOG_ENABLE)
            Log.v(TAG, content);
    }

    public static void d(String TAG, String content) {
        if (LOG_ENABLE)
            Log.d(TAG, content);
    }

    public static void w(String TAG, String content) {
        if (LOG_ENABLE)
            Log.w(TAG, content);
    }

    public static void e(String TAG, String content) {
        if (LOG_ENABLE)
            Log.e(TAG, content);
    }
}
