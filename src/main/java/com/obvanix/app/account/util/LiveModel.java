package com.obvanix.app.account.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Switches a player screen between full screen (landscape, no status bar) and the normal window.
 */
public class LiveModel {

    private final Activity mActivity;

    public LiveModel(Activity activity) {
        mActivity = activity;
    }

    public void full(boolean enable) {
        if (enable) {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
