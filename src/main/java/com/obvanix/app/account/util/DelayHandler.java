package com.obvanix.app.account.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A throttle marker on the main thread: sendDelayed(what, ms) marks what as pending for ms, and
 * hasMessage(what) tells whether it still is.
 */
public class DelayHandler {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public boolean hasMessage(int what) {
        return mHandler.hasMessages(what);
    }

    public void sendDelayed(int what, long delayMillis) {
        mHandler.sendEmptyMessageDelayed(what, delayMillis);
    }
}
