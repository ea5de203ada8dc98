// Stand-in for the app's API server: the realtime socket (login, live room chat, gifts, lights, private messages).
package com.obvanix.app.account.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import static com.obvanix.app.account.server.Store.num;
import static com.obvanix.app.account.server.Store.obj;
import static com.obvanix.app.account.server.Store.str;

/**
 * One connection. It greets with "connected"; the app's socket/send messages ({"_m": "/v1/room.chat", ...}) are
 * answered with the socket/bean events ({"type": "chat", "data": {...}}) that BetterWebSocketListener parses, sent to
 * the sender, the room or the receiver as the event is meant.
 */
final class RoomSocket extends WebSocketListener {
    private static final List<RoomSocket> OPEN = new CopyOnWriteArrayList<>();
    private WebSocket socket;
    private String userId;
    private String device;
    private String roomId;
    private boolean litOnce;

    static void closeAll() {
        for (RoomSocket s : OPEN) s.socket.close(1001, "server stopped");
        OPEN.clear();
    }

    /** The live ends now; those in its room are told (room_close with the room's totals). */
    static void closeRoom(String roomId) {
        JsonObject live = Store.find("lives", "room_id", roomId);
        live.addProperty("end_time", Store.now());
        for (RoomSocket s : OPEN) if (roomId.equals(s.roomId)) s.send("room_close", obj("room_info", roomInfo(live)));
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        socket = webSocket;
        OPEN.add(this);
        send("connected", obj());
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        leave();
        OPEN.remove(this);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        leave();
        OPEN.remove(this);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        if (text.equals("ping")) {
            webSocket.send("pong");
            return;
        }
        synchronized (Store.LOCK) {
            try {
                JsonObject m = JsonParser.parseString(text).getAsJsonObject();
                String method = str(m, "_m") == null ? "" : str(m, "_m");
                method = method.substring(method.lastIndexOf('/') + 1);
                handle(method.substring(method.lastIndexOf('.') + 1), m);
            } catch (RuntimeException e) {
                error(400, "bad message");
            }
        }
    }

    private void handle(String method, JsonObject m) {
        JsonObject me = userId == null ? null : Store.byId("users", userId);
        switch (method) {
            case "connected":
            case "logined": {
                String id = Store.sessions.get(str(m, "token"));
                if (id != null) {
                    userId = id;
                    if (method.equals("logined")) {
                        // one device per account: a login ends the account's connections from other devices
                        device = str(m, "phoneId");
                        for (RoomSocket s : OPEN) {
                            if (s != this && id.equals(s.userId) && !java.util.Objects.equals(device, s.device)) {
                                s.userId = null;
                                s.send("login_kick_out", obj());
                            }
                        }
                    }
                    send("login_success", obj());
                } else if (str(m, "token") != null) {
                    send("login_failed", obj());
                }
                send("gift_config", obj("image_prefix", "", "gifts", Store.table("gifts")));
                return;
            }
            case "enter": {
                if (str(m, "group_id") != null || num(m, "receiver_id") != 0) {
                    // im.enter: the conversation of the two users, "g<lower id>-<higher id>"
                    int other = num(m, "receiver_id"), self = userId == null ? 0 : Integer.parseInt(userId);
                    send("enter_chat_group", obj("group_id", str(m, "group_id") != null ? str(m, "group_id")
                            : "g" + Math.min(self, other) + "-" + Math.max(self, other)));
                    return;
                }
                leave();
                JsonObject room = Store.find("lives", "room_id", str(m, "room_id"));
                if (room == null) {
                    error(404, "直播间不存在");
                    return;
                }
                roomId = str(room, "room_id");
                litOnce = false;
                JsonObject anchor = Store.byId("users", str(room, "anchor_id"));
                send("user_enter_room", obj("anchor_is_online", 1, "is_anchor", userId != null && userId.equals(str(room, "anchor_id")) ? 1 : 0,
                        "anchor_info", userInfo(anchor), "user_info", userInfo(me), "room_info", roomInfo(room),
                        "room_online_count", inRoom().size()));
                if (me != null) {
                    toRoom("user_enter_room_all", obj("room_online_count", inRoom().size(), "is_anchor", 0,
                            "user_info", userInfo(me), "message", str(me, "nickname") + " 进入了直播间", "room_id", roomId));
                }
                List<JsonObject> members = new ArrayList<>();
                for (RoomSocket s : inRoom()) if (s.userId != null) members.add(userInfo(Store.byId("users", s.userId)));
                send("room_member", obj("list", members, "is_append", 0));
                return;
            }
            case "quit":
                if (str(m, "group_id") == null) leave();
                return;
            case "chat":
                if (needRoom(me)) {
                    toRoom("chat", obj("sender_info", userInfo(me), "receiver_id", str(m, "receiver_id"),
                            "msg_content", str(m, "msg_content"), "msg_type", num(m, "msg_type")));
                    JsonObject live = Store.find("lives", "room_id", roomId);
                    Store.insert("chats", obj("room_id", roomId, "second", Math.max(0, Store.now() - num(live, "begin_time")),
                            "sender_id", userId, "nickname", str(me, "nickname"), "msg_content", str(m, "msg_content"), "msg_type", num(m, "msg_type")));
                }
                return;
            case "light":
                if (needRoom(me)) {
                    toRoom("light", obj("sender_info", userInfo(me), "color", str(m, "color"),
                            "message", str(me, "nickname") + " 点亮了", "first_lighten", litOnce ? 0 : 1));
                    litOnce = true;
                }
                return;
            case "sendGift":
                if (needRoom(me)) sendGift(me, m);
                return;
            case "followAnchor":
                // the subscription is the user following the room's anchor (kept, as follow_user keeps it)
                if (needRoom(me)) {
                    JsonObject anchor = Store.byId("users", str(Store.find("lives", "room_id", roomId), "anchor_id"));
                    if (anchor != null && !userId.equals(str(anchor, "id"))) Social.follow(me, anchor);
                    JsonObject follower = userInfo(me);
                    follower.addProperty("is_followed", anchor != null && Social.follows(userId, str(anchor, "id")) ? 1 : 0);
                    toRoom("follow_anchor", obj("user_info", follower));
                }
                return;
            case "send":
                if (me != null) privateMessage(me, m);
                return;
            case "getMsgNewTotal":
                if (me != null) send("msg_new_total", obj("total", Store.where("messages",
                        r -> userId.equals(str(r, "receiver_id")) && num(r, "is_read") == 0).size()));
                return;
            case "replayContent":
                send("replay_content", Store.where("chats", r -> str(m, "room_id").equals(str(r, "room_id"))).toString());
                return;
            case "answerQa":
                send("live_qa_answer_ok", str(m, "push_id"));
                return;
            default:
                error(404, "unknown " + method);
        }
    }

