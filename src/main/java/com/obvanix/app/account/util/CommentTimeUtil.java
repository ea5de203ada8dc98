/*
 * Opens the store page for this app and waits for the user to come back to the same activity.
 * commentDialog launches the store, stamps the leave time and registers one ResumeCallbacks on the
 * Application. On the next resume of mActivity, the callback measures the time away, resets the
 * stamp and unregisters through clear. Only if the gap was long enough does it save the version
 * and notify the listener. clear can also be called directly to drop the wait.
 */
package com.obvanix.app.account.util;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.obvanix.app.account.bean.CouponInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The "rate us" button: it opens the app's page in the app store, and when the user comes back
 * after at least MIN_SECONDS there counts the rating as given for this version ("isZanVer") and
 * tells the listener.
 */
public class CommentTimeUtil {

    /**
     * In seconds; it is multiplied by 1000 before being compared with milliseconds. For example,
     * leaving at t and resuming at t+9500 ms gives 9500 < 10000, so the return is not counted.
     */
    private static final long MIN_SECONDS = 10;

    private final Activity mActivity;
    private final CommentListener mListener;
    /**
     * Millisecond time the store was opened; 0 means no return is being awaited.
     */
    private long mLeftAt;
    /**
     * Non-null exactly while registered with the Application, so a second tap never registers
     * twice.
     */
    private Application.ActivityLifecycleCallbacks mCallbacks;

    public interface CommentListener {
        void commentSuccess(List<CouponInfoBean> obj);
    }

    public CommentTimeUtil(Activity activity, CommentListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void commentDialog() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mActivity.getPackageName()));
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastBetter.show("未找到应用市场", Toast.LENGTH_SHORT);
            // Returns before stamping the time, so a failed launch starts no wait.
            return;
        }
        mLeftAt = System.currentTimeMillis();
        // A repeat tap while already waiting only moves mLeftAt forward and keeps the single
        // registration.
        if (mCallbacks == null) {
            mCallbacks = new ResumeCallbacks();
            mActivity.getApplication().registerActivityLifecycleCallbacks(mCallbacks);
        }
    }

    /** Stops waiting for the user's return. */
    public void clear() {
        if (mCallbacks != null) {
            mActivity.getApplication().unregisterActivityLifecycleCallbacks(mCallbacks);
            mCallbacks = null;
        }
    }

    private class ResumeCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            // Resumes of any other activity are ignored, and so is a resume after the stamp was
            // reset.
            if (activity != mActivity || mLeftAt == 0) return;
            boolean rated = System.currentTimeMillis() - mLeftAt >= MIN_SECONDS * 1000;
            // The stamp is reset and the callbacks are dropped before the result is handled, so
            // one return is judged once, whether it counts or not.
            mLeftAt = 0;
            clear();
            if (rated) {
                MySharedPreferences.getInstance().putString("isZanVer", BaseUtil.getVersionCode());
                // The listener always receives an empty list here.
                mListener.commentSuccess(new ArrayList<CouponInfoBean>());
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
