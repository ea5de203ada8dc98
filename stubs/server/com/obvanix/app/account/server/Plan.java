// Stand-in for the app's API server: the study plan made from the user's VIP packages, and their homework.
package com.obvanix.app.account.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.obvanix.app.account.server.Api.on;
import static com.obvanix.app.account.server.Store.num;
import static com.obvanix.app.account.server.Store.obj;
import static com.obvanix.app.account.server.Store.str;

/**
 * A plan node is a thing to do from a bought package: 1 mock exam, 10 live, 20 replay, 30 recorded chapter, 40 a
 * room's homework, 45 a chapter's homework (questions with room_id / record_id). Its state comes from the user's
 * progress and submissions. A day's plan ("plan_days") is fixed at its first request from the nodes not yet done,
 * split into three strategies by the daily time the user allots; "plan_configs" keeps the user's settings per subject.
 */
final class Plan {
    private static final String[] STRATEGIES = {"轻松学", "标准学", "冲刺学"};

    private Plan() {
    }

    static void register() {
        on("studyplan_plandetail", c -> {
            JsonObject me = c.user();
            String subject = c.p("subject_id");
            JsonObject config = config(me, subject);
            int status = status(me, subject);
            JsonObject day = status == 1 ? today(me, subject, config) : null;
            if (status == 1 && day.getAsJsonArray("node_ids").size() == 0) status = -4;
            List<JsonObject> nodes = day == null ? List.of() : nodes(me, day);
            JsonArray strategies = new JsonArray();
            for (int type = 1; day != null && type <= STRATEGIES.length; type++) strategies.add(strategy(me, day, nodes, config, type));
            List<JsonObject> review = new ArrayList<>();
            for (JsonObject d : days(me, subject)) {
                if (!d.equals(day) && rate(nodes(me, d)) < 100) review.add(obj("id", str(d, "id"), "plan_date", str(d, "plan_date"), "top_subject_id", subject));
            }
            List<String> practice = new ArrayList<>();
            if (!Store.where("questions", r -> subject.equals(str(r, "subject_id")) && num(r, "frequency") >= 3).isEmpty()) practice.add("6");
            if (!Store.where("wrong_questions", r -> str(me, "id").equals(str(r, "user_id")) && subject.equals(str(r, "subject_id"))).isEmpty()) practice.add("7");
            return obj("plan_status", status, "exam_start_date", examDate(me, subject), "plan_create_time", day == null ? 0 : num(day, "create_time"),
                    "plan_date", LocalDate.now().toString(), "stat", obj("total", total(me, subject), "today", statToday(nodes)),
                    "strategy_list", strategies, "node_list", nodes, "review_suggest", review, "homework_suggest_btn_types", practice,
                    "qa_list", List.of(), "study_plan_html_url", "", "learn_mode", num(config, "learn_mode"),
                    "init_config", num(config, "learn_mode") == 0 ? allotConfig() : null);
        });
        on("studyplan_choiceStrategy", c -> {
            JsonObject config = config(c.user(), c.p("subject_id"));
            int type = c.i("type", 0);
            if (type < 1 || type > STRATEGIES.length) throw new ApiServer.ApiError(1, "学习策略不存在");
            config.addProperty("strategy", type);
            return "";
        });
        // the next node not in today's plan
        on("studyplan_recommendmore", c -> {
            JsonObject me = c.user();
            JsonObject config = config(me, c.p("subject_id"));
            JsonObject day = today(me, c.p("subject_id"), config);
            for (JsonObject n : all(me, config)) {
                if (!day.getAsJsonArray("node_ids").contains(n.get("id")) && num(n, "is_finished") == 0) return obj("node_list", List.of(n));
            }
            return obj("node_list", List.of());
        });
        on("studyplan_getconfig", c -> configBean(c.user(), config(c.user(), c.p("subject_id"))));
        on("studyplan_editConfig", c -> {
            JsonObject me = c.user();
            JsonObject config = config(me, c.p("subject_id"));
            int mode = c.i("learn_mode", num(config, "learn_mode"));
            if (mode != 1 && mode != 2) throw new ApiServer.ApiError(1, "请选择听课顺序");
            config.addProperty("learn_mode", mode);
            for (String f : new String[]{"allot_time_workday", "allot_time_weekend", "need_vod", "need_recording"}) {
                if (!c.p(f).isEmpty()) config.addProperty(f, c.i(f, 0));
            }
            for (String f : new String[]{"select_vip_ids", "select_subject_ids"}) {
                if (!c.p(f).isEmpty()) config.add(f, Store.toJson(List.of(c.p(f).split(","))));
            }
            // today's plan is made again with the new settings
            String subject = c.p("subject_id"), date = LocalDate.now().toString();
            Store.table("plan_days").removeIf(d -> str(me, "id").equals(str(d, "user_id")) && subject.equals(str(d, "subject_id")) && date.equals(str(d, "plan_date")));
            return configBean(me, config);
        });
        on("studyplan_editremindtime", c -> {
            JsonObject config = config(c.user(), c.p("subject_id"));
            int hour = c.i("remind_hour", -1), minute = c.i("remind_minute", -1);
            if (c.i("is_remind", 0) == 1 && (hour < 0 || hour > 23 || minute < 0 || minute > 59)) throw new ApiServer.ApiError(1, "请选择提醒时间");
            config.addProperty("is_remind", c.i("is_remind", 0));
            config.addProperty("remind_hour", hour);
            config.addProperty("remind_minute", minute);
            return obj("result", c.i("is_remind", 0) == 1 ? String.format("每天%02d:%02d提醒", hour, minute) : "已关闭提醒");
        });
        on("studyplan_getHistroyList", c -> {
            JsonObject me = c.user();
            String month = String.format("%04d-%02d", c.i("year", 0), c.i("month", 0));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : days(me, c.p("subject_id"))) {
                if (str(d, "plan_date").startsWith(month)) {
                    out.add(obj("id", str(d, "id"), "top_subject_id", str(d, "subject_id"), "plan_date", str(d, "plan_date"),
                            "finish_rate", String.valueOf(rate(nodes(me, d)))));
                }
            }
            return obj("list", out);
        });
        on("studyplan_getplanhistroydetail", c -> {
            JsonObject me = c.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : days(me, c.p("subject_id"))) {
                if (!c.p("date").equals(str(d, "plan_date"))) continue;
                for (JsonObject n : nodes(me, d)) {
                    JsonObject h = n.deepCopy();
                    h.addProperty("tips", "");
                    out.add(h);
                }
            }
            return obj("node_list", out);
        });
        on("studyplan_planstatinfo", c -> {
            JsonObject me = c.user();
            String subject = c.p("subject_id");
            List<JsonObject> done = new ArrayList<>();
            int dayTotal = 0, dayJoin = 0, watched = 0;
            for (JsonObject d : days(me, subject)) {
                List<JsonObject> nodes = nodes(me, d);
                done.addAll(nodes);
                dayTotal++;
                if (nodes.stream().anyMatch(n -> num(n, "is_finished") == 1)) dayJoin++;
            }
            for (JsonObject n : done) watched += num(n, "learn_second");
            JsonObject rates = obj("mock", typeRate(done, 1), "live", typeRate(done, 10), "vod", typeRate(done, 20),
                    "recording", typeRate(done, 30), "homework", (typeRate(done, 40) + typeRate(done, 45)) / 2);
            int finished = (int) done.stream().filter(n -> num(n, "is_finished") == 1).count();
            List<JsonObject> subjects = new ArrayList<>();
            for (JsonObject v : Store.table("vips")) {
                JsonObject s = Store.byId("subjects", str(v, "subject_id"));
                JsonObject item = obj("id", str(s, "id"), "short_name", str(s, "name"));
                if (Shop.owns(me, "vip", str(v, "id")) && !subjects.contains(item)) subjects.add(item);
            }
            return obj("score", String.valueOf(rate(done)), "join_rate", rates, "node_total", done.size(), "node_done", finished,
                    "day_total", dayTotal, "day_join", dayJoin, "live_total", done.stream().filter(n -> num(n, "source_type") == 10).count(),
                    "live_join", done.stream().filter(n -> num(n, "source_type") == 10 && num(n, "is_finished") == 1).count(),
                    "finish_rate", rate(done), "avg_watch_second", dayTotal == 0 ? 0 : watched / dayTotal, "subject_list", subjects);
        });
        on("studyplan_summary", c -> {
            JsonObject me = c.user();
            String subject = c.p("subject_id");
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject d : days(me, subject)) all.addAll(nodes(me, d));
            int seconds = 0, questions = 0;
            for (JsonObject n : all) seconds += num(n, "seconds");
            for (JsonObject s : Store.where("submissions", r -> str(me, "id").equals(str(r, "user_id")) && subject.equals(str(r, "subject_id")))) {
                questions += num(s, "finish_cnt");
            }
            return obj("plan_status", status(me, subject), "node_total_count", all.size(),
                    "node_finish_count", all.stream().filter(n -> num(n, "is_finished") == 1).count(),
                    "mock_count", String.valueOf(all.stream().filter(n -> num(n, "source_type") == 1).count()),
                    "course_count", String.valueOf(all.stream().filter(n -> num(n, "source_type") >= 10 && num(n, "source_type") <= 30).count()),
                    "class_hour", String.valueOf(Math.round(seconds / 360f) / 10f),
                    "homework_count", String.valueOf(all.stream().filter(n -> num(n, "source_type") >= 40).count()),
                    "question_small_count", String.valueOf(questions));
        });

        // homework: the questions of a bought package's replays and recorded chapters
        on("homework_vip_list", c -> {
            JsonObject me = c.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : Store.where("vips", r -> Shop.owns(me, "vip", str(r, "id")) && (c.p("subject_id").isEmpty() || c.p("subject_id").equals(str(r, "subject_id"))))) {
                List<JsonObject> work = homework(me, List.of(v));
                long done = work.stream().filter(n -> num(n, "is_finished") == 1).count();
                out.add(obj("id", str(v, "id"), "title", str(v, "title"), "is_valid", num(v, "expire_time") > Store.now() ? 1 : 0,
                        "unfished_count", String.valueOf(work.size() - done), "finished_count", String.valueOf(done)));
            }
            return out;
        });
        on("homework_vip_detial_unfinished_list", c -> {
            JsonObject me = c.user();
            List<JsonObject> recordings = new ArrayList<>(), vods = new ArrayList<>();
            for (JsonObject n : homework(me, List.of(ownedVip(c)))) {
                if (num(n, "is_finished") == 1) continue;
                JsonObject e = n.getAsJsonObject("extra_data");
                if (num(n, "source_type") == 45) {
                    recordings.add(obj("source_id", str(n, "source_id"), "source_title", str(n, "name"), "video_duration", num(e, "video_duration"),
                            "teacher_id", str(n, "teacher_id"), "teacher_name", str(e, "teacher_user_nickname"), "submit_id", str(e, "homework_unfinish_submit_id"),
                            "last_small_id", str(n, "last_small_id")));
                } else {
                    vods.add(obj("source_id", str(n, "source_id"), "source_title", str(n, "name"), "begin_time", num(e, "begin_time"),
                            "end_time", num(e, "end_time"), "teacher_id", str(n, "teacher_id"), "teacher_name", str(e, "anchor_name"),
                            "submit_id", str(e, "homework_unfinish_submit_id"), "last_small_id", str(n, "last_small_id")));
                }
            }
            return obj("recording_list", recordings, "vod_list", vods);
        });
        on("homework_vip_detial_finished_list", c -> {
            JsonObject me = c.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : homework(me, List.of(ownedVip(c)))) {
                JsonObject s = lastSubmission(me, n, 1);
                if (s == null) continue;
                JsonObject e = n.getAsJsonObject("extra_data");
                out.add(obj("source_id", str(n, "source_id"), "source_type", num(n, "source_type") == 40 ? "1" : "2", "source_title", str(n, "name"),
                        "teacher_id", str(n, "teacher_id"), "teacher_name", num(n, "source_type") == 40 ? str(e, "anchor_name") : str(e, "teacher_user_nickname"),
                        "submit_id", str(s, "id"), "last_small_id", str(s, "last_small_id"), "finish_time", num(s, "submit_time"),
                        "right_rate", num(s, "question_cnt") == 0 ? "0" : String.valueOf(num(s, "right_cnt") * 100 / num(s, "question_cnt")),
                        "diamond_amount", 0));
            }
            return c.page(out);
        });
        // homework not yet handed in, in the subject: the bought packages' first, then the free courses'
        on("homework_recommend_list", c -> {
            JsonObject me = c.user();
            List<JsonObject> vips = Store.where("vips", r -> Shop.owns(me, "vip", str(r, "id")) && (c.p("subject_id").isEmpty() || c.p("subject_id").equals(str(r, "subject_id"))));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : homework(me, vips)) {
                if (num(n, "is_finished") == 1) continue;
                JsonObject e = n.getAsJsonObject("extra_data");
                out.add(obj("source_id", str(n, "source_id"), "source_type", num(n, "source_type") == 40 ? 1 : 2, "source_title", str(n, "name"),
                        "teacher_id", str(n, "teacher_id"), "teacher_name", num(n, "source_type") == 40 ? str(e, "anchor_name") : str(e, "teacher_user_nickname"),
                        "submit_id", str(e, "homework_unfinish_submit_id"), "last_small_id", str(n, "last_small_id")));
            }
            return c.page(out);
        });
    }

    /** Homework of the user's bought packages not yet handed in. */
    static int openHomework(JsonObject me) {
        int open = 0;
        for (JsonObject n : homework(me, Store.where("vips", r -> Shop.owns(me, "vip", str(r, "id"))))) if (num(n, "is_finished") == 0) open++;
        return open;
    }

    /** Nodes planned for the user in the subject so far, and how many are done. */
    static int[] counts(JsonObject me, String subject) {
        int[] out = new int[2];
        for (JsonObject d : days(me, subject)) {
            for (JsonObject n : nodes(me, d)) {
                out[0]++;
                out[1] += num(n, "is_finished");
            }
        }
        return out;
    }

    private static JsonObject ownedVip(Call c) throws ApiServer.ApiError {
        JsonObject v = Api.need("vips", c.p("course_id"));
        if (!Shop.owns(c.user(), "vip", str(v, "id"))) throw new ApiServer.ApiError(7, "您还未购买该课程");
        return v;
    }

    /** -2 no bought package in the subject, -3 the disclaimer not yet accepted, else 1. */
    private static int status(JsonObject me, String subject) {
        if (Store.where("vips", r -> subject.equals(str(r, "subject_id")) && Shop.owns(me, "vip", str(r, "id"))).isEmpty()) return -2;
        return num(me, "studyplan_disclaimer_" + subject) == 1 ? 1 : -3;
    }

    static JsonObject config(JsonObject me, String subject) {
        for (JsonObject r : Store.where("plan_configs", x -> str(me, "id").equals(str(x, "user_id")) && subject.equals(str(x, "subject_id")))) return r;
        JsonObject allot = allotConfig();
        return Store.insert("plan_configs", obj("user_id", str(me, "id"), "subject_id", subject, "select_vip_ids", List.of(),
                "select_subject_ids", List.of(subject), "is_remind", 0, "remind_hour", -1, "remind_minute", -1, "learn_mode", 0,
                "allot_time_workday", str(allot.getAsJsonArray("allot_time_workday").get(0).getAsJsonObject(), "v"),
                "allot_time_weekend", str(allot.getAsJsonArray("allot_time_weekend").get(0).getAsJsonObject(), "v"),
                "need_vod", 1, "need_recording", 1, "strategy", 2));
    }

    /** The daily study times the user may choose from (InitConfig), from the seed's app_config. */
    private static JsonObject allotConfig() {
        return Store.table("app_config").get(0).getAsJsonObject("plan_allot_time").deepCopy();
    }

    /** PlanStudyConfig: the settings with the user's packages in the subject to choose from. */
    private static JsonObject configBean(JsonObject me, JsonObject config) {
        JsonObject bean = Store.without(config, "user_id", "subject_id", "strategy", "id");
        List<JsonObject> vips = new ArrayList<>();
        List<String> selected = new ArrayList<>();
        for (JsonElement e : config.getAsJsonArray("select_subject_ids")) selected.add(e.getAsString());
        for (JsonObject v : Store.where("vips", r -> Shop.owns(me, "vip", str(r, "id")))) {
            JsonObject s = Store.byId("subjects", str(v, "subject_id"));
            vips.add(obj("id", str(v, "id"), "title", str(v, "title"),
                    "subjects", List.of(obj("id", str(s, "id"), "name", str(s, "name"), "isSelect", selected.contains(str(s, "id"))))));
        }
        if (config.getAsJsonArray("select_vip_ids").size() == 0) {
            List<String> ids = new ArrayList<>();
            for (JsonObject v : vips) ids.add(str(v, "id"));
            bean.add("select_vip_ids", Store.toJson(ids));
        }
        bean.add("vip_list", Store.toJson(vips));
        bean.add("allot_time_config", allotConfig());
        return bean;
    }

    /** Every node of the packages the config selects, in the order of the learn mode (2: by time, else by course). */
    private static List<JsonObject> all(JsonObject me, JsonObject config) {
        List<String> vipIds = new ArrayList<>(), subjects = new ArrayList<>();
        for (JsonElement e : config.getAsJsonArray("select_vip_ids")) vipIds.add(e.getAsString());
        for (JsonElement e : config.getAsJsonArray("select_subject_ids")) subjects.add(e.getAsString());
        List<JsonObject> vips = Store.where("vips", r -> Shop.owns(me, "vip", str(r, "id")) && subjects.contains(str(r, "subject_id"))
                && (vipIds.isEmpty() || vipIds.contains(str(r, "id"))));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : vips) {
            for (JsonObject m : Store.where("mocks", r -> str(v, "id").equals(str(r, "course_id")))) out.add(mockNode(me, v, m));
            for (JsonObject l : Store.table("lives")) {
                if (!listed(v, "room_ids", str(l, "room_id"))) continue;
                if (num(l, "is_live") == 1 || num(config, "need_vod") == 1) out.add(roomNode(me, v, l, num(l, "is_live") == 1 ? 10 : 20));
            }
            if (num(config, "need_recording") == 1) {
                for (JsonObject ch : chapters(v)) out.add(chapterNode(me, v, ch, 30));
            }
        }
        out.addAll(homework(me, vips));
        if (num(config, "learn_mode") == 2) out.sort(Comparator.comparingLong(n -> num(n.getAsJsonObject("extra_data"), "begin_time")));
        return out;
    }

    /** Homework nodes (40 a room's, 45 a chapter's) of the packages. */
    private static List<JsonObject> homework(JsonObject me, List<JsonObject> vips) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : vips) {
            for (JsonObject l : Store.table("lives")) {
                if (listed(v, "room_ids", str(l, "room_id")) && !Store.where("questions", q -> str(l, "room_id").equals(str(q, "room_id"))).isEmpty()) {
                    out.add(roomNode(me, v, l, 40));
                }
            }
            for (JsonObject ch : chapters(v)) {
                if (!Store.where("questions", q -> str(ch, "id").equals(str(q, "record_id"))).isEmpty()) out.add(chapterNode(me, v, ch, 45));
            }
        }
        return out;
    }

    private static boolean listed(JsonObject vip, String field, String id) {
        return vip.has(field) && vip.getAsJsonArray(field).contains(new com.google.gson.JsonPrimitive(id));
    }

    private static List<JsonObject> chapters(JsonObject vip) {
        return Store.where("chapters", r -> r.has("video_id") && listed(vip, "course_ids", str(r, "course_id")));
    }

    private static JsonObject node(JsonObject vip, int type, String sourceId, String title, String name, int seconds, int learned, JsonObject extra) {
        JsonObject subject = Store.byId("subjects", str(vip, "subject_id"));
        float ratio = seconds == 0 ? 0 : Math.min(1f, learned / (float) seconds);
        return obj("id", type + "_" + sourceId, "source_id", sourceId, "source_type", type, "finish_ratio", ratio,
                "subject_id", str(vip, "subject_id"), "vip_id", str(vip, "id"), "node_title", title, "is_finished", ratio >= 0.8f ? 1 : 0,
                "subject_short_name", str(subject, "name"), "name", name, "content", str(vip, "title"), "seconds", seconds,
                "learn_second", learned, "extra_data", extra, "tips", List.of());
    }

    /** ExtraBean with every field, the given ones set. */
    private static JsonObject extra(Object... keyValues) {
        JsonObject e = obj("id", "", "room_id", "", "room_name", "", "name", "", "begin_time", 0, "end_time", 0, "exam_begin_time", 0,
                "exam_end_time", 0, "video_duration", 0, "anchor_name", "", "lecture_url", "", "lecture_pdf_url", "", "last_submit_id", "",
                "done_cnt", "0", "can_do", 1, "small_cnt", 0, "teacher_user_nickname", "", "homework_question_cnt", 0,
                "homework_unfinish_submit_id", "", "homework_finish_cnt", 0, "knowledge_list", List.of(), "enter_time", 0, "cur_status", 0);
        JsonObject given = obj(keyValues);
        for (String k : given.keySet()) e.add(k, given.get(k));
        return e;
    }

    /** A mock: cur_status 1 before the exam, 3 while it runs, 4 after it; done once the user handed it in. */
    private static JsonObject mockNode(JsonObject me, JsonObject vip, JsonObject m) {
        long now = Store.now();
        int status = now < num(m, "exam_begin_time") ? 1 : now < num(m, "exam_end_time") ? 3 : 4;
        boolean done = !Store.where("submissions", r -> str(me, "id").equals(str(r, "user_id")) && str(m, "id").equals(str(r, "mock_id"))).isEmpty();
        int seconds = num(Store.byId("papers", str(m, "paper_id")), "exam_duration") * 60;
        return node(vip, 1, str(m, "id"), "模考", str(m, "name"), seconds, done ? seconds : 0, extra("id", str(m, "id"), "name", str(m, "name"),
                "begin_time", num(m, "exam_begin_time"), "exam_begin_time", num(m, "exam_begin_time"), "exam_end_time", num(m, "exam_end_time"),
                "cur_status", status));
    }

    /** A live (10), replay (20) or its homework (40). */
    private static JsonObject roomNode(JsonObject me, JsonObject vip, JsonObject l, int type) {
        String room = str(l, "room_id");
        int seconds = num(l, "end_time") - num(l, "begin_time");
        int learned = Catalog.learnedSeconds(me, "room_id", room);
        JsonObject extra = extra("id", room, "room_id", room, "room_name", str(l, "room_name"), "name", str(l, "room_name"),
                "begin_time", num(l, "begin_time"), "end_time", num(l, "end_time"), "video_duration", seconds, "anchor_name", str(l, "anchor_name"),
                "lecture_url", str(l, "lecture_url") == null ? "" : str(l, "lecture_url"), "enter_time", learned > 0 ? num(l, "begin_time") : 0);
        if (type == 40) return homeworkNode(me, vip, room, "room_id", str(l, "room_name"), str(l, "anchor_id"), extra);
        JsonObject n = node(vip, type, room, type == 10 ? "直播" : "回放", str(l, "room_name"), seconds, learned, extra);
        n.addProperty("teacher_id", str(l, "anchor_id"));
        return n;
    }

    /** A recorded chapter (30) or its homework (45). */
    private static JsonObject chapterNode(JsonObject me, JsonObject vip, JsonObject ch, int type) {
        JsonObject teacher = Store.byId("users", str(ch, "teacher_user_id"));
        int seconds = num(ch, "video_duration");
        JsonObject extra = extra("id", str(ch, "id"), "name", str(ch, "name"), "video_duration", seconds, "lecture_url", str(ch, "lecture_url"),
                "lecture_pdf_url", str(ch, "lecture_pdf_url"), "teacher_user_nickname", str(teacher, "nickname"));
        if (type == 45) return homeworkNode(me, vip, str(ch, "id"), "record_id", str(ch, "name"), str(ch, "teacher_user_id"), extra);
        JsonObject n = node(vip, 30, str(ch, "id"), "录播", str(ch, "name"), seconds, Catalog.learnedSeconds(me, "chapter_id", str(ch, "id")), extra);
        n.addProperty("teacher_id", str(ch, "teacher_user_id"));
        return n;
    }

    private static JsonObject homeworkNode(JsonObject me, JsonObject vip, String sourceId, String field, String name, String teacherId, JsonObject extra) {
        List<JsonObject> questions = Store.where("questions", q -> sourceId.equals(str(q, field)));
        List<JsonObject> points = new ArrayList<>();
        for (JsonObject q : questions) {
            if (q.has("points")) for (JsonElement p : q.getAsJsonArray("points")) if (!points.contains(p.getAsJsonObject())) points.add(p.getAsJsonObject());
        }
        int type = field.equals("room_id") ? 40 : 45;
        JsonObject probe = obj("source_type", type, "source_id", sourceId);
        JsonObject finished = lastSubmission(me, probe, 1), open = lastSubmission(me, probe, 0);
        int doneCount = Store.where("submissions", r -> str(me, "id").equals(str(r, "user_id")) && sourceId.equals(str(r, field)) && num(r, "is_finish") == 1).size();
        extra.addProperty("small_cnt", questions.size());
        extra.addProperty("homework_question_cnt", questions.size());
        extra.addProperty("done_cnt", String.valueOf(doneCount));
        extra.addProperty("homework_finish_cnt", doneCount);
        extra.addProperty("last_submit_id", open == null ? "" : str(open, "id"));
        extra.addProperty("homework_unfinish_submit_id", open == null ? "" : str(open, "id"));
        extra.add("knowledge_list", Store.toJson(points.isEmpty() ? List.of() : List.of(points)));
        JsonObject n = node(vip, type, sourceId, "作业", name, questions.size() * 60, finished == null ? 0 : questions.size() * 60, extra);
        n.addProperty("teacher_id", teacherId);
        n.addProperty("last_small_id", open == null ? "" : str(open, "last_small_id"));
        return n;
    }

    /** A VIP live row with its homework's state for the member: the open submission ("" when none), the finished count. */
    static JsonObject liveHomework(JsonObject me, JsonObject live) {
        String roomId = str(live, "room_id");
        JsonObject open = lastSubmission(me, obj("source_type", 40, "source_id", roomId), 0);
        live.addProperty("homework_unfinish_submit_id", open == null ? "" : str(open, "id"));
        live.addProperty("homework_finish_cnt", Store.where("submissions", r -> str(me, "id").equals(str(r, "user_id"))
                && roomId.equals(str(r, "room_id")) && num(r, "is_finish") == 1).size());
        return live;
    }

    /** The user's latest submission (is_finish 1 handed in, 0 saved half done) of a homework node. */
    private static JsonObject lastSubmission(JsonObject me, JsonObject node, int finished) {
        String field = num(node, "source_type") == 40 ? "room_id" : "record_id";
        JsonObject last = null;
        for (JsonObject s : Store.where("submissions", r -> str(me, "id").equals(str(r, "user_id")) && str(node, "source_id").equals(str(r, field))
                && num(r, "is_finish") == finished)) last = s;
        return last;
    }

    private static List<JsonObject> days(JsonObject me, String subject) {
        return Store.where("plan_days", d -> str(me, "id").equals(str(d, "user_id")) && subject.equals(str(d, "subject_id")));
    }

    /** Today's plan: made at the first request of the day from the nodes not yet done, up to three times the daily time. */
    private static JsonObject today(JsonObject me, String subject, JsonObject config) {
        String date = LocalDate.now().toString();
        for (JsonObject d : days(me, subject)) if (date.equals(str(d, "plan_date"))) return d;
        DayOfWeek weekday = LocalDate.now().getDayOfWeek();
        int minutes = num(config, weekday == DayOfWeek.SATURDAY || weekday == DayOfWeek.SUNDAY ? "allot_time_weekend" : "allot_time_workday");
        List<String> ids = new ArrayList<>();
        int seconds = 0;
        for (JsonObject n : all(me, config)) {
            if (num(n, "is_finished") == 1 || seconds >= minutes * 60 * STRATEGIES.length) continue;
            ids.add(str(n, "id"));
            seconds += num(n, "seconds");
        }
        return Store.insert("plan_days", obj("user_id", str(me, "id"), "subject_id", subject, "plan_date", date, "node_ids", ids,
                "allot_minutes", minutes, "create_time", Store.now()));
    }

    /** The day's nodes with their state now, including those whose package has since been deselected. */
    private static List<JsonObject> nodes(JsonObject me, JsonObject day) {
        JsonObject everything = Store.copy(config(me, str(day, "subject_id")));
        everything.add("select_vip_ids", new JsonArray());
        everything.addProperty("need_vod", 1);
        everything.addProperty("need_recording", 1);
        List<JsonObject> all = all(me, everything), out = new ArrayList<>();
        for (JsonElement id : day.getAsJsonArray("node_ids")) {
            for (JsonObject n : all) if (id.getAsString().equals(str(n, "id"))) out.add(n);
        }
        return out;
    }

    /** Strategy 1 takes the nodes that fit the daily time, 2 twice that, 3 all of the day's plan. */
    private static JsonObject strategy(JsonObject me, JsonObject day, List<JsonObject> nodes, JsonObject config, int type) {
        List<JsonObject> mine = new ArrayList<>();
        int seconds = 0;
        for (JsonObject n : nodes) {
            if (type < STRATEGIES.length && !mine.isEmpty() && seconds + num(n, "seconds") > num(day, "allot_minutes") * 60 * type) break;
            mine.add(n);
            seconds += num(n, "seconds");
        }
        List<String> ids = new ArrayList<>();
        for (JsonObject n : mine) ids.add(str(n, "id"));
        return obj("type", type, "name", STRATEGIES[type - 1], "node_ids", ids, "total_time", seconds, "is_finished", rate(mine) == 100 ? 1 : 0,
                "node_count", mine.size(), "is_recommend", type == 2 ? 1 : 0, "is_choice", num(config, "strategy") == type ? 1 : 0,
                "stat_today", statToday(mine));
    }

    /** StatToday of the nodes. */
    private static JsonObject statToday(List<JsonObject> nodes) {
        int seconds = 0, learned = 0, homework = 0, homeworkDone = 0, done = 0;
        for (JsonObject n : nodes) {
            seconds += num(n, "seconds");
            learned += Math.min(num(n, "seconds"), num(n, "learn_second"));
            done += num(n, "is_finished");
            if (num(n, "source_type") >= 40) {
                homework++;
                homeworkDone += num(n, "is_finished");
            }
        }
        return obj("total_point", nodes.size(), "learn_point", done, "class_hour", Math.round(seconds / 360f) / 10f,
                "learn_hour", Math.round(learned / 360f) / 10f, "homework_total_point", homework, "homework_lean_point", homeworkDone);
    }

    /** StatTotal: days with a finished node, planned and learnt hours in the subject. */
    private static JsonObject total(JsonObject me, String subject) {
        int joined = 0, seconds = 0;
        for (JsonObject d : days(me, subject)) {
            List<JsonObject> nodes = nodes(me, d);
            if (nodes.stream().anyMatch(n -> num(n, "is_finished") == 1)) joined++;
            for (JsonObject n : nodes) seconds += num(n, "seconds");
        }
        return obj("join_day", joined, "class_hour", Math.round(seconds / 360f) / 10f,
                "learn_hour", Math.round(Catalog.learnedSeconds(me, "subject_id", subject) / 360f) / 10f);
    }

    /** Percent of the nodes done. */
    private static int rate(List<JsonObject> nodes) {
        if (nodes.isEmpty()) return 0;
        return (int) (nodes.stream().filter(n -> num(n, "is_finished") == 1).count() * 100 / nodes.size());
    }

    private static int typeRate(List<JsonObject> nodes, int type) {
        List<JsonObject> of = new ArrayList<>();
        for (JsonObject n : nodes) if (num(n, "source_type") == type) of.add(n);
        return rate(of);
    }

    /** The exam day from the user's exam reminder for the subject, "" when none is set. */
    private static String examDate(JsonObject me, String subject) {
        for (JsonObject r : Store.where("reminders", x -> str(me, "id").equals(str(x, "user_id")) && subject.equals(str(x, "subject_id")))) {
            com.google.gson.JsonElement times = r.get("exam_time_list");
            String first = times == null || !times.isJsonArray() || times.getAsJsonArray().size() == 0 ? "" : str(times.getAsJsonArray().get(0).getAsJsonObject(), "exam_begin");
            if (first != null && first.matches("\\d+")) return Instant.ofEpochSecond(Long.parseLong(first)).atZone(ZoneId.systemDefault()).toLocalDate().toString();
        }
        return "";
    }
}
