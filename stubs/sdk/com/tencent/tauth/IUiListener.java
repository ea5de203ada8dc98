// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect; no registry serves it): plain sign-in and share, which report cancelled.
package com.tencent.tauth;

/** Hears how a QQ sign-in, share or request ended. */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
