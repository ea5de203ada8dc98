/*
 * Keeps the app's WebSocket connection alive with a 20-second ping/pong heartbeat and turns each
 * incoming JSON frame into either a change to shared state on BaseApplication or an object posted
 * on the EventBus. The connection callbacks write a numeric status into
 * BaseApplication.currentSocketStatus (1 on open, 2 on failure, 3 while closing, 4 when closed)
 * and broadcast it as EventSocketChange. parseMessage picks a branch from the frame's "type" field
 * and, for most types, deserializes the "data" field with the shared Gson into the matching bean.
 * Outgoing text goes through sendTextMessage, which writes to the socket captured in onOpen and
 * asks the application to reconnect when the write is refused.
 */
package com.obvanix.app.account.socket;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obvanix.app.account.activity.logreg.LoginPreActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.Gift;
import com.obvanix.app.account.bean.LoginKickOut;
import com.obvanix.app.account.bean.TeacherInfoBean;
import com.obvanix.app.account.bean.VipDetailBean;
import com.obvanix.app.account.bean.callbacksocketbean.RoomInfo;
import com.obvanix.app.account.event.EventSocketChange;
import com.obvanix.app.account.event.RefreshRedPoint;
import com.obvanix.app.account.socket.bean.AnswerBean;
import com.obvanix.app.account.socket.bean.AnswerOkbean;
import com.obvanix.app.account.socket.bean.AppPopup;
import com.obvanix.app.account.socket.bean.Balance;
import com.obvanix.app.account.socket.bean.Chat;
import com.obvanix.app.account.socket.bean.ChatItemMsg;
import com.obvanix.app.account.socket.bean.EnterGroup;
import com.obvanix.app.account.socket.bean.ErrorSocket;
import com.obvanix.app.account.socket.bean.FollowAnchor;
import com.obvanix.app.account.socket.bean.GiftSocket;
import com.obvanix.app.account.socket.bean.Light;
import com.obvanix.app.account.socket.bean.LinkAskBean;
import com.obvanix.app.account.socket.bean.LinkExitBean;
import com.obvanix.app.account.socket.bean.LinkJudgeBean;
import com.obvanix.app.account.socket.bean.LinkMemberBean;
import com.obvanix.app.account.socket.bean.LinkOutBean;
import com.obvanix.app.account.socket.bean.LiveCoupon;
import com.obvanix.app.account.socket.bean.LiveXiaoNengBean;
import com.obvanix.app.account.socket.bean.LoginSuccess;
import com.obvanix.app.account.socket.bean.MsgNewTotal;
import com.obvanix.app.account.socket.bean.PrizeBean;
import com.obvanix.app.account.socket.bean.PrizeResultBean;
import com.obvanix.app.account.socket.bean.ReplayContentSocket;
import com.obvanix.app.account.socket.bean.RoomCloseSocket;
import com.obvanix.app.account.socket.bean.RoomCoin;
import com.obvanix.app.account.socket.bean.RoomMemberList;
import com.obvanix.app.account.socket.bean.UserBanned;
import com.obvanix.app.account.socket.bean.UserEnterRoom;
import com.obvanix.app.account.socket.bean.UserEnterRoomAll;
import com.obvanix.app.account.socket.bean.UserQuitRoom;
import com.obvanix.app.account.socket.bean.UserUnBanned;
import com.obvanix.app.account.socket.bean.WxGroupBean;
import com.obvanix.app.account.socket.send.UserConnected;
import com.obvanix.app.account.util.BadgeUtil;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.WeakHandler;
import com.google.gson.reflect.TypeToken;
import com.socks.library.KLog;

import java.util.List;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebSocketService creates one instance and passes it to every newWebSocket call, so these fields
 * always refer to the most recently opened connection.
 */
public class BetterWebSocketListener extends WebSocketListener {
    /**
     * Set only in onOpen, so it stays null until the first connection opens; until then cancel()
     * and sendTextMessage() do nothing, and a socket that is still connecting cannot be reached
     * through it.
     */
    private WebSocket webSocket;
    /**
     * Heartbeat flag: set by onOpen and by each "pong" frame, cleared whenever a ping is sent;
     * still false at the next tick means no pong came back within 20 seconds.
     */
    private boolean bConnect;

