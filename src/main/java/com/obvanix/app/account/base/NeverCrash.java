package com.obvanix.app.account.base;

import android.app.Application;
import android.os.Looper;
import android.util.Log;

/**
 * Keeps the app running when a background thread throws: the exception is logged and that thread
 * ends. An exception on the main thread still goes to the handler installed before (the crash
 * report and the system's).
 */
public class NeverCrash {

    public static void init(Application application) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if (thread == Looper.getMainLooper().getThread() && previous != null) {
                previous.uncaughtException(thread, e);
            } else {
                Log.e("NeverCrash", "uncaught in " + thread.getName(), e);
            }
        });
    }
}
