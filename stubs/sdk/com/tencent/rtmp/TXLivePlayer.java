// Stand-in for Tencent LiteAV (com.tencent.rtmp; served, but its core is native and cannot load here): plain live player, shows no picture.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * The live stream's server is not here and nothing is decoded: startPlay reports the play begun
 * (PLAY_EVT_PLAY_BEGIN) on the main thread and the player counts as playing until paused or
 * stopped. A live stream has no progress and no end.
 */
public class TXLivePlayer {

    public static final int PLAY_TYPE_LIVE_RTMP = 0;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener mListener;
    private boolean mPlaying;

    public TXLivePlayer(Context context) {
    }

    public void setConfig(TXLivePlayConfig config) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        mListener = listener;
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public boolean enableHardwareDecode(boolean enable) {
        return enable;
    }

    public void setRenderMode(int mode) {
    }

    public int startPlay(String url, int playType) {
        mPlaying = true;
        mHandler.post(() -> {
            if (mPlaying && mListener != null) {
                mListener.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
            }
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        mPlaying = false;
        return 0;
    }

    public void pause() {
        mPlaying = false;
    }

    public void resume() {
        mPlaying = true;
    }

    public boolean isPlaying() {
        return mPlaying;
    }
}
