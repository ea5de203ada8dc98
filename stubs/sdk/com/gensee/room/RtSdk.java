// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): plain room connection, joined to nothing.
package com.gensee.room;

import android.os.Handler;
import android.os.Looper;

import com.gensee.callback.IChatCallBack;
import com.gensee.callback.IVoteCallBack;
import com.gensee.entity.ChatMsg;
import com.gensee.routine.IDCInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.vote.VoteGroup;

/**
 * A live room's connection; as no room is joined here, it knows no data centres, and messages and
 * votes report failure (success false) to their task callbacks on the main thread. Speaker,
 * release and settings report success.
 */
public class RtSdk {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private void ret(OnTaskRet ret, boolean success) {
        if (ret != null) {
            mHandler.post(() -> ret.onTaskRet(success, 0, success ? "" : "not in a room"));
        }
    }

    public void initWithParam(String domain, String param, OnTaskRet ret) {
        ret(ret, false);
    }

    public void release(OnTaskRet ret) {
        ret(ret, true);
    }

    public void chatWithPublic(ChatMsg msg, OnTaskRet ret) {
        ret(ret, false);
    }

    public void voteSubmit(VoteGroup voteGroup, OnTaskRet ret) {
        ret(ret, false);
    }

    public void audioOpenSpeaker(OnTaskRet ret) {
        ret(ret, true);
    }

    public void audioCloseSpeaker(OnTaskRet ret) {
        ret(ret, true);
    }

    public IDCInfo[] getIDCs() {
        return new IDCInfo[0];
    }

    public String getCurIDC() {
        return "";
    }

    public void setCurIDC(String idc, OnTaskRet ret) {
        ret(ret, false);
    }

    public void setChatCallback(IChatCallBack callback) {
    }

    public void setVoteCallback(IVoteCallBack callback) {
    }

    public void setGSDocViewGx(GSDocViewGx view) {
    }

    public void setAsCallBack(Object callback) {
    }

    public void setAudioCallback(Object callback) {
    }

    public void setLodCallBack(Object callback) {
    }

    public void setVideoCallBack(Object callback) {
    }
}
