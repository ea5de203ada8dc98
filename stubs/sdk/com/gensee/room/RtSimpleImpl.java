// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): plain live room at the Gensee service stand-in, which plays nothing.
package com.gensee.room;

import android.content.Context;
import android.net.Uri;

import com.gensee.entity.ChatMsg;
import com.gensee.net.Site;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoViewEx;
import com.gensee.vote.VoteGroup;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * A live room as the app sees it. joinWithParam connects to the room at the Gensee service (Site) with the code that
 * RtComp found; once in, it reports onJoin(true), onRoomJoin, the chat and vote joins and the room's publishing state
 * (running: no video or audio comes). Then the room's chat, votes, lotteries and broadcasts reach the callbacks;
 * leave reports onRoomLeave(0). All on the main thread; no user or video event comes.
 */
public abstract class RtSimpleImpl {

    private final RtSdk mRtSdk = new RtSdk();
    private boolean mJoined;

    public RtSdk getRtSdk() {
        return mRtSdk;
    }

    public void joinWithParam(String nickName, String param) {
        Uri code = Uri.parse("?" + param);
        mRtSdk.userId = Long.parseLong(code.getQueryParameter("uid"));
        mRtSdk.nickName = nickName == null || nickName.isEmpty() ? code.getQueryParameter("nick") : nickName;
        Request request = new Request.Builder().url(Site.url("gensee/ws?" + param)).build();
        mRtSdk.socket = Site.CLIENT.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                Site.MAIN.post(() -> {
                    if (webSocket == mRtSdk.socket) {
                        receive(text);
                    }
                });
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                Site.MAIN.post(() -> closed(webSocket));
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                Site.MAIN.post(() -> closed(webSocket));
            }
        });
    }

    /** The room's connection ended without leave: not joined, or the room is gone. */
    private void closed(WebSocket webSocket) {
        if (webSocket == mRtSdk.socket) {
            mRtSdk.socket = null;
            if (mJoined) {
                mJoined = false;
                onRoomLeave(1);
            } else {
                onJoin(false);
            }
        }
    }

    private void receive(String text) {
        try {
            JSONObject m = new JSONObject(text);
            switch (m.getString("type")) {
                case "joined":
                    mJoined = true;
                    onJoin(true);
                    onRoomJoin(0, new UserInfo(), false);
                    if (mRtSdk.chatCallBack != null) {
                        mRtSdk.chatCallBack.onChatJoinConfirm(true);
                    }
                    if (mRtSdk.voteCallBack != null) {
                        mRtSdk.voteCallBack.onVoteJoinConfirm(true);
                    }
                    onRoomPublish(m.getBoolean("running") ? State.S_RUNNING : State.S_NONE);
                    break;
                case "chat":
                    ChatMsg chat = new ChatMsg(m.getString("content"), m.getString("rich"), 0, m.optString("id"));
                    chat.setSender(m.optString("sender"));
                    chat.setSenderId(m.optLong("senderId"));
                    if (mRtSdk.chatCallBack != null) {
                        mRtSdk.chatCallBack.onChatMessage(chat);
                    }
                    break;
                case "vote":
                    if (mRtSdk.voteCallBack != null) {
                        mRtSdk.voteCallBack.onVotePublish(new Gson().fromJson(m.getString("vote"), VoteGroup.class));
                    }
                    break;
                case "lottery":
                    onLottery((byte) m.getInt("lottery"), m.getString("users"));
                    break;
                case "broadcast":
                    onRoomBroadcastMsg(m.getString("msg"));
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // not a message of the room
        }
    }

    public void leave(boolean release) {
        WebSocket socket = mRtSdk.socket;
        mRtSdk.socket = null;
        mJoined = false;
        if (socket != null) {
            socket.close(1000, "leave");
        }
        Site.MAIN.post(() -> onRoomLeave(0));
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
