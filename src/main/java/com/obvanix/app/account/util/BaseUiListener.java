package com.obvanix.app.account.util;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Hears how a share to QQ or Qzone ended and tells the user.
 */
public class BaseUiListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
        ToastBetter.show("分享成功");
    }

    @Override
    public void onError(UiError e) {
        ToastBetter.show("分享失败");
    }

    @Override
    public void onCancel() {
        ToastBetter.show("取消分享");
    }
}
