package com.obvanix.app.account.socket;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvanix.app.account.R;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Another phone on the API server stand-in: a user logs in there over HTTP and the socket as the app does, sends
 * socket messages and keeps the events it receives.
 */
public final class OtherDevice extends WebSocketListener {
    public final List<JsonObject> received = new CopyOnWriteArrayList<>();
    private final String token;
    private final WebSocket socket;

    private OtherDevice(String token) {
        this.token = token;
        String ws = RuntimeEnvironment.getApplication().getString(R.string.ws_uri);
        socket = new OkHttpClient().newWebSocket(new Request.Builder().url(ws).build(), this);
    }

    public static OtherDevice logIn(String mobile, String password) throws Exception {
        return new OtherDevice(post("login", "mobile", mobile, "password", password).getAsJsonObject("data").get("token").getAsString());
    }

    /** Posts the form fields (name, value, ...) to the endpoint from this phone; the server's reply. */
    public static JsonObject post(String endpoint, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        String host = RuntimeEnvironment.getApplication().getString(R.string.host);
        Request request = new Request.Builder().url(host + "api/" + endpoint).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Sends a socket message such as {"_m": "/v1/im.send", ...}. */
    public void send(JsonObject message) {
        socket.send(message.toString());
    }

    /** Whether an event of this type has arrived whose data holds this text. */
    public boolean got(String type, String text) {
        for (JsonObject event : received) {
            if (type.equals(event.get("type").getAsString()) && event.get("data").toString().contains(text)) return true;
        }
        return false;
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        JsonObject event = JsonParser.parseString(text).getAsJsonObject();
        received.add(event);
        if (event.get("type").getAsString().equals("connected")) {
            JsonObject login = new JsonObject();
            login.addProperty("_m", "/v1/user.logined");
            login.addProperty("token", token);
            login.addProperty("phoneId", "other-phone");
            send(login);
        }
    }

    public void close() {
        socket.close(1000, "done");
    }
}
