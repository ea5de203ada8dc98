/*
 * Base activity that keeps a reference to itself while alive and, when destroyed, cancels the
 * Retrofit call held in mActivityCall.
 */
package com.obvanix.app.account.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import retrofit2.Call;

public class BetterActivity extends FragmentActivity {
    public Activity mActivity;

    /**
     * Activity中携带的call
     */
    protected Call mActivityCall;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mActivity = null;
        // The call is cancelled only if one was stored and it is not already cancelled.
        if (mActivityCall != null && !mActivityCall.isCanceled()) {
            mActivityCall.cancel();
        }
    }
}
