// Stand-in for the app's API server: study history (videos, lectures, e-books), areas, addresses, books, the home page, third-party accounts.
package com.obvanix.app.account.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.obvanix.app.account.server.Api.need;
import static com.obvanix.app.account.server.Api.on;
import static com.obvanix.app.account.server.Store.num;
import static com.obvanix.app.account.server.Store.obj;
import static com.obvanix.app.account.server.Store.str;

/** What a user looked at (kept from their progress uploads and lecture/e-book opens), and the user's own records. */
final class History {
    private History() {
    }

    static void register() {
        on("get_lookhistroy", c -> obj("list", c.page(lookHistory(c, c.user()))));
        on("check_userLearn_access", c -> {
            JsonObject me = c.user();
            JsonObject live = Store.find("lives", "room_id", c.p("source_id"));
            boolean ok = live == null ? Store.byId("chapters", c.p("source_id")) != null || Store.byId("courses", c.p("source_id")) != null
                    : num(live, "is_vip") == 0 || Shop.ownsLive(me, live);
            return obj("can_access", ok ? "1" : "0");
        });
        on("addlecture_histroy", c -> open(c, "lecture"));
        on("addebook_histroy", c -> open(c, "ebook"));
        on("lecture_his_list", c -> opened(c, "lecture"));
        on("ebook_his_list", c -> opened(c, "ebook"));
        on("chapter_pptstat", c -> {
            JsonObject me = c.user();
            need("chapters", c.p("chapter_id"));
            Store.insert("understood", obj("user_id", str(me, "id"), "chapter_id", c.p("chapter_id")));
            return "";
        });
        on("recording_pptstat", c -> {
            c.user();
            return "";
        });

        // provinces and cities (ProviceInfo with city_list)
        on("get_area", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : Store.table("areas")) {
                JsonObject row = p.deepCopy();
                row.addProperty("bSelect", false);
                out.add(row);
            }
            return out;
        });
        on("get_vip_address", c -> {
            JsonObject me = c.user();
            JsonObject a = Store.find("addresses", "user_id", str(me, "id"));
            if (a == null) throw new ApiServer.ApiError(404, "请先填写收货地址");
            return a;
        });
        on("save_vip_address", c -> {
            JsonObject me = c.user();
            if (c.p("contact_name").isEmpty() || !c.p("mobile").matches("1\\d{10}") || c.p("address").isEmpty()) {
                throw new ApiServer.ApiError(1, "请填写完整的收货信息");
            }
            JsonObject a = Store.find("addresses", "user_id", str(me, "id"));
            if (a == null) a = Store.insert("addresses", obj("user_id", str(me, "id")));
            for (String f : new String[]{"contact_name", "mobile", "district", "address"}) a.addProperty(f, c.p(f));
            return "";
        });

        // books and e-books: VIP e-books (book_type 2) open to the package's owners
        on("book_list", c -> books(c, Store.where("books", r -> num(r, "book_type") != 2)));
        on("vip_book_list", c -> books(c, Store.where("books", r -> num(r, "book_type") == 2
                && (c.p("course_id").isEmpty() || c.p("course_id").equals(str(r, "course_id"))))));
        on("book_detail", c -> book(c.userOrNull(), need("books", c.p("book_id"))));

        // the home page (PageCenter): the subject's lives and replays, the lives of the VIP packages the user holds (and
        // of those it does not), the user's history, exam reminders, service reminders and today's study; tasks
        on("home_page", c -> {
            JsonObject me = c.userOrNull();
            List<JsonObject> lives = new ArrayList<>(), vods = new ArrayList<>(), vipLives = new ArrayList<>(), publicVipLives = new ArrayList<>();
            for (JsonObject l : Api.filter(c, "lives", "subject_id")) {
                (num(l, "is_live") == 1 ? lives : vods).add(Catalog.live(me, l));
                List<JsonObject> packages = Store.where("vips", v -> v.getAsJsonArray("room_ids").contains(l.get("room_id")));
                if (num(l, "is_live") != 1 || packages.isEmpty()) continue;
                boolean held = me != null && packages.stream().anyMatch(v -> Shop.owns(me, "vip", str(v, "id")));
                (held ? vipLives : publicVipLives).add(Catalog.live(me, l));
            }
            return obj("live_list", lives, "vod_list", vods, "vip_live_list", vipLives, "public_vip_live_list", publicVipLives,
                    "learn_history", me == null ? List.of() : lookHistory(c, me), "reminder_list", me == null ? List.of() : examsComing(c, me),
                    "user_remind_list", me == null ? List.of() : Store.where("service_reminders", r -> str(me, "id").equals(str(r, "user_id"))),
                    "user_task_list", Store.table("tasks"), "today_learn", me == null ? obj("total", 0, "question_count", 0) : today(str(me, "id")));
        });
        on("gethotsubjects", c -> Store.where("subjects", r -> !"0".equals(str(r, "parent_id"))));

        // third-party accounts: the WeChat unionid or QQ openid bound to the user, which then signs in (login with
        // unionid and info_type); WeChat's own wxlogin and wx_user: ApiServer.weChat
        on("third_account", c -> {
            JsonObject me = c.user();
            String kind = "qq".equals(c.p("info_type")) ? "qq" : "weixin";
            JsonObject other = Store.find("users", kind + "_unionid", c.need("unionid"));
            if (other != null && other != me) throw new ApiServer.ApiError(18, "该账号已绑定其他用户");
            me.addProperty(kind + "_unionid", c.p("unionid"));
            me.addProperty(kind + "_nickname", c.p("third_nickname"));
            me.addProperty("is_bind_" + kind, 1);
            return "";
        });
        on("un_bind", c -> {
            JsonObject me = c.user();
            String kind = "weixin".equals(c.p("info_type")) ? "weixin" : "qq";
            me.addProperty("is_bind_" + kind, 0);
            me.remove(kind + "_unionid");
            return "";
        });
    }

    /** The videos the user watched (LookHistroy), newest first, one row per chapter or room, of the request's subject. */
    private static List<JsonObject> lookHistory(Call c, JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        List<JsonObject> rows = Store.where("progress", r -> str(me, "id").equals(str(r, "user_id")));
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject p = rows.get(i);
            String key = str(p, "chapter_id") != null ? "c" + str(p, "chapter_id") : "r" + str(p, "room_id");
            if (seen.contains(key)) continue;
            seen.add(key);
            JsonObject chapter = Store.byId("chapters", str(p, "chapter_id"));
            JsonObject live = Store.find("lives", "room_id", str(p, "room_id"));
            JsonObject subject = Store.byId("subjects", str(p, "subject_id"));
            if (!c.p("subject_id").isEmpty() && !c.p("subject_id").equals(str(p, "subject_id"))) continue;
            out.add(obj("id", str(p, "id"), "user_id", str(me, "id"), "subject_id", str(p, "subject_id"),
                    "subject_name", str(subject, "name"), "course_id", chapter != null ? str(chapter, "id") : str(p, "room_id"),
                    "course_name", chapter != null ? str(chapter, "name") : str(live, "room_name"), "top_id", str(p, "course_id"),
                    "course_type", chapter != null ? 1 : 2, "course_type_name", chapter != null ? "录播" : "直播",
                    "is_vip", live == null ? 0 : num(live, "is_vip"), "enter_time", num(p, "enter_time"),
                    "learn_duration", Catalog.learnedSeconds(me, chapter != null ? "chapter_id" : "room_id", key.substring(1)),
                    "source", 1, "source_name", "学习", "is_valid", 1, "create_time", num(p, "enter_time")));
        }
        return out;
    }

    /**
     * RemainSec: for each of the user's exam reminders of the request's subject, the next of its dates to come (1 sign-up,
     * 2 admission ticket, 3 exam, 4 results) and the seconds until it.
     */
    private static List<JsonObject> examsComing(Call c, JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        long now = Store.now();
        for (JsonObject r : Store.where("reminders", x -> str(me, "id").equals(str(x, "user_id"))
                && (c.p("subject_id").isEmpty() || c.p("subject_id").equals(str(x, "subject_id"))))) {
            JsonObject next = null;
            List<JsonObject> dates = new ArrayList<>(List.of(obj("type", 1, "time", num(r, "apply_begin"), "subject_name", str(r, "subject_name")),
                    obj("type", 2, "time", num(r, "print_begin"), "subject_name", str(r, "subject_name")),
                    obj("type", 4, "time", num(r, "query_time"), "subject_name", str(r, "subject_name"))));
            if (r.has("exam_time_list")) {
                for (com.google.gson.JsonElement e : r.getAsJsonArray("exam_time_list")) {
                    dates.add(obj("type", 3, "time", num(e.getAsJsonObject(), "exam_begin"), "subject_name", str(e.getAsJsonObject(), "subject_name")));
                }
            }
            for (JsonObject d : dates) if (num(d, "time") > now && (next == null || num(d, "time") < num(next, "time"))) next = d;
            if (next != null) out.add(obj("type", num(next, "type"), "subject_name", str(next, "subject_name"), "remain_sec", num(next, "time") - now));
        }
        return out;
    }

    /** TodayLearn: the user's seconds of study today, the rooms, replays, chapters and recordings played, the questions done. */
    private static JsonObject today(String userId) {
        java.time.LocalDate day = java.time.LocalDate.now();
        List<String> played = new ArrayList<>();
        int[] counts = new int[4];
        for (JsonObject p : Store.where("progress", r -> userId.equals(str(r, "user_id")) && Reports.onDay(r, "enter_time", day))) {
            JsonObject live = Store.find("lives", "room_id", str(p, "room_id"));
            String key = str(p, "kind") + str(p, "chapter_id") + str(p, "room_id") + str(p, "record_id");
            if (played.contains(key)) continue;
            played.add(key);
            counts[live != null ? num(live, "is_live") == 1 ? 0 : 1 : "recording".equals(str(p, "kind")) ? 3 : 2]++;
        }
        return obj("total", Reports.seconds(userId, r -> Reports.onDay(r, "enter_time", day)), "live_count", counts[0], "vod_count", counts[1],
                "chapter_count", counts[2], "recording_count", counts[3],
                "question_count", Reports.answered(userId, s -> Reports.onDay(s, "submit_time", day))[0]);
    }

    private static Object open(Call c, String kind) throws ApiServer.ApiError {
        JsonObject me = c.user();
        String id = c.any("source_id", "ebook_id");
        Store.table("opened").removeIf(r -> str(me, "id").equals(str(r, "user_id")) && kind.equals(str(r, "kind")) && id.equals(str(r, "source_id")));
        JsonObject chapter = Store.byId("chapters", id);
        JsonObject book = Store.byId("books", id);
        JsonObject course = chapter == null ? null : Store.byId("courses", str(chapter, "course_id"));
        Store.insert("opened", obj("user_id", str(me, "id"), "kind", kind, "source_id", id, "source_type", c.p("source_type"),
                "file_type", c.p("file_type"), "course_id", id, "course_name", chapter != null ? str(chapter, "name") : str(book, "name"),
                "subject_id", course != null ? str(course, "subject_id") : str(book, "subject_id"),
                "file_url", chapter != null ? str(chapter, "lecture_pdf_url") : str(book, "book_url"), "file_status", 1,
                "is_vip", book == null ? 0 : num(book, "book_type") == 2 ? 1 : 0, "course_type", 1,
                "enter_time", c.p("enter_time").isEmpty() ? Store.now() : Long.parseLong(c.p("enter_time"))));
        return "";
    }

    private static JsonObject opened(Call c, String kind) throws ApiServer.ApiError {
        JsonObject me = c.user();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : Store.where("opened", x -> str(me, "id").equals(str(x, "user_id")) && kind.equals(str(x, "kind")))) {
            JsonObject row = r.deepCopy();
            row.addProperty("subject_name", str(Store.byId("subjects", str(r, "subject_id")), "name"));
            out.add(0, row);
        }
        return obj("list", c.page(out));
    }

    private static List<JsonObject> books(Call c, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : rows) {
            if (!c.p("subject_id").isEmpty() && !c.p("subject_id").equals(str(b, "subject_id"))) continue;
            out.add(book(c.userOrNull(), b));
        }
        return c.page(out);
    }

    /** BookItem with whether the user may read it (has_buy) and has it among favourites (source_type 4). */
    private static JsonObject book(JsonObject me, JsonObject row) {
        JsonObject b = row.deepCopy();
        boolean open = num(row, "book_type") != 2 || me != null && Shop.owns(me, "vip", str(row, "course_id"));
        b.addProperty("has_buy", open ? 1 : 0);
        if (!open) b.addProperty("book_url", "");
        b.addProperty("is_favorite", me != null && Social.favoriteId(str(me, "id"), "4", str(row, "id")) > 0 ? 1 : 0);
        return b;
    }
}
