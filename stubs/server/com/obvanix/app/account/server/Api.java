// Stand-in for the app's API server: the table from endpoint name to handler, its generic list and detail pieces, and the account endpoints.
package com.obvanix.app.account.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static com.obvanix.app.account.server.Store.num;
import static com.obvanix.app.account.server.Store.obj;
import static com.obvanix.app.account.server.Store.str;

/**
 * Endpoints by name (the part after api/ in R.string.url_*). Plain lists and details go through rows(), list() and
 * detail(); what a user writes is kept in the tables for later calls.
 */
final class Api {
    interface Handler {
        Object handle(Call c) throws ApiServer.ApiError;
    }

    private static final Map<String, Handler> HANDLERS = new HashMap<>();
    private static final Random RANDOM = new Random();

    static {
        account();
        Catalog.register();
    }

    private Api() {
    }

    static Handler handler(String name) {
        return HANDLERS.get(name);
    }

    static void on(String name, Handler h) {
        HANDLERS.put(name, h);
    }

    // ---------------------------------------------------------------- generic pieces

    /**
     * Rows of the table whose fields equal the request's: each filter is "field" or "requestField=rowField"; a filter
     * whose request value is empty or "0", or a row without the field, does not narrow. Paged by offset/limit.
     */
    static Handler rows(String table, String... filters) {
        return c -> c.page(filter(c, table, filters));
    }

    static List<JsonObject> filter(Call c, String table, String... filters) {
        return Store.where(table, row -> {
            for (String f : filters) {
                int eq = f.indexOf('=');
                String want = c.p(eq < 0 ? f : f.substring(0, eq));
                String have = str(row, eq < 0 ? f : f.substring(eq + 1));
                if (!want.isEmpty() && !want.equals("0") && have != null && !have.equals(want)) return false;
            }
            return true;
        });
    }

    /** rows() in a GsonObject: {"list": [...]}. */
    static Handler list(String table, String... filters) {
        Handler rows = rows(table, filters);
        return c -> obj("list", rows.handle(c));
    }

    /** The row whose id is the request's idField, else code 404. */
    static Handler detail(String table, String idField) {
        return c -> need(table, c.p(idField));
    }

    static JsonObject need(String table, String id) throws ApiServer.ApiError {
        JsonObject row = Store.byId(table, id);
        if (row == null) throw new ApiServer.ApiError(404, "内容不存在或已下架");
        return row;
    }

    /** A write the server only acknowledges (logs, reports): data "". */
    static Handler done() {
        return c -> "";
    }

    /** Same as done() but only for a logged-in user. */
    static Handler doneForUser() {
        return c -> {
            c.user();
            return "";
        };
    }

    // ---------------------------------------------------------------- account

    /** LoginInfo as the app stores it: the user without the password, with the session's token. */
    static JsonObject loginInfo(JsonObject user, String token) {
        JsonObject info = Store.without(user, "password");
        info.addProperty("user_id", str(user, "id"));
        info.addProperty("token", token);
        return info;
    }

    static JsonObject newSession(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        Store.sessions.put(token, str(user, "id"));
        return loginInfo(user, token);
    }

    private static String sendCode(String mobile) throws ApiServer.ApiError {
        if (!mobile.matches("1\\d{10}")) throw new ApiServer.ApiError(1, "手机号格式不正确");
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        Store.smsCodes.put(mobile, code);
        return code;
    }

    private static void checkCode(String mobile, String code) throws ApiServer.ApiError {
        if (code.isEmpty() || !code.equals(Store.smsCodes.get(mobile))) throw new ApiServer.ApiError(2, "验证码错误");
    }

