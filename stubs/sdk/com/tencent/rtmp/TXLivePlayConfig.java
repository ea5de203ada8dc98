// Stand-in for Tencent LiteAV (com.tencent.rtmp; served, but its core is native and cannot load here): live player settings.
package com.tencent.rtmp;

/** Live player cache settings (seconds); the stand-in player buffers nothing. */
public class TXLivePlayConfig {

    public void setAutoAdjustCacheTime(boolean auto) {
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
    }
}
