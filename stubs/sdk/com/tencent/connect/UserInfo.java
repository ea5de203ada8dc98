// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect; no registry serves it): plain sign-in and share, which report cancelled.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

/** The QQ profile request: QQ is not here, so it reports onCancel on the main thread. */
public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onCancel);
    }
}
