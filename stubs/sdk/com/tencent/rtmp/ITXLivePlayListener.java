// Stand-in for Tencent LiteAV (com.tencent.rtmp; served, but its core is native and cannot load here): hears a player.
package com.tencent.rtmp;

import android.os.Bundle;

/** Hears a player's events (TXLiveConstants.PLAY_EVT_*) and network figures. */
public interface ITXLivePlayListener {

    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