    private static void account() {
        on("login", c -> {
            JsonObject user = Store.find("users", "mobile", c.any("mobile", "account", "username"));
            if (user == null) throw new ApiServer.ApiError(3, "账号不存在");
            if (!c.p("password").equals(str(user, "password"))) throw new ApiServer.ApiError(2, "账号或密码错误");
            return newSession(user);
        });
        on("register_vercode", c -> {
            if (Store.find("users", "mobile", c.p("mobile")) != null) throw new ApiServer.ApiError(4, "该手机号已注册");
            sendCode(c.p("mobile"));
            return obj("message", "验证码已发送");
        });
        on("resetpwd_vcode", c -> {
            if (Store.find("users", "mobile", c.p("mobile")) == null) throw new ApiServer.ApiError(3, "账号不存在");
            sendCode(c.p("mobile"));
            return obj("message", "验证码已发送");
        });
        on("register", c -> {
            String mobile = c.p("mobile");
            if (Store.find("users", "mobile", mobile) != null) throw new ApiServer.ApiError(4, "该手机号已注册");
            checkCode(mobile, c.p("ver_code"));
            if (c.p("password").length() < 6) throw new ApiServer.ApiError(1, "密码至少6位");
            Store.smsCodes.remove(mobile);
            JsonObject user = Store.insert("users", obj("mobile", mobile, "password", c.p("password"),
                    "username", mobile, "nickname", "用户" + mobile.substring(7), "avatar_url", "", "subject_id", "0",
                    "is_bind_mobile", 1, "isUpdate", true, "meiyuan", "0", "create_time", String.valueOf(Store.now())));
            return newSession(user);
        });
        on("code_loginin", c -> {
            JsonObject user = Store.find("users", "mobile", c.p("mobile"));
            if (user == null) throw new ApiServer.ApiError(3, "账号不存在");
            checkCode(c.p("mobile"), c.p("ver_code"));
            Store.smsCodes.remove(c.p("mobile"));
            return newSession(user);
        });
        on("verify_vcode", c -> {
            checkCode(c.p("mobile"), c.p("ver_code"));
            return obj("verify_code", Store.smsCodes.get(c.p("mobile")));
        });
        on("restpwd", c -> {
            JsonObject user = Store.find("users", "mobile", c.p("mobile"));
            if (user == null) throw new ApiServer.ApiError(3, "账号不存在");
            checkCode(c.p("mobile"), c.p("verify_code"));
            if (c.p("new_password").length() < 6) throw new ApiServer.ApiError(1, "密码至少6位");
            Store.smsCodes.remove(c.p("mobile"));
            user.addProperty("password", c.p("new_password"));
            Store.sessions.values().removeIf(id -> id.equals(str(user, "id")));
            return "";
        });
        on("getmyinfo", c -> loginInfo(c.user(), c.p("_api_token")));
        on("editnickname", c -> {
            JsonObject user = c.user();
            String name = c.p("nickname").trim();
            if (name.isEmpty()) throw new ApiServer.ApiError(1, "昵称不能为空");
            for (JsonObject other : Store.table("users")) {
                if (other != user && name.equals(str(other, "nickname"))) throw new ApiServer.ApiError(5, "昵称已被使用");
            }
            user.addProperty("nickname", name);
            return "";
        });
        on("edituserinfo", c -> {
            JsonObject user = c.user();
            for (Map.Entry<String, String> f : c.form.entrySet()) {
                if (!f.getKey().startsWith("_api_") && !f.getKey().equals("user_id") && !f.getKey().equals("_upload_size")) {
                    user.addProperty(f.getKey(), f.getValue());
                }
            }
            user.addProperty("isUpdate", false);
            return "";
        });
        on("post_avatal", c -> {
            JsonObject user = c.user();
            if (c.i("_upload_size", 0) <= 0) throw new ApiServer.ApiError(1, "请选择图片");
            String url = ApiServer.image("avatar_" + str(user, "id") + "_" + Store.now());
            user.addProperty("avatar_url", url);
            return obj("avatar_url", url);
        });
    }

    /** Test-only payment (ApiServer.payOrder): the order is paid and what it bought becomes the user's. */
    static void payOrder(String orderId) {
        JsonObject order = Store.find("orders", "order_id", orderId);
        if (order == null) order = Store.byId("orders", orderId);
        if (order == null) throw new IllegalArgumentException("no order " + orderId);
        order.addProperty("status", 1);
        order.addProperty("pay_status", 1);
        order.addProperty("pay_time", Store.now());
    }

    static List<JsonObject> copies(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) out.add(r.deepCopy());
        return out;
    }

    static boolean flag(JsonObject row, String key) {
        return num(row, key) != 0;
    }
}
