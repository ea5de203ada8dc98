// Stand-in for the app's API server: answers the app's form posts to /api/<name> from seed.json, the live room WebSocket at /ws, and the pictures, pages and update package its answers name, on 127.0.0.1 only.
package com.obvanix.app.account.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Starts and stops the stand-in on the port of the system property api.port (the pom's api.port, which R.string.host
 * and R.string.ws_uri are made from). Each start begins again from seed.json.
 */
public final class ApiServer {
    private static final Logger QUIET = Logger.getLogger(MockWebServer.class.getName());
    private static MockWebServer server;

    private ApiServer() {
    }

    /** The port that the app's R.string.host points at. */
    public static int port() {
        String port = System.getProperty("api.port");
        if (port == null) throw new IllegalStateException("system property api.port is not set (the pom's api.port)");
        return Integer.parseInt(port);
    }

    public static synchronized boolean isRunning() {
        return server != null;
    }

    public static synchronized void start() throws IOException {
        if (server != null) return;
        QUIET.setLevel(Level.WARNING);
        Store.reset();
        MockWebServer s = new MockWebServer();
        s.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return ApiServer.dispatch(request);
            }
        });
        s.start(InetAddress.getByName("127.0.0.1"), port());
        server = s;
    }

    public static synchronized void stop() throws IOException {
        if (server == null) return;
        RoomSocket.closeAll();
        Gensee.closeAll();
        server.shutdown();
        server = null;
    }

    /** Requests answered since the start; a test waits on it to see the app's calls settle. */
    public static synchronized int requestCount() {
        return server == null ? 0 : server.getRequestCount();
    }

    /** A test's own payment: marks the order paid and grants what it bought. The app cannot reach this. */
    public static void payOrder(String orderId) {
        synchronized (Store.LOCK) {
            Api.payOrder(orderId);
        }
    }

    /** The code last sent by SMS to the given mobile (register, code login, reset), as a phone would show it. */
    public static String smsCode(String mobile) {
        synchronized (Store.LOCK) {
            return Store.smsCodes.get(mobile);
        }
    }

    /** The reports the app sent to the given log endpoint (log_report, log_sysReport ...), oldest first, as kept. */
    public static List<JsonObject> logs(String endpoint) {
        synchronized (Store.LOCK) {
            List<JsonObject> kept = new ArrayList<>();
            for (JsonObject row : Store.where("logs", r -> endpoint.equals(Store.str(r, "endpoint")))) kept.add(row.deepCopy());
            return kept;
        }
    }

    /** A test's own release: the newest version the server offers becomes the given one. The app cannot reach this. */
    public static void release(int versionCode, String versionName) {
        synchronized (Store.LOCK) {
            JsonObject newest = Store.table("version").get(0);
            newest.addProperty("version_code", versionCode);
            newest.addProperty("version_name", versionName);
        }
    }

    /**
     * The teacher's quiz in the Gensee room of the live with the given room id: one question with its options, the
     * correct one by index. The app cannot reach this; nor the lottery, broadcast and room close below.
     */
    public static void quiz(String roomId, String title, String question, int correct, String... options) {
        List<JsonObject> answers = new ArrayList<>();
        for (int i = 0; i < options.length; i++) answers.add(Store.obj("m_strText", options[i], "m_bCorrect", i == correct));
        JsonObject q = Store.obj("m_strText", question, "m_strType", "single", "m_answers", answers);
        synchronized (Store.LOCK) {
            Gensee.toRoom(roomId, Store.obj("type", "vote", "vote", Store.obj("m_strText", title, "m_questions", List.of(q))));
        }
    }

    /** A lottery in the live's Gensee room: 1 drawing, 2 the winners' names, 3 over. */
    public static void lottery(String roomId, int type, String winners) {
        synchronized (Store.LOCK) {
            Gensee.toRoom(roomId, Store.obj("type", "lottery", "lottery", type, "users", winners));
        }
    }

    /** A broadcast message in the live's Gensee room (a VIP push is "购买VIP课#&&#<net id>"). */
    public static void broadcast(String roomId, String message) {
        synchronized (Store.LOCK) {
            Gensee.toRoom(roomId, Store.obj("type", "broadcast", "msg", message));
        }
    }

    /** The anchor closes the live: it ends now, and the room's socket connections are told. */
    public static void closeRoom(String roomId) {
        synchronized (Store.LOCK) {
            RoomSocket.closeRoom(roomId);
        }
    }

    static MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        if (path.equals("/ws")) return new MockResponse().withWebSocketUpgrade(new RoomSocket());
        if (path.startsWith("/gensee/") || path.startsWith("/video/")) return Gensee.dispatch(url);
        if (path.startsWith("/app/")) return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                .setBody("PK package " + path.substring("/app/".length()));
        if (path.equals("/page/agreement")) return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>用户注册协议</title></head><body><p>请遵守平台规则，文明学习。</p></body></html>");
        if (path.startsWith("/page/article/")) return articlePage(path.substring("/page/article/".length()));
        if (path.startsWith("/img/")) return new MockResponse().setHeader("Content-Type", "image/png").setBody(png(path));
        if (!path.startsWith("/api/")) return new MockResponse().setResponseCode(404);
        String name = path.substring("/api/".length());
        if (name.matches("level\\d+")) return levelPage(name.substring("level".length()));
        Map<String, String> form = new HashMap<>();
        for (String key : url.queryParameterNames()) form.put(key, url.queryParameter(key));
        String type = request.getHeader("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : request.getBody().readUtf8().split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                form.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        } else if (type != null && type.startsWith("multipart/")) {
            form.put("_upload_size", String.valueOf(request.getBodySize()));
        }
        if (name.equals("wxlogin") || name.equals("wx_user")) return weChat(name, form);
        JsonObject reply = new JsonObject();
        JsonElement data;
        Call call = null;
        synchronized (Store.LOCK) {
            try {
                call = new Call(name, form);
                Api.Handler handler = Api.handler(name);
                if (handler == null) {
                    System.err.println("API stand-in: no endpoint " + name + " " + form.keySet());
                    return new MockResponse().setResponseCode(404);
                }
                data = Store.toJson(handler.handle(call));
                reply.addProperty("code", 0);
                reply.addProperty("message", "");
            } catch (ApiError e) {
                data = JsonNull.INSTANCE;
                reply.addProperty("code", e.code);
                reply.addProperty("message", e.getMessage());
            }
        }
        reply.add("data", data == null ? new JsonPrimitive("") : data);
        if (call != null && call.extra != null) reply.add("extra_data", Store.toJson(call.extra));
        reply.addProperty("cur_time", Store.now());
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(reply.toString());
    }

    /**
     * WeChat's own answers, unwrapped as WeChat gives them (the app reads them as WxBean and WxUserInfo): the sign-in
     * code's tokens and ids, and the profile for a token. No WeChat account is had here, so the ids only stand for it.
     */
    private static MockResponse weChat(String name, Map<String, String> form) {
        JsonObject body = new JsonObject();
        if (name.equals("wxlogin")) {
            String code = form.getOrDefault("code", "");
            body.addProperty("access_token", "wx-token-" + code);
            body.addProperty("openid", "wx-open-" + code);
            body.addProperty("unionid", "wx-union-" + code);
        } else {
            body.addProperty("openid", form.getOrDefault("openid", ""));
            body.addProperty("nickname", "微信用户");
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString());
    }

    /** The user's level page (R.string.url_level + user id, opened in a WebView): level, experience and medals. */
    private static MockResponse levelPage(String userId) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>等级</title></head><body>");
        synchronized (Store.LOCK) {
            JsonObject user = Store.byId("users", userId);
            if (user == null) return new MockResponse().setResponseCode(404);
            html.append("<h2>").append(escape(Store.str(user, "nickname"))).append("</h2><p>等级 Lv.").append(Store.num(user, "level"))
                    .append(" ").append(escape(String.valueOf(Store.str(user, "level_title")))).append("</p><p>经验值 ")
                    .append(Store.num(user, "experience")).append("</p><ul>");
            for (JsonObject um : Store.where("user_medals", r -> userId.equals(Store.str(r, "user_id")))) {
                html.append("<li>").append(escape(Store.str(Store.byId("medals", Store.str(um, "medal_id")), "name"))).append("</li>");
            }
        }
        html.append("</ul></body></html>");
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html.toString());
    }

    /** An article's page (seed jump_url "page:article/<id>"): its title and text. */
    private static MockResponse articlePage(String id) {
        synchronized (Store.LOCK) {
            JsonObject article = Store.byId("articles", id);
            if (article == null) return new MockResponse().setResponseCode(404);
            String title = escape(Store.str(article, "title"));
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                    + title + "</title></head><body><h2>" + title + "</h2><p>" + escape(Store.str(article, "content")) + "</p></body></html>");
        }
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The address of a picture the stand-in serves (seed strings "img:name" become one). */
    static String image(String name) {
        return "http://127.0.0.1:" + port() + "/img/" + name + ".png";
    }

    /** The address of a page the stand-in serves (seed strings "page:name" become one). */
    static String page(String name) {
        return "http://127.0.0.1:" + port() + "/page/" + name;
    }

    /** A plain one-colour picture, its colour taken from the name, for every /img/ address. */
    private static Buffer png(String path) {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        Buffer out = new Buffer();
        try {
            ImageIO.write(image, "png", out.outputStream());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** An answer with a code other than 0: the app shows the message; 11 and 15 end its login. */
    static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
