// Stand-in for Tencent LiteAV (com.tencent.rtmp; served, but its core is native and cannot load here): pusher settings.
package com.tencent.rtmp;

import android.graphics.Bitmap;

/** Pusher settings; the stand-in pusher sends nothing, so none of them changes anything. */
public class TXLivePushConfig {

    public void setTouchFocus(boolean touchFocus) {
    }

    public void setPauseImg(int seconds, int fps) {
    }

    public void setPauseImg(Bitmap bitmap) {
    }

    public void setPauseFlag(int flag) {
    }

    public void setConnectRetryCount(int count) {
    }

    public void setConnectRetryInterval(int seconds) {
    }
}
