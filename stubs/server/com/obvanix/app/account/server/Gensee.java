// Stand-in for the app's API server: also the Gensee live and recording service (room and recording lookup, the room's chat, votes, lotteries and broadcasts) and the video files that the Gensee and CC SDK stand-ins download.
package com.obvanix.app.account.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import static com.obvanix.app.account.server.Store.num;
import static com.obvanix.app.account.server.Store.obj;
import static com.obvanix.app.account.server.Store.str;

/**
 * A live's Gensee room is its extras_data.room_number, its recording extras_data.backroom_number (the recording's id is
 * the live's video_id). /gensee/room and /gensee/vod answer a lookup as JSON, /gensee/ws?number= is a joined room's
 * connection (the teacher's side is the test's own calls), /video/<id> is the placeholder video (res/raw) for any id.
 */
final class Gensee extends WebSocketListener {
    /** The lookup errors the SDK reports: no such room, the live is over or not begun, a wrong password. */
    private static final int NO_ROOM = 0, NOT_LIVE = 6, BAD_PASSWORD = 4;
    private static final List<Gensee> JOINED = new CopyOnWriteArrayList<>();
    private final String number;
    private WebSocket socket;

    private Gensee(String number) {
        this.number = number;
    }

    static MockResponse dispatch(HttpUrl url) {
        String path = url.encodedPath();
        if (path.startsWith("/video/")) {
            try {
                return new MockResponse().setHeader("Content-Type", "video/mp4")
                        .setBody(new Buffer().write(Files.readAllBytes(Paths.get("src/main/res/raw/sutdyplan_288p.mp4"))));
            } catch (IOException e) {
                return new MockResponse().setResponseCode(500);
            }
        }
        String number = url.queryParameter("number");
        if (path.equals("/gensee/ws")) return new MockResponse().withWebSocketUpgrade(new Gensee(number));
        JsonObject reply;
        synchronized (Store.LOCK) {
            if (path.equals("/gensee/room")) reply = room(number, url.queryParameter("pwd"));
            else if (path.equals("/gensee/vod")) reply = recording(number, url.queryParameter("id"), url.queryParameter("pwd"));
            else return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(reply.toString());
    }

    private static JsonObject extras(JsonObject live) {
        return live.getAsJsonObject("extras_data");
    }

    private static JsonObject live(String key, String value) {
        return Store.where("lives", l -> value != null && l.has("extras_data") && value.equals(str(extras(l), key)))
                .stream().findFirst().orElse(null);
    }

    /** The room of a running live, found by its number (and password, unless null): the number to join, or why not. */
    private static JsonObject room(String number, String pwd) {
        JsonObject live = live("room_number", number);
        if (live == null) return obj("error", NO_ROOM);
        if (pwd != null && !pwd.equals(Objects.toString(str(extras(live), "room_password"), ""))) return obj("error", BAD_PASSWORD);
        long now = Store.now();
        if (num(live, "is_vod") == 1 || num(live, "is_start") == 0 || now < num(live, "begin_time") || now >= num(live, "end_time")) {
            return obj("error", NOT_LIVE);
        }
        return obj("number", number);
    }

    /** A recording by its number (and password) or by its id: its id, duration (ms) and stored size (bytes). */
    private static JsonObject recording(String number, String id, String pwd) {
        JsonObject live = id != null ? Store.find("lives", "video_id", id) : live("backroom_number", number);
        if (live == null || num(live, "is_vod") != 1) return obj("error", NO_ROOM);
        if (id == null && !Objects.equals(Objects.toString(pwd, ""), Objects.toString(str(extras(live), "room_vod_password"), ""))) {
            return obj("error", BAD_PASSWORD);
        }
        long size;
        try {
            size = Files.size(Paths.get("src/main/res/raw/sutdyplan_288p.mp4"));
        } catch (IOException e) {
            size = 0;
        }
        return obj("vod_id", str(live, "video_id"), "duration", num(live, "room_duration") * 1000L, "storage", size);
    }

    /** The teacher's side: sends the event to everyone in the room of the live with the given room id. */
    static void toRoom(String roomId, JsonObject event) {
        JsonObject live = Store.find("lives", "room_id", roomId);
        String number = live == null ? null : str(extras(live), "room_number");
        for (Gensee g : JOINED) if (g.number.equals(number)) g.socket.send(event.toString());
    }

    static void closeAll() {
        for (Gensee g : JOINED) g.socket.close(1001, "server stopped");
        JOINED.clear();
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        socket = webSocket;
        synchronized (Store.LOCK) {
            // the lookup checked the password
            JsonObject room = room(number, null);
            if (room.has("error")) {
                webSocket.close(4000 + num(room, "error"), "not live");
                return;
            }
        }
        JOINED.add(this);
        socket.send(obj("type", "joined", "running", true).toString());
    }

    /** A chat message goes to everyone in the room, its sender too; a vote's answers are kept. */
    @Override
    public void onMessage(WebSocket webSocket, String text) {
        JsonObject m = JsonParser.parseString(text).getAsJsonObject();
        if ("chat".equals(str(m, "type"))) {
            for (Gensee g : JOINED) if (g.number.equals(number)) g.socket.send(text);
        } else if ("vote".equals(str(m, "type"))) {
            synchronized (Store.LOCK) {
                Store.insert("gensee_votes", obj("number", number, "user_id", str(m, "senderId"), "vote", m.get("vote")));
            }
        }
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        JOINED.remove(this);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        JOINED.remove(this);
    }
}
