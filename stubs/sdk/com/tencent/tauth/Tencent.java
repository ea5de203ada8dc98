// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect; no registry serves it): plain sign-in and share, which report cancelled.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

/**
 * QQ is not here: login and every share report onCancel on the main thread, so no one is signed
 * in and nothing is shared. The token keeps what the app puts into it.
 */
public class Tencent {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private final QQToken mToken;

    private Tencent() {
        mToken = new QQToken();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    private static void cancel(IUiListener listener) {
        if (listener != null) {
            HANDLER.post(listener::onCancel);
        }
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        cancel(listener);
        return 0;
    }

    /** No QQ screen was opened, so no result is QQ's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public QQToken getQQToken() {
        return mToken;
    }

    public String getOpenId() {
        return mToken.getOpenId();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        cancel(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        cancel(listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        cancel(listener);
    }
}
