// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): plain room connection, which plays nothing.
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
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.WebSocket;

/**
 * A joined room's connection (RtSimpleImpl joins it): public chat and vote answers go to the room, and its chat and
 * votes come to the callbacks set here. Outside a room they report failure (success false) to their task callbacks,
 * on the main thread. It knows no data centres; speaker, release and settings report success.
 */
public class RtSdk {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    WebSocket socket;
    long userId;
    String nickName;
    IChatCallBack chatCallBack;
    IVoteCallBack voteCallBack;

    private void ret(OnTaskRet ret, boolean success) {
        if (ret != null) {
            mHandler.post(() -> ret.onTaskRet(success, 0, success ? "" : "not in a room"));
        }
    }

    private boolean send(JSONObject message) {
        try {
            message.put("senderId", userId).put("sender", nickName);
        } catch (JSONException e) {
            return false;
        }
        return socket != null && socket.send(message.toString());
    }

    public void initWithParam(String domain, String param, OnTaskRet ret) {
        ret(ret, false);
    }

    public void release(OnTaskRet ret) {
        ret(ret, true);
    }

    public void chatWithPublic(ChatMsg msg, OnTaskRet ret) {
        JSONObject chat = new JSONObject();
        try {
            chat.put("type", "chat").put("content", msg.getContent()).put("rich", msg.getRichText()).put("id", msg.getId());
        } catch (JSONException e) {
            ret(ret, false);
            return;
        }
        ret(ret, send(chat));
    }

    public void voteSubmit(VoteGroup voteGroup, OnTaskRet ret) {
        try {
            ret(ret, send(new JSONObject().put("type", "vote").put("vote", new JSONObject(new Gson().toJson(voteGroup)))));
        } catch (JSONException e) {
            ret(ret, false);
        }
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
        chatCallBack = callback;
    }

    public void setVoteCallback(IVoteCallBack callback) {
        voteCallBack = callback;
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
