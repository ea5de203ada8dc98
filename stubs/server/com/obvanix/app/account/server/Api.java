// Stand-in for the app's API server: the table from endpoint name to handler, its generic list and detail pieces, and the account endpoints.
package com.obvanix.app.account.server;

import com.google.gson.JsonElement;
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
        app();
        Catalog.register();
        Social.register();
        Shop.register();
        Study.register();
        Notices.register();
        History.register();
        Plan.register();
        Protocols.register();
        Goods.register();
        Exams.register();
        Reports.register();
        Post.register();
        VipExtras.register();
        Misc.register();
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
     * whose request value is empty or "0", or a row without the field, does not narrow. A top subject (a class space's
     * top_subject_id) asked as subject_id takes the rows of its subjects. Paged by offset/limit.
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
                if (!want.isEmpty() && !want.equals("0") && have != null && !have.equals(want)
                        && !(f.startsWith("subject_id") && want.equals(str(Store.byId("subjects", have), "parent_id")))) return false;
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

    /** The profile's text fields of LoginInfo, sent "" when the user has not set them (the app reads them unchecked). */
    private static final String[] PROFILE_TEXTS = {"username", "nickname", "mobile", "avatar_url", "uuid", "create_time", "subject_name",
            "profession", "city_name", "province_name", "id_card_no", "realname", "weixin_nickname", "qq_nickname", "personal_sign", "medal_url"};

    /** LoginInfo as the app stores it: the user without the password, with the session's token. */
    static JsonObject loginInfo(JsonObject user, String token) {
        JsonObject info = Store.without(user, "password");
        for (String f : PROFILE_TEXTS) if (str(info, f) == null) info.addProperty(f, "");
        info.addProperty("user_id", str(user, "id"));
        info.addProperty("token", token);
        return info;
    }

    static JsonObject newSession(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        Store.sessions.put(token, str(user, "id"));
        Notices.loginDay(user);
        return loginInfo(user, token);
    }

    /**
     * Nothing here sends the code anywhere: it is only kept in Store.smsCodes under the mobile,
     * and a newer one for the same mobile replaces it. Callers drop the returned code, and
     * verify_vcode hands it back to whoever shows it.
     */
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
            if (!c.p("unionid").isEmpty()) {
                JsonObject bound = Store.find("users", ("qq".equals(c.p("info_type")) ? "qq" : "weixin") + "_unionid", c.p("unionid"));
                if (bound == null) throw new ApiServer.ApiError(3, "账号不存在");
                return newSession(bound);
            }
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
        on("getmyinfo", c -> {
            Notices.loginDay(c.user());
            return loginInfo(c.user(), c.p("_api_token"));
        });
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
            for (JsonObject p : Store.where("areas", r -> c.p("province").equals(str(r, "province_id")))) {
                user.addProperty("province_name", str(p, "province"));
                for (JsonElement city : p.getAsJsonArray("city_list")) {
                    if (c.p("city").equals(str(city.getAsJsonObject(), "city_id"))) user.addProperty("city_name", str(city.getAsJsonObject(), "city"));
                }
            }
            user.addProperty("isUpdate", false);
            return "";
        });
        on("post_avatal", c -> {
            JsonObject user = c.user();
            // Only the reported _upload_size is checked, and only an address from ApiServer.image
            // is stored on the user, so a size above zero passes without any image content being
            // looked at.
            if (c.i("_upload_size", 0) <= 0) throw new ApiServer.ApiError(1, "请选择图片");
            String url = ApiServer.image("avatar_" + str(user, "id") + "_" + Store.now());
            user.addProperty("avatar_url", url);
            return obj("avatar_url", url);
        });
        // a photo the app uploads (a re-study application's proof): kept, its address answered
        on("post_image", c -> {
            JsonObject user = c.user();
            if (c.i("_upload_size", 0) <= 0) throw new ApiServer.ApiError(1, "请选择图片");
            JsonObject row = Store.insert("uploads", obj("user_id", str(user, "id"), "size", c.i("_upload_size", 0), "create_time", Store.now()));
            row.addProperty("url", ApiServer.image("upload_" + num(row, "id")));
            return str(row, "url");
        });
    }

    /** What the app reports at start and in passing, and its settings. */
    private static void app() {
        for (String log : new String[]{"log_sysReport", "log_report", "log_operation_info", "log_admissionClickSave", "add_visitlog"}) {
            on(log, c -> {
                // the report's own fields are kept as sent (user_id among them), the request's _api_* ones aside
                JsonObject row = obj("endpoint", c.name, "create_time", Store.now());
                c.form.forEach((key, value) -> {
                    if (!key.startsWith("_api_")) row.addProperty(key, value);
                });
                Store.insert("logs", row);
                return "";
            });
        }
        // category 5 answers the new point's id (EditBean), the others ""
        on("log_addsourcepoint", c -> {
            JsonObject row = Store.insert("logs", obj("endpoint", c.name, "point_id", c.p("point_id"), "cat_id", c.p("cat_id"),
                    "user_id", c.userId(), "create_time", Store.now()));
            return "5".equals(c.p("cat_id")) ? obj("id", num(row, "id")) : "";
        });
        // the package of the newest version is served at its download address
        on("versionupgrade", c -> {
            JsonObject v = Store.table("version").get(0).deepCopy();
            // Whatever address the stored version row holds, the download address is rebuilt to
            // point at this local server's port, with the row's version_name in the file name.
            v.addProperty("download_url", "http://127.0.0.1:" + ApiServer.port() + "/app/obvanix-" + str(v, "version_name") + ".apk");
            return v;
        });
        on("jpushtag", c -> {
            JsonObject me = c.user();
            return List.of("subject_" + str(me, "subject_id"), "level_" + num(me, "level"));
        });
        on("class_unaddcount", c -> {
            JsonObject me = c.userOrNull();
            return obj("count", me == null ? 0 : Store.where("messages", r -> str(me, "id").equals(str(r, "receiver_id"))
                    && str(r, "group_id") != null && num(r, "is_read") == 0).size());
        });
        on("get_user_unreadCnt", c -> {
            JsonObject me = c.user();
            String id = str(me, "id");
            // The last three fields are fixed values (empty ids and a count of 0) and are not read
            // from any table.
            return obj("unread_notice_msg", Store.where("notices", r -> (str(r, "user_id") == null || id.equals(str(r, "user_id")))
                            && Store.where("notice_states", s -> id.equals(str(s, "user_id")) && str(r, "id").equals(str(s, "notice_id"))).isEmpty()).size(),
                    "unread_post_msg", Store.where("messages", r -> id.equals(str(r, "receiver_id")) && num(r, "is_read") == 0).size(),
                    "homework_cnt", Plan.openHomework(me),
                    "unsign_protocol_cnt", Store.where("signs", r -> id.equals(str(r, "user_id")) && num(r, "status") == 0).size(),
                    "need_confirm_address_cnt", Store.where("post_plans", r -> id.equals(str(r, "user_id")) && num(r, "status") == 30).size(),
                    "last_order_wechat_id", "", "today_can_reward_cnt", 0, "need_wechat_order_id", "");
        });
        on("user_update_app_config", c -> {
            JsonObject me = c.user();
            for (Map.Entry<String, String> f : c.form.entrySet()) {
                if (!f.getKey().startsWith("_api_") && !f.getKey().equals("user_id")) me.addProperty(f.getKey(), f.getValue());
            }
            return "";
        });
        // consents and per-user switches kept on the user
        on("studyplan_disclaimer", c -> {
            c.user().addProperty("studyplan_disclaimer_" + c.p("subject_id"), 1);
            return "";
        });
        on("acceptAgreement", c -> {
            c.user().addProperty("agreed_query_score", 1);
            return "";
        });
        on("open_subject", c -> {
            c.user().addProperty("closed_subject_" + c.p("subject_id"), 0);
            return "";
        });
        on("close_subject", c -> {
            c.user().addProperty("closed_subject_" + c.p("subject_id"), 1);
            return "";
        });
        on("set_sms", c -> {
            c.user().addProperty("vip_sms_switch", c.any("status", "switch", "vip_sms_switch"));
            return "";
        });
        // progress_data: the JSON list of played intervals ([[from, to], ...] seconds) per chapter, recording or room
        for (String kind : new String[]{"chapter", "recording", "video"}) {
            on(kind + "_addlearnProgress", c -> {
                JsonObject me = c.user();
                for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(c.need("progress_data")).getAsJsonArray()) {
                    JsonObject rec = e.getAsJsonObject();
                    int seconds = 0, last = 0;
                    if (rec.has("progress") && rec.get("progress").isJsonArray()) {
                        for (com.google.gson.JsonElement span : rec.getAsJsonArray("progress")) {
                            int from = span.getAsJsonArray().get(0).getAsInt(), to = span.getAsJsonArray().get(1).getAsInt();
                            seconds += Math.max(0, to - from);
                            last = Math.max(last, to);
                        }
                    }
                    JsonObject chapter = Store.byId("chapters", str(rec, "chapter_id"));
                    JsonObject course = chapter == null ? null : Store.byId("courses", str(chapter, "course_id"));
                    JsonObject live = Store.find("lives", "room_id", str(rec, "room_id"));
                    Store.insert("progress", obj("user_id", str(me, "id"), "kind", kind, "course_id", str(rec, "course_id"),
                            "chapter_id", str(rec, "chapter_id"), "room_id", str(rec, "room_id"), "record_id", str(rec, "record_id"),
                            "subject_id", course != null ? str(course, "subject_id") : live != null ? str(live, "subject_id") : null,
                            "seconds", seconds, "last_pos", last, "enter_time", rec.has("enter_time") ? rec.get("enter_time").getAsLong() : Store.now()));
                }
                return "";
            });
        }
    }

    /**
     * Test-only payment (ApiServer.payOrder): the order is paid and what it bought becomes the user's; on a paid order,
     * the premium of the insurance added since.
     */
    static void payOrder(String orderId) {
        JsonObject order = Store.find("orders", "order_id", orderId);
        if (order == null) order = Store.byId("orders", orderId);
        if (order == null) throw new IllegalArgumentException("no order " + orderId);
        if (num(order, "status") == Shop.PAID && Protocols.premiumDue(order) > 0) {
            // the premium of insurance added after the purchase
            Protocols.settleInsurances(order);
            return;
        }
        if (num(order, "status") != Shop.UNPAID) throw new IllegalStateException("order " + orderId + " is not waiting for payment");
        Shop.settle(order);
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
