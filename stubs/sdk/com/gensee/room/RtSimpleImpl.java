// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): plain live room, which cannot be joined.
package com.gensee.room;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoViewEx;

/**
 * A live room as the app sees it. The room's server is not here: joinWithParam reports onJoin(false)
 * and leave reports onRoomLeave(0), on the main thread; no user, video or broadcast event comes.
 */
public abstract class RtSimpleImpl {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final RtSdk mRtSdk = new RtSdk();

    public RtSdk getRtSdk() {
        return mRtSdk;
    }

    public void joinWithParam(String nickName, String param) {
        mHandler.post(() -> onJoin(false));
    }

    public void leave(boolean release) {
        mHandler.post(() -> onRoomLeave(0));
    }

    public void setVideoView(GSVideoViewEx view) {
    }

    public void setGSDocViewGx(GSDocViewGx view) {
    }

    public abstract Context onGetContext();

    protected abstract void onVideoStart();

    protected abstract void onVideoEnd();

    public void onJoin(boolean success) {
    }

    public void onRoomJoin(int result, UserInfo self, boolean rejoin) {
    }

    public void onRoomLeave(int reason) {
    }

    public void onRoomUserJoin(UserInfo user) {
    }

    public void onRoomUserLeave(UserInfo user) {
    }

    public void onRoomBroadcastMsg(String msg) {
    }

    public void onRoomPublish(State state) {
    }

    public void onVideoDisplay(UserInfo user) {
    }

    public void onChatMode(int mode) {
    }

    public void onLottery(byte type, String users) {
    }
}