    // Heartbeat: sends "ping" every 20s and cancels the socket if no "pong" arrived since the last one
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Example: an open at t=0 sets the flag; at t=20s it is true, so it is cleared and
                // a ping goes out; a pong at t=21s sets it again; if no pong arrives before t=40s,
                // the else branch cancels the socket instead.
                if(bConnect == true){
                    bConnect = false;
                    sendTextMessage("ping");
                    mHandler.sendEmptyMessageDelayed(0, 20000L);
                }else{
                    // No new tick is queued on this path, so the heartbeat stops until the next
                    // onOpen starts it; webSocket is non-null here because ticks are only queued
                    // after onOpen assigned it.
                    webSocket.cancel();
                }
                return false;
            }
        });

    /**
     * OkHttp's cancel closes at once without a close handshake and discards any messages still
     * queued for sending.
     */
    public void cancel(){
        KLog.e("WebSocket","cancel");
        if(webSocket!=null) webSocket.cancel();
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        KLog.e("WebSocket","onOpen");
        BaseApplication.currentSocketStatus = 1;
        EventBus.getDefault().post(new EventSocketChange(BaseApplication.currentSocketStatus));
        // The socket from the callback is stored so the heartbeat and sendTextMessage write to the
        // live connection rather than to one opened earlier.
        this.webSocket = webSocket;
        bConnect = true;
        // Removing any pending tick first keeps a single heartbeat timer queued, even when a
        // reconnect opens before the previous timer fired.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 20000L);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        // The flag is set here rather than in parseMessage because parseMessage returns early on
        // "pong" and is also fed text that did not arrive on the socket.
        if(TextUtils.equals("pong",text)) {
            bConnect = true;
        }
        parseMessage(text);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        KLog.e("WebSocket", "onClosing  = code"+code+"    reason="+reason);
        // No reconnect is requested here; that waits until the close completes in onClosed.
        BaseApplication.currentSocketStatus = 3;
        EventBus.getDefault().post(new EventSocketChange(BaseApplication.currentSocketStatus));

    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        KLog.e("WebSocket","onClosed  = code"+code+"    reason="+reason);
        BaseApplication.currentSocketStatus = 4;
        EventBus.getDefault().post(new EventSocketChange(BaseApplication.currentSocketStatus));
        // Reconnects only when BaseUtil.isBackground reports false; otherwise the status stays 4
        // until some later initSocket call, which proceeds for any status other than 1 and 5.
        if(!BaseUtil.isBackground(BaseApplication.getInstance()))
           BaseApplication.getInstance().startWebSocketService("reconnect", "WebSoceket Closed ");
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        KLog.e("WebSocket","onFailure");
        // Unlike onClosed, a failure does not request a reconnect here; status 2 simply lets a
        // later initSocket call go ahead.
        BaseApplication.currentSocketStatus = 2;
        EventBus.getDefault().post(new EventSocketChange(BaseApplication.currentSocketStatus));
        if(BaseApplication.bWebScoketError) {
            BaseApplication.bWebScoketError = false;

        }
    }

    public void parseMessage(String text) {
        // Heartbeat replies are not JSON, so they are dropped before parsing; any other non-JSON
        // text, or a frame without a "type" field, throws JSONException and is only printed by the
        // catch at the end.
        if (TextUtils.equals("pong", text)) return;
        try {
            JSONObject jsonObject = new JSONObject(text);
            String mMsgType = jsonObject.getString("type");
            KLog.json("WebSocket", text);
            // A server-initiated ping is answered directly and does not touch bConnect, which only
            // an incoming "pong" sets.
            if (TextUtils.equals("ping", mMsgType)) {
                sendTextMessage("pong");
            } else if (TextUtils.equals("connected", mMsgType)) {
                // The server's "connected" notice triggers the login handshake built in
                // sendUserConnected.
                sendUserConnected();
            } else if (TextUtils.equals("alert_message", mMsgType)) {
                List<String> list = BaseApplication.gson.fromJson(jsonObject.getString("data"), new TypeToken<List<String>>() {
                }.getType());
                // The shared alert list is replaced wholesale; because clearing happens after the
                // parse, a malformed payload leaves the old list in place.
                BaseApplication.alsetMessagelist.clear();
                BaseApplication.alsetMessagelist.addAll(list);
            } else if (TextUtils.equals("gift_config", mMsgType)) {
                // Here "data" is parsed a second time as its own object; Android's
                // JSONObject.getString returns the JSON text of a nested value, so this works
                // whether the server sends an object or a string holding one.
                JSONObject gift = new JSONObject(jsonObject.getString("data"));
                List<Gift> list = BaseApplication.gson.fromJson(gift.getString("gifts"), new TypeToken<List<Gift>>() {
                }.getType());
                // Both "gifts" and "image_prefix" are read before any shared state changes, so a
                // frame missing either key leaves the previous prefix and gift list untouched.
                BaseApplication.giftImagePrefix = gift.getString("image_prefix");
                BaseApplication.giftConfiglist.clear();
                BaseApplication.giftConfiglist.addAll(list);
            } else if (TextUtils.equals("login_failed", mMsgType)) {
                // Status 0 is broadcast without writing currentSocketStatus, so the stored value
                // stays as it was while listeners receive 0; currentSocketLogin records the login
                // outcome separately.
                EventBus.getDefault().post(new LoginKickOut(0));
                EventBus.getDefault().post(new EventSocketChange(0));
                BaseApplication.currentSocketLogin = false;
                BaseApplication.uploadLog("error","error","socket 登录失败,接收到了Login_Failed" ,"SOCKET",null);
            } else if (TextUtils.equals("login_kick_out", mMsgType)) {
                // Clears the stored login state and every open activity, then starts
                // LoginPreActivity with isLoginOut set; FLAG_ACTIVITY_NEW_TASK is required because
                // the start comes from the application context rather than from an activity.
                EventBus.getDefault().post(new LoginKickOut(1));
                BaseApplication.setLoginStatus(false, 3);
                BaseApplication.setLoginInfo("");
                BaseApplication.getInstance().finishActivitys();
                Intent intent = new Intent(BaseApplication.getInstance(), LoginPreActivity.class);
                intent.putExtra("isLoginOut", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.getInstance().startActivity(intent);
            } else if (TextUtils.equals("login_success", mMsgType)) {
                EventBus.getDefault().post(new LoginSuccess());
                // Same pattern as login_failed: the login flag records success and status 0 is
                // broadcast without being stored.
                BaseApplication.currentSocketLogin = true;
                EventBus.getDefault().post(new EventSocketChange(0));
            } else if (TextUtils.equals("user_enter_room", mMsgType)) {
                // From here most types follow one pattern: deserialize "data" into that type's
                // bean and post it, so subscribers receive it by class; a type with no branch is
                // ignored.
                UserEnterRoom data = BaseApplication.gson.fromJson(jsonObject.getString("data"), UserEnterRoom.class);
                EventBus.getDefault().post(data);
            } else if (TextUtils.equals("room_info", mMsgType)) {
                RoomInfo data = BaseApplication.gson.fromJson(jsonObject.getString("data"), RoomInfo.class);
                EventBus.getDefault().post(data);
            } else if (TextUtils.equals("room_member", mMsgType)) {
                RoomMemberList data = BaseApplication.gson.fromJson(jsonObject.getString("data"), RoomMemberList.class);
                EventBus.getDefault().post(data);
            } else if (TextUtils.equals("user_enter_room_all", mMsgType)) {
                UserEnterRoomAll data = BaseApplication.gson.fromJson(jsonObject.getString("data"), UserEnterRoomAll.class);
                EventBus.getDefault().post(data);
            } else if (TextUtils.equals("user_quit_room", mMsgType)) {
                UserQuitRoom data = BaseApplication.gson.fromJson(jsonObject.getString("data"), UserQuitRoom.class);
                EventBus.getDefault().post(data);
            } else if (TextUtils.equals("gift", mMsgType)) {
                GiftSocket data = BaseApplication.gson.fromJson(jsonObject.getString("data"), GiftSocket.class);
                EventBus.getDefault().post(data);
            } else if (TextUtils.equals("light", mMsgType)) {
                Light data = BaseApplication.gson.fromJson(jsonObject.getString("data"), Light.class);
                EventBus.getDefault().post(data);
            } else if (TextUtils.equals("room_coin", mMsgType)) {
                RoomCoin data = BaseApplication.gson.fromJson(jsonObject.getString("data"), RoomCoin.class);
                EventBus.getDefault().post(data);
            } else if (TextUtils.equals("user_balance", mMsgType)) {
                Balance data = BaseApplication.gson.fromJson(jsonObject.getString("data"), Balance.class);
                EventBus.getDefault().post(data);
            } else if (TextUtils.equals("im_msg", mMsgType)) {
                ChatItemMsg data = BaseApplication.gson.fromJson(jsonObject.getString("data"), ChatItemMsg.class);
                EventBus.getDefault().post(data);
            } else if (TextUtils.equals("enter_chat_group", mMsgType)) {
                EnterGroup data = BaseApplication.gson.fromJson(jsonObject.getString("data"), EnterGroup.class);
                EventBus.getDefault().post(data);
            } else if (TextUtils.equals("msg_new_total", mMsgType)) {
                // The total is stored and the launcher badge updated before the bean itself is
                // posted; "data" is deserialized twice, once for the stored total and once for the
                // posted object.
                BaseApplication.msgNewTotal = BaseApplication.gson.fromJson(jsonObject.getString("data"), MsgNewTotal.class).total;
                EventBus.getDefault().post(new RefreshRedPoint());
                BadgeUtil.setBadgeCount(BaseApplication.getInstance(), BaseApplication.msgNewTotal); //更新小红点
                MsgNewTotal data = BaseApplication.gson.fromJson(jsonObject.getString("data"), MsgNewTotal.class);
                EventBus.getDefault().post(data);
            } else if (TextUtils.equals("user_banned", mMsgType)) {
                UserBanned data = BaseApplication.gson.fromJson(jsonObject.getString("data"), UserBanned.class);
                EventBus.getDefault().post(data);
            } else if (TextUtils.equals("user_unbanned", mMsgType)) {
                UserUnBanned data = BaseApplication.gson.fromJson(jsonObject.getString("data"), UserUnBanned.class);
                EventBus.getDefault().post(data);
            } else if (TextUtils.equals("follow_anchor", mMsgType)) {
                FollowAnchor data = BaseApplication.gson.fromJson(jsonObject.getString("data"), FollowAnchor.class);
                EventBus.getDefault().post(data);
            } else if (TextUtils.equals("chat", mMsgType)) {
                Chat data = BaseApplication.gson.fromJson(jsonObject.getString("data"), Chat.class);
                EventBus.getDefault().post(data);
            } else if (TextUtils.equals("room_close", mMsgType)) {
                RoomCloseSocket data = BaseApplication.gson.fromJson(jsonObject.getString("data"), RoomCloseSocket.class);
                EventBus.getDefault().post(data);
            } else if (TextUtils.equals("replay_content", mMsgType)) {
                // This type and live_qa_answer_ok hand the raw "data" string to the bean's
                // constructor instead of going through Gson.
                ReplayContentSocket data = new ReplayContentSocket(jsonObject.getString("data"));
                EventBus.getDefault().post(data);
            } else if (TextUtils.equals("live_push_vip", mMsgType)) {
                VipDetailBean data = BaseApplication.gson.fromJson(jsonObject.getString("data"), VipDetailBean.class);
                EventBus.getDefault().post(data);
            } else if (TextUtils.equals("live_push_qa", mMsgType)) {
                AnswerBean data = BaseApplication.gson.fromJson(jsonObject.getString("data"), AnswerBean.class);
                EventBus.getDefault().post(data);
            } else if (TextUtils.equals("live_push_xiaoneng", mMsgType)) {
                LiveXiaoNengBean data = BaseApplication.gson.fromJson(jsonObject.getString("data"), LiveXiaoNengBean.class);
                EventBus.getDefault().post(data);
            } else if (TextUtils.equals("live_push_wx_group", mMsgType)) {
                WxGroupBean data = BaseApplication.gson.fromJson(jsonObject.getString("data"), WxGroupBean.class);
                EventBus.getDefault().post(data);
            } else if (TextUtils.equals("live_push_class_teacher", mMsgType)) {
                TeacherInfoBean data = BaseApplication.gson.fromJson(jsonObject.getString("data"), TeacherInfoBean.class);
                EventBus.getDefault().post(data);
            }else if (TextUtils.equals("live_qa_answer_ok", mMsgType)) {
                EventBus.getDefault().post(new AnswerOkbean(jsonObject.getString("data")));
            }else if (TextUtils.equals("link_mike_ask_for", mMsgType)) {
                LinkAskBean data = BaseApplication.gson.fromJson(jsonObject.getString("data"), LinkAskBean.class);
                EventBus.getDefault().post(data);
            }else if (TextUtils.equals("link_mike_judge_ask", mMsgType)) {
                LinkJudgeBean data = BaseApplication.gson.fromJson(jsonObject.getString("data"), LinkJudgeBean.class);
                EventBus.getDefault().post(data);
            }else if (TextUtils.equals("link_mike_member_join", mMsgType)) {
                LinkMemberBean data = BaseApplication.gson.fromJson(jsonObject.getString("data"), LinkMemberBean.class);
                EventBus.getDefault().post(data);
            }else if (TextUtils.equals("link_mike_member_kick_out", mMsgType)) {
                LinkOutBean data = BaseApplication.gson.fromJson(jsonObject.getString("data"), LinkOutBean.class);
                EventBus.getDefault().post(data);
            }else if (TextUtils.equals("link_mike_member_exit", mMsgType)) {
                LinkExitBean data = BaseApplication.gson.fromJson(jsonObject.getString("data"), LinkExitBean.class);
                EventBus.getDefault().post(data);
            }else if (TextUtils.equals("live_push_coupon", mMsgType)) {
                LiveCoupon data = BaseApplication.gson.fromJson(jsonObject.getString("data"), LiveCoupon.class);
                EventBus.getDefault().post(data);
            }else if (TextUtils.equals("live_push_lucky", mMsgType)) {
                PrizeBean data = BaseApplication.gson.fromJson(jsonObject.getString("data"), PrizeBean.class);
                EventBus.getDefault().post(data);
            }else if (TextUtils.equals("live_push_lucky_result", mMsgType)) {
                PrizeResultBean data = BaseApplication.gson.fromJson(jsonObject.getString("data"), PrizeResultBean.class);
                EventBus.getDefault().post(data);
            }else if (TextUtils.equals("app_popup", mMsgType)) {
                // Popups and notices bypass the EventBus and go straight to the application's
                // dialog methods.
                BaseApplication.getInstance().showPopDialog(BaseApplication.gson.fromJson(jsonObject.getString("data"), AppPopup.class));
            } else if (TextUtils.equals("app_notice", mMsgType)) {
                // Blocks the calling thread for one second before the notice is shown; an
                // interrupt during the sleep lands in the InterruptedException catch and the
                // notice is skipped.
                Thread.sleep(1000);
                BaseApplication.getInstance().showNoticeDialog(BaseApplication.gson.fromJson(jsonObject.getString("data"), AppPopup.class));
            }else if (TextUtils.equals("error", mMsgType)) {
                JSONObject error = new JSONObject(jsonObject.getString("data"));
                // Server error codes are offset by 1000: a raw code of 601 becomes 1601 and 100
                // becomes 1100, and both re-send the login handshake instead of being reported.
                int errorCode = error.getInt("code")+1000;
                // The text comes from the top-level "_m" field, not from inside "data"; for
                // example, raw code 5 with _m "x" is posted as ErrorSocket(1005, "x").
                String errorMessage = jsonObject.getString("_m");
                if(errorCode == 1601 || errorCode == 1100){
                    sendUserConnected();
                }else{
                    EventBus.getDefault().post(new ErrorSocket(errorCode,errorMessage));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the login handshake sent after a "connected" frame or a 1601/1100 error: app version
     * code, fixed app type and device values and the device UUID, plus the token only when a user
     * id is stored.
     */
    public void sendUserConnected(){
        UserConnected userConnected = new UserConnected();
        userConnected._app_version = BaseUtil.strToInt(BaseUtil.getVersionCode());
        userConnected._app_type = Integer.parseInt("11");
        userConnected._device = 2;
        userConnected.uuid = BaseUtil.getUUID(BaseApplication.getInstance());
        if(!TextUtils.isEmpty(BaseApplication.getUserId_2())){
            userConnected.token = BaseApplication.getToken();
            userConnected.user_id = BaseUtil.strToInt(BaseApplication.getUserId_2());
        }
        userConnected.user_id = BaseUtil.strToInt(BaseApplication.getUserId_2());
        sendTextMessage(BaseApplication.gson.toJson(userConnected));
    }
    /**
     * Messages are dropped without notice when no socket has opened yet or msg is null. OkHttp's
     * send returns false when the socket is closing, closed or cancelled, or when the message
     * would overflow its outgoing buffer; the application is then asked to reconnect, and the
     * message itself is not retried.
     */
    public void sendTextMessage(String msg) {
        if(webSocket != null && msg!=null){
            boolean isSuccess = webSocket.send(msg);
            // Logged whether or not the send was accepted.
            KLog.json("WebSocket", msg);
            if(!isSuccess){
                BaseApplication.getInstance().startWebSocketService("reconnect", "sendTextMessage failure ");
            }
        }
    }
}
