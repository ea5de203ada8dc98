// Stand-in for the app's API server: notices, private messages, medals, daily tasks and check-in, exam reminders, articles.
package com.obvanix.app.account.server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.obvanix.app.account.server.Api.need;
import static com.obvanix.app.account.server.Api.on;
import static com.obvanix.app.account.server.Store.num;
import static com.obvanix.app.account.server.Store.obj;
import static com.obvanix.app.account.server.Store.str;

/** Per-user reads and deletions of notices, the user's messages (sent over the socket), medals, tasks and reminders. */
final class Notices {
    private Notices() {
    }

    static void register() {
        // a notice without user_id goes to everyone; notice_states keep each user's reads and deletions
        on("getNotice_list", c -> {
            JsonObject me = c.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : Store.where("notices", r -> str(r, "user_id") == null || str(me, "id").equals(str(r, "user_id")))) {
                JsonObject state = state(me, n);
                if (num(state, "deleted") == 1) continue;
                JsonObject row = Store.without(n, "user_id");
                row.addProperty("has_read", num(state, "read"));
                state.addProperty("read", 1);
                out.add(0, row);
            }
            return c.page(out);
        });
        on("delete_notice", c -> {
            JsonObject me = c.user();
            for (JsonObject n : Store.where("notices", r -> str(r, "user_id") == null || str(me, "id").equals(str(r, "user_id")))) {
                if ("1".equals(c.p("del_all")) || c.p("id").equals(str(n, "id"))) state(me, n).addProperty("deleted", 1);
            }
            return "";
        });

