/*
 * Holds an activity and an on/off flag; setStatusBarTintEnabled(true) must come before
 * setStatusBarTintResource, which otherwise returns without touching the window.
 */
package com.obvanix.app.account.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Colours the status bar of an activity.
 */
public class SystemBarTintManager {

    private final Activity mActivity;
    private boolean mEnabled;

    public SystemBarTintManager(Activity activity) {
        mActivity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /** Has an effect only while the tint is enabled. */
    public void setStatusBarTintResource(int colorRes) {
        if (!mEnabled) return;
        Window window = mActivity.getWindow();
        // setStatusBarColor takes effect only when the window draws the system bar backgrounds and
        // is not translucent, hence both flag changes first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(mActivity, colorRes));
    }
}
