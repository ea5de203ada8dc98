// Stand-in for Tencent LiteAV (com.tencent.rtmp; served, but its core is native and cannot load here): hears a pusher.
package com.tencent.rtmp;

import android.os.Bundle;

/** Hears a pusher's events (TXLiveConstants.PUSH_EVT_*) and network figures. */
public interface ITXLivePushListener {

    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
