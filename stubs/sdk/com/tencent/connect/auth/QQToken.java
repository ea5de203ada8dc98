// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect; no registry serves it): plain sign-in and share, which report cancelled.
package com.tencent.connect.auth;

/** The signed-in QQ user's open id, as the app sets it; the access token is for QQ, which is not here. */
public class QQToken {

    private String mOpenId;

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
    }
}
