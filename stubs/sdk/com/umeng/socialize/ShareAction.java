// Stand-in for Umeng U-Share (com.umeng.socialize; no registry serves it): plain share, which reports cancelled.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * One share, built up and then sent. The platforms are not here: share reports onStart and then
 * onCancel to the callback, on the main thread, and nothing leaves the app.
 */
public class ShareAction {

    private SHARE_MEDIA mPlatform;
    private UMShareListener mCallback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        mCallback = callback;
        return this;
    }

    public void share() {
        if (mCallback != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                mCallback.onStart(mPlatform);
                mCallback.onCancel(mPlatform);
            });
        }
    }
}