        // private messages: a group is a conversation of two users; im.send over the socket adds to it
        on("getImGroup_list", c -> {
            JsonObject me = c.user();
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject m : Store.where("messages", r -> str(me, "id").equals(str(r, "sender_id")) || str(me, "id").equals(str(r, "receiver_id")))) {
                if (str(m, "group_id") == null || num(m, "deleted_by_" + str(me, "id")) == 1) continue;
                String other = str(me, "id").equals(str(m, "sender_id")) ? str(m, "receiver_id") : str(m, "sender_id");
                JsonObject u = Store.byId("users", other);
                // a private chat (type 0, group_type 0) and both its users
                JsonObject g = groups.computeIfAbsent(str(m, "group_id"), k -> obj("id", k, "name", str(u, "nickname"),
                        "avatar_url", str(u, "avatar_url"), "user_ids", str(me, "id") + "," + other, "unread_cnt", 0, "group_type", 0, "type", 0,
                        "users", List.of(Social.userInfo(me, me), Social.userInfo(u, me))));
                g.addProperty("last_message", str(m, "msg_content"));
                g.addProperty("last_message_type", num(m, "msg_type"));
                g.addProperty("last_message_time", num(m, "send_time"));
                if (str(me, "id").equals(str(m, "receiver_id")) && num(m, "is_read") == 0) g.addProperty("unread_cnt", num(g, "unread_cnt") + 1);
            }
            return c.page(new ArrayList<>(groups.values()));
        });
        on("getImMsg_list", c -> {
            JsonObject me = c.user();
            List<JsonObject> out = new ArrayList<>();
            List<String> users = new ArrayList<>();
            long before = c.i("offset_time", 0) <= 0 ? Long.MAX_VALUE : c.i("offset_time", 0);
            for (JsonObject m : Store.where("messages", r -> c.p("group_id").equals(str(r, "group_id")))) {
                if (!str(me, "id").equals(str(m, "sender_id")) && !str(me, "id").equals(str(m, "receiver_id"))) {
                    throw new ApiServer.ApiError(404, "会话不存在");
                }
                if (str(me, "id").equals(str(m, "receiver_id"))) m.addProperty("is_read", 1);
                if (num(m, "send_time") >= before) continue;
                out.add(obj("id", str(m, "id"), "group_id", str(m, "group_id"), "sender_id", str(m, "sender_id"),
                        "message", str(m, "msg_content"), "message_type", num(m, "msg_type"), "message_length", num(m, "msg_length"),
                        "extra_data", obj("img_width", num(m, "img_width"), "img_height", num(m, "img_height")), "create_time", num(m, "send_time")));
                if (!users.contains(str(m, "sender_id"))) users.add(str(m, "sender_id"));
            }
            JsonObject infos = new JsonObject();
            for (String id : users) infos.add(id, Social.userInfo(Store.byId("users", id), me));
            int limit = c.i("limit", 20);
            return obj("list", out.subList(Math.max(0, out.size() - limit), out.size()), "users", infos);
        });
        on("delete_private", c -> {
            String me = c.userId();
            for (JsonObject m : Store.where("messages", r -> c.p("group_id").equals(str(r, "group_id")))) m.addProperty("deleted_by_" + me, 1);
            return "";
        });
        on("ignore_unread", c -> {
            String me = c.userId();
            for (JsonObject m : Store.where("messages", r -> me.equals(str(r, "receiver_id")))) m.addProperty("is_read", 1);
            return "";
        });

        // medals: "medals" are the kinds, "user_medals" those a user holds; one may be worn (use_choice 1)
        on("medal_list", c -> {
            String user = c.p("person_id").isEmpty() ? c.userId() : c.p("person_id");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject held : Store.where("user_medals", r -> user.equals(str(r, "user_id")))) {
                JsonObject m = Store.byId("medals", str(held, "medal_id"));
                out.add(obj("medal_id", str(m, "id"), "name", str(m, "name"), "img_url", str(m, "img_url"), "order_num", num(m, "order_num"),
                        "is_prize", 0, "use_choice", num(held, "use_choice"), "expire_time", num(held, "expire_time")));
            }
            return obj("list", out);
        });
        on("set_default_medal", c -> {
            JsonObject me = c.user();
            JsonObject medal = need("medals", c.p("medal_id"));
            List<JsonObject> mine = Store.where("user_medals", r -> str(me, "id").equals(str(r, "user_id")));
            if (mine.stream().noneMatch(r -> str(medal, "id").equals(str(r, "medal_id")))) throw new ApiServer.ApiError(16, "您还未获得该勋章");
            for (JsonObject r : mine) r.addProperty("use_choice", str(medal, "id").equals(str(r, "medal_id")) ? 1 : 0);
            me.addProperty("medal_url", str(medal, "img_url"));
            return "";
        });

        // daily tasks: progress_status 0 to do, 1 done (reward waiting), 2 rewarded
        on("task_list", c -> {
            JsonObject me = c.user();
            List<JsonObject> tasks = new ArrayList<>();
            int rewarded = 0, diamonds = 0, canReward = 0;
            for (JsonObject t : Store.table("tasks")) {
                JsonObject ut = userTask(me, t);
                JsonObject item = t.deepCopy();
                item.addProperty("user_task_id", str(ut, "id"));
                item.addProperty("progress_status", num(ut, "progress_status"));
                item.addProperty("button_lable", new String[]{"去完成", "领取", "已领取"}[num(ut, "progress_status")]);
                tasks.add(item);
                if (num(ut, "progress_status") == 2) {
                    rewarded++;
                    diamonds += num(t, "diamond_cnt");
                }
                if (num(ut, "progress_status") == 1) canReward++;
            }
            return obj("total_rewarded_cnt", rewarded, "total_rewarded_diamond_amount", diamonds, "today_rewarded_cnt", rewarded,
                    "today_can_reward_cnt", canReward, "task_list", tasks);
        });
        on("acceptReward", c -> {
            JsonObject me = c.user();
            JsonObject ut = need("user_tasks", c.p("user_task_id"));
            if (!str(me, "id").equals(str(ut, "user_id"))) throw new ApiServer.ApiError(404, "任务不存在");
            if (num(ut, "progress_status") == 0) throw new ApiServer.ApiError(17, "任务还未完成");
            if (num(ut, "progress_status") == 2) throw new ApiServer.ApiError(17, "奖励已领取");
            JsonObject t = Store.byId("tasks", str(ut, "task_id"));
            ut.addProperty("progress_status", 2);
            me.addProperty("diamond", num(me, "diamond") + num(t, "diamond_cnt"));
            return obj("reward_type", 1, "diamond_cnt", num(t, "diamond_cnt"), "medal_name", "", "medal_img_url", "");
        });
        on("getlogintaskdata", c -> {
            JsonObject me = c.user();
            // the days of this month the user came (task_time yyyyMMdd), each signed; the month's login-days tasks
            String month = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE).substring(0, 6);
            List<JsonObject> days = new ArrayList<>();
            for (JsonObject d : Store.where("login_days", r -> str(me, "id").equals(str(r, "user_id")) && str(r, "day").startsWith(month))) {
                days.add(obj("task_time", str(d, "day"), "user_task_id", "0", "progress_status", 2));
            }
            List<JsonObject> tasks = new ArrayList<>();
            for (JsonObject t : Store.where("tasks", r -> num(r, "need_days") > 0)) {
                JsonObject item = t.deepCopy();
                JsonObject ut = userTask(me, t);
                if (num(ut, "progress_status") == 0 && days.size() >= num(t, "need_days")) ut.addProperty("progress_status", 1);
                item.addProperty("user_task_id", str(ut, "id"));
                item.addProperty("progress_status", num(ut, "progress_status"));
                tasks.add(item);
            }
            return obj("month_login_detail", days, "month_login_task", tasks);
        });
        // check-in: once a day; completes the check-in task
        on("daka_in", c -> {
            JsonObject me = c.user();
            long today = Store.now() / 86400 * 86400;
            if (Store.where("clock_ins", r -> str(me, "id").equals(str(r, "user_id")) && num(r, "day_time") == today).isEmpty()) {
                Store.insert("clock_ins", obj("user_id", str(me, "id"), "day_time", today));
                for (JsonObject t : Store.where("tasks", r -> "daka".equals(str(r, "kind")))) {
                    JsonObject ut = userTask(me, t);
                    if (num(ut, "progress_status") == 0) ut.addProperty("progress_status", 1);
                }
            }
            return List.of("打卡成功", "已连续打卡" + Store.where("clock_ins", r -> str(me, "id").equals(str(r, "user_id"))).size() + "天");
        });
        on("getclockindata", c -> {
            JsonObject me = c.user();
            int total = Catalog.learnedSeconds(me, "user_id", str(me, "id"));
            int answers = 0;
            for (JsonObject s : Store.where("submissions", r -> str(me, "id").equals(str(r, "user_id")))) answers += num(s, "finish_cnt");
            return obj("all_learn_duration_sum", total, "all_answer_cnt_sum", answers, "today_learn_duration_sum", total,
                    "today_answer_cnt_sum", answers, "clock_in_cnt", Store.where("clock_ins", r -> str(me, "id").equals(str(r, "user_id"))).size(),
                    "xcx_qr_url", "", "background_pic", ApiServer.image("daka_bg"));
        });

        // exam reminders (Schedule)
        on("years_list", c -> {
            String me = c.userId();
            return obj("list", Store.where("reminders", x -> me.equals(str(x, "user_id"))).stream().map(x -> str(x, "year")).distinct().sorted().collect(java.util.stream.Collectors.toList()));
        });
        on("getreminder_list", c -> {
            String me = c.userId();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : Store.where("reminders", x -> me.equals(str(x, "user_id")) && (c.p("year").isEmpty() || c.p("year").equals(str(x, "year"))))) {
                JsonObject row = r.deepCopy();
                // past once its last date (of those set) is
                long last = 0;
                for (String f : new String[]{"apply_end", "print_end", "query_time"}) last = Math.max(last, num(r, f));
                for (com.google.gson.JsonElement e : r.getAsJsonArray("exam_time_list")) last = Math.max(last, num(e.getAsJsonObject(), "exam_begin"));
                row.addProperty("expired", last < Store.now() ? 1 : 0);
                out.add(row);
            }
            return obj("list", c.page(out));
        });
        on("edit_reminder", c -> {
            String me = c.userId();
            JsonObject row = c.p("id").isEmpty() || c.p("id").equals("0") ? Store.insert("reminders", obj("user_id", me)) : need("reminders", c.p("id"));
            if (!me.equals(str(row, "user_id"))) throw new ApiServer.ApiError(404, "提醒不存在");
            // the form sends only the dates that are set: the others are left out, as unset
            for (String f : new String[]{"subject_id", "province_id", "year", "apply_begin", "apply_end", "print_begin", "print_end", "query_time"}) {
                if (c.p(f).isEmpty()) row.remove(f);
                else row.addProperty(f, c.p(f));
            }
            row.add("exam_time_list", c.p("exam_time_list").isEmpty() ? new com.google.gson.JsonArray() : com.google.gson.JsonParser.parseString(c.p("exam_time_list")));
            JsonObject subject = Store.byId("subjects", c.p("subject_id"));
            row.addProperty("subject_name", str(subject, "name"));
            JsonObject area = Store.find("areas", "province_id", c.p("province_id"));
            row.addProperty("province_name", area == null ? "" : str(area, "province"));
            return "";
        });
        on("delete_reminder", c -> {
            String me = c.userId();
            Store.table("reminders").removeIf(r -> me.equals(str(r, "user_id")) && c.p("id").equals(str(r, "id")));
            return "";
        });
        on("get_reminder", c -> obj("list", Api.filter(c, "exam_notes", "subject_id")));
        // service reminders (学管提醒) are each addressed to one user
        on("get_user_remind_list", c -> {
            String me = c.userId();
            return obj("list", c.page(Store.where("service_reminders", r -> me.equals(str(r, "user_id")))));
        });

        // articles and agreements
        on("get_article_info", c -> need("articles", c.p("id")));
        on("get_annouce_list", c -> c.page(Api.filter(c, "announces", "course_id")));
        // an announcement's detail is its article, which the app opens by id
        on("get_annouce_detail", c -> need("articles", str(need("announces", c.p("courseNotice_id")), "articleId")));
        on("get_annouce_unread_count", c -> obj("count", Api.filter(c, "announces", "course_id").size()));
        // the address of the agreement's page, which the app opens
        on("zhucexieyi", c -> ApiServer.page("agreement"));
    }

    private static JsonObject state(JsonObject me, JsonObject notice) {
        for (JsonObject s : Store.where("notice_states", r -> str(me, "id").equals(str(r, "user_id")) && str(notice, "id").equals(str(r, "notice_id")))) return s;
        return Store.insert("notice_states", obj("user_id", str(me, "id"), "notice_id", str(notice, "id"), "read", 0, "deleted", 0));
    }

    private static JsonObject userTask(JsonObject me, JsonObject task) {
        for (JsonObject r : Store.where("user_tasks", x -> str(me, "id").equals(str(x, "user_id")) && str(task, "id").equals(str(x, "task_id")))) return r;
        return Store.insert("user_tasks", obj("user_id", str(me, "id"), "task_id", str(task, "id"), "progress_status", 0));
    }

    /** A day the user came to the app (logged in, or started it logged in), kept once a day as yyyyMMdd. */
    static void loginDay(JsonObject user) {
        String day = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        if (Store.where("login_days", r -> str(user, "id").equals(str(r, "user_id")) && day.equals(str(r, "day"))).isEmpty()) {
            Store.insert("login_days", obj("user_id", str(user, "id"), "day", day));
        }
    }
}