    private boolean needRoom(JsonObject me) {
        if (me == null) {
            error(11, "请先登录");
            return false;
        }
        if (roomId == null) {
            error(404, "未进入直播间");
            return false;
        }
        return true;
    }

    /** Gifts cost diamonds: the sender's balance drops, the room's coin total rises, the room sees the gift. */
    private void sendGift(JsonObject me, JsonObject m) {
        JsonObject gift = Store.byId("gifts", str(m, "gift_id"));
        if (gift == null) {
            error(404, "礼物不存在");
            return;
        }
        int amount = Math.max(1, num(m, "gift_amount"));
        int cost = num(gift, "price") * amount;
        if (num(me, "diamond") < cost) {
            error(302, "钻石不足");
            return;
        }
        me.addProperty("diamond", num(me, "diamond") - cost);
        JsonObject room = Store.find("lives", "room_id", roomId);
        room.addProperty("cur_coin", num(room, "cur_coin") + cost);
        send("user_balance", obj("user_id", num(me, "id"), "diamond", num(me, "diamond")));
        toRoom("gift", obj("batch_num", str(m, "batch_num"), "counter", Math.max(1, num(m, "counter")), "amount", amount,
                "user_info", userInfo(me), "message", str(me, "nickname") + " 送出 " + str(gift, "name") + " x" + amount,
                "gift_info", gift));
        toRoom("room_coin", obj("room_id", roomId, "receive_coin_total", num(room, "cur_coin")));
        JsonObject total = Store.where("gift_totals", r -> userId.equals(str(r, "user_id")) && str(room, "anchor_id").equals(str(r, "anchor_id")))
                .stream().findFirst().orElseGet(() -> Store.insert("gift_totals", obj("user_id", userId, "anchor_id", str(room, "anchor_id"), "amount", 0)));
        total.addProperty("amount", num(total, "amount") + cost);
    }

    /** im.send: kept for getImMsg_list and pushed to the receiver's connections (and echoed to the sender's). */
    private void privateMessage(JsonObject me, JsonObject m) {
        String receiver = str(m, "receiver_id");
        JsonObject msg = Store.insert("messages", obj("sender_id", userId, "receiver_id", receiver,
                "group_id", str(m, "group_id"), "msg_content", str(m, "msg_content"), "msg_type", num(m, "msg_type"),
                "msg_length", num(m, "msg_length"), "img_width", num(m, "img_width"), "img_height", num(m, "img_height"),
                "send_time", Store.now(), "is_read", 0));
        JsonObject event = Store.without(msg, "sender_id", "receiver_id", "is_read");
        event.add("sender_info", userInfo(me));
        for (RoomSocket s : OPEN) {
            if (receiver != null && receiver.equals(s.userId) || s == this) s.send("im_msg", event);
        }
    }

    private void leave() {
        if (roomId == null) return;
        String left = roomId;
        roomId = null;
        JsonObject me = userId == null ? null : Store.byId("users", userId);
        if (me != null) {
            for (RoomSocket s : OPEN) {
                if (left.equals(s.roomId)) s.send("user_quit_room", obj("is_anchor", 0,
                        "room_online_count", s.inRoom().size(), "user_info", userInfo(me), "message", str(me, "nickname") + " 离开了直播间"));
            }
        }
    }

    private List<RoomSocket> inRoom() {
        List<RoomSocket> out = new ArrayList<>();
        for (RoomSocket s : OPEN) if (roomId != null && roomId.equals(s.roomId)) out.add(s);
        return out;
    }

    private void toRoom(String type, JsonObject data) {
        for (RoomSocket s : inRoom()) s.send(type, data);
    }

    private void send(String type, Object data) {
        socket.send(obj("type", type, "data", data).toString());
    }

    private void error(int code, String message) {
        socket.send(obj("type", "error", "data", obj("code", code), "_m", message).toString());
    }

    private JsonObject userInfo(JsonObject user) {
        return user == null ? null : Social.userInfo(user, userId == null ? null : Store.byId("users", userId));
    }

    private static JsonElement roomInfo(JsonObject live) {
        return obj("room_id", str(live, "room_id"), "room_name", str(live, "room_name"), "anchor_id", str(live, "anchor_id"),
                "city", str(live, "city"), "topic_name", str(live, "room_name"), "video_id", str(live, "video_id"),
                "begin_time", live.get("begin_time"), "subject_id", num(live, "subject_id"), "create_time", live.get("create_time"),
                "class_teacher_id", str(live, "class_teacher_id"), "total_audience_cnt", num(live, "cur_audience_cnt"),
                "cur_coin", num(live, "cur_coin"));
    }
}
