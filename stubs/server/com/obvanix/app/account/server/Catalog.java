// Stand-in for the app's API server: subjects, ads, courses and chapters, lives and replays, teachers.
package com.obvanix.app.account.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.obvanix.app.account.server.Api.filter;
import static com.obvanix.app.account.server.Api.need;
import static com.obvanix.app.account.server.Api.on;
import static com.obvanix.app.account.server.Api.rows;
import static com.obvanix.app.account.server.Store.num;
import static com.obvanix.app.account.server.Store.obj;
import static com.obvanix.app.account.server.Store.str;

/** Catalogue endpoints: read from the seed tables, filtered by the request's ids, with the asking user's progress. */
final class Catalog {
    private Catalog() {
    }

    static void register() {
        on("getads", rows("ads", "subject_id", "position"));
        on("get_totalsubjects", c -> subjectTree());
        on("get_subjects", c -> subjectTree());
        on("childlist", c -> Store.where("subjects", r -> c.p("pid").equals(str(r, "parent_id"))));
        on("childsublist", c -> Store.where("subjects", r -> !"0".equals(str(r, "parent_id"))));
        on("get_statlist", c -> {
            JsonObject me = c.userOrNull();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : Store.where("subjects", r -> !"0".equals(str(r, "parent_id")))) {
                out.add(obj("subject_id", str(s, "id"), "subject_name", str(s, "name"), "icon_url", str(s, "icon_url"),
                        "cover_url", str(s, "cover_url"), "learn_seconds", me == null ? 0 : learnedSeconds(me, "subject_id", str(s, "id"))));
            }
            return out;
        });

        // courses (chapter tab) and their chapters
        on("getallchapterlist", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject course : c.page(matching(c, "courses", "name", "subject_id"))) out.add(courseCard(c.userOrNull(), course));
            return out;
        });
        on("getcoursewithdetail", c -> courseDetail(c, need("courses", c.p("course_id"))));
        on("getmyvip_chapter", c -> {
            c.user();
            return courseDetail(c, need("courses", c.p("course_id")));
        });
        on("getunwatch_progress", c -> {
            JsonObject me = c.user();
            List<JsonObject> unwatched = new ArrayList<>();
            for (JsonObject ch : Store.where("chapters", r -> c.p("source_id").equals(str(r, "course_id")) && r.has("video_id"))) {
                if (learnedSeconds(me, "chapter_id", str(ch, "id")) == 0) unwatched.add(ch);
            }
            return obj("unwatch_list", unwatched);
        });

        // lives (is_live 1) and replays (is_live 0)
        on("getroominfo", c -> live(c.userOrNull(), liveByRoom(c.p("room_id"))));
        on("gethot_list", c -> lives(c, r -> num(r, "is_live") == 1 && ("2".equals(c.p("date_range"))
                ? num(r, "begin_time") > Store.now() + 86400 : num(r, "begin_time") <= Store.now() + 86400 && num(r, "end_time") > Store.now()))
        );
        on("get_finishlist", c -> lives(c, r -> num(r, "is_live") == 1 && num(r, "end_time") <= Store.now()));
        on("getvideolist", c -> lives(c, r -> num(r, "is_live") == 0));
        on("getByAnchor_list", c -> lives(c, r -> num(r, "is_live") == 1));
        on("getByVideoAnchor_list", c -> {
            String me = c.userId();
            return lives(c, r -> num(r, "is_live") == 0 && me.equals(str(r, "anchor_id")));
        });
        on("get_vis_lives", c -> lives(c, r -> num(r, "is_live") == 1));
        on("getfollowed_list", c -> followedLives(c, false));
        on("getfollowedlived_list", c -> followedLives(c, true));
        on("get_yuyue", c -> {
            String me = c.userId();
            liveByRoom(c.p("room_id"));
            if (Store.where("subscriptions", r -> me.equals(str(r, "user_id")) && c.p("room_id").equals(str(r, "room_id"))).isEmpty()) {
                Store.insert("subscriptions", obj("user_id", me, "room_id", c.p("room_id"), "create_time", Store.now()));
            }
            c.extra = obj("addDiamond", 0);
            return "";
        });
        on("get_un_yuyue", c -> {
            String me = c.userId();
            Store.table("subscriptions").removeIf(r -> me.equals(str(r, "user_id")) && c.p("room_id").equals(str(r, "room_id")));
            return "";
        });
        on("getsubscriblelist", c -> {
            JsonObject me = c.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : Store.where("subscriptions", r -> str(me, "id").equals(str(r, "user_id")))) {
                out.add(live(me, liveByRoom(str(s, "room_id"))));
            }
            return obj("list", c.page(out), "total", out.size());
        });
        on("replay_content", c -> obj("list", replayChats(c.p("room_id"), c.i("msec_start", 0), c.i("limit", 100))));
        on("get_teacher_info", c -> Social.teacherInfo(need("users", c.p("id"))));
        on("getamount_anchor", c -> {
            need("users", c.p("target_user_id"));
            List<JsonObject> givers = givers(c.p("target_user_id"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : c.page(givers)) {
                JsonObject u = Social.userInfo(Store.byId("users", str(g, "user_id")), null);
                u.addProperty("amount", num(g, "amount"));
                out.add(u);
            }
            return obj("list", out, "total", givers.size());
        });
    }

    /** The gift_totals rows of those who gave the anchor gifts, the most diamonds first. */
    static List<JsonObject> givers(String anchorId) {
        List<JsonObject> givers = Store.where("gift_totals", r -> anchorId.equals(str(r, "anchor_id")));
        givers.sort(Comparator.comparingInt(r -> -num(r, "amount")));
        return givers;
    }

    /** Top subjects (parent_id 0), each with its children (AllSubjectsBean). */
    static List<JsonObject> subjectTree() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject top : Store.where("subjects", r -> "0".equals(str(r, "parent_id")))) {
            JsonObject t = top.deepCopy();
            t.add("child", Store.toJson(Store.where("subjects", r -> str(top, "id").equals(str(r, "parent_id")))));
            out.add(t);
        }
        return out;
    }

    /** filter() plus the search word "kw" matched against the given text field. */
    static List<JsonObject> matching(Call c, String table, String textField, String... filters) {
        List<JsonObject> rows = filter(c, table, filters);
        String kw = c.p("kw");
        if (!kw.isEmpty()) rows.removeIf(r -> str(r, textField) == null || !str(r, textField).contains(kw));
        return rows;
    }

    /** Seconds the user has played, summed over their progress rows whose field equals the value. */
    static int learnedSeconds(JsonObject user, String field, String value) {
        int sum = 0;
        for (JsonObject p : Store.where("progress", r -> str(user, "id").equals(str(r, "user_id")) && value.equals(str(r, field)))) {
            sum += num(p, "seconds");
        }
        return sum;
    }

    /** A course in the chapter tab (ChapterSubject): the user's last chapter and learnt time, the total video time. */
    static JsonObject courseCard(JsonObject me, JsonObject course) {
        JsonObject card = course.deepCopy();
        JsonObject last = obj("id", 0);
        int total = 0;
        for (JsonObject ch : Store.where("chapters", r -> str(course, "id").equals(str(r, "course_id")))) {
            total += num(ch, "video_duration");
        }
        if (me != null) {
            long latest = 0;
            for (JsonObject p : Store.where("progress", r -> str(me, "id").equals(str(r, "user_id")) && str(course, "id").equals(str(r, "course_id")))) {
                if (num(p, "enter_time") >= latest && Store.byId("chapters", str(p, "chapter_id")) != null) {
                    latest = num(p, "enter_time");
                    last = Store.byId("chapters", str(p, "chapter_id")).deepCopy();
                }
            }
        }
        card.add("learn_video_last", last);
        card.addProperty("learn_video_total_duration", me == null ? 0 : learnedSeconds(me, "course_id", str(course, "id")));
        card.addProperty("course_count", total);
        return card;
    }

    /** FirstDetailNode: the course as top_node, its top chapters with their children, the class teacher. */
    static JsonObject courseDetail(Call c, JsonObject course) {
        JsonObject me = c.userOrNull();
        boolean bought = me != null && Shop.ownsCourse(me, str(course, "id"));
        JsonArray top = new JsonArray();
        for (JsonObject ch : Store.where("chapters", r -> str(course, "id").equals(str(r, "course_id")) && "0".equals(str(r, "parent_id")))) {
            boolean open = bought || me != null && Shop.covered(me, "chapters", str(ch, "id"));
            JsonObject node = chapter(me, ch, open);
            JsonArray children = new JsonArray();
            for (JsonObject sub : Store.where("chapters", r -> str(ch, "id").equals(str(r, "parent_id")))) children.add(chapter(me, sub, open));
            node.add("children", children);
            top.add(node);
        }
        // ChapterHead: the course's video seconds and lectures, and what the user has watched and understood of them
        JsonObject head = courseCard(me, course);
        head.addProperty("course_id", str(course, "id"));
        head.addProperty("video_duration_sum", num(head, "course_count"));
        int[] figures = figures(me, str(course, "id"), null);
        head.addProperty("lecture_num_count", figures[2]);
        head.addProperty("learn_lecture_total_count", figures[3]);
        JsonObject lastLecture = obj("id", 0);
        for (JsonObject o : Store.where("opened", r -> me != null && str(me, "id").equals(str(r, "user_id")) && "lecture".equals(str(r, "kind")))) {
            JsonObject ch = Store.byId("chapters", str(o, "source_id"));
            if (ch != null && str(course, "id").equals(str(ch, "course_id"))) lastLecture = ch.deepCopy();
        }
        head.add("learn_lecture_last", lastLecture);
        return obj("top_node", head, "list", top,
                "class_teacher_info", Social.teacherInfo(Store.byId("users", str(course, "teacher_user_id"))));
    }

    /**
     * A chapter with the user's watched seconds and its video seconds (video_duration_sum), its lectures and those the
     * user understood (its own and its sub-chapters'); paid chapters ask to be bought until the course or its top
     * chapter is owned.
     */
    private static JsonObject chapter(JsonObject me, JsonObject ch, boolean bought) {
        JsonObject node = ch.deepCopy();
        boolean free = num(ch, "price") == 0 || bought;
        node.addProperty("video_need_buy", free ? 1 : 2);
        node.addProperty("lecture_need_buy", free ? 1 : 2);
        node.addProperty("video_buy_btn", free ? 0 : 1);
        node.addProperty("lecture_buy_btn", free ? 0 : 1);
        node.addProperty("video_play_btn", free ? 1 : 0);
        node.addProperty("lecture_play_btn", free ? 1 : 0);
        node.addProperty("learn_lecture_understand", me != null && !Store.where("understood",
                r -> str(me, "id").equals(str(r, "user_id")) && str(ch, "id").equals(str(r, "chapter_id"))).isEmpty());
        int[] figures = figures(me, str(ch, "course_id"), str(ch, "id"));
        node.addProperty("video_duration_sum", figures[0]);
        node.addProperty("learn_video_duration", figures[1]);
        node.addProperty("lecture_num_count", figures[2]);
        node.addProperty("learn_lecture_total_count", figures[3]);
        node.addProperty("lecture_download_url", free ? str(ch, "lecture_pdf_url") : "");
        return node;
    }

    /**
     * Over the chapter and its sub-chapters (the whole course when chapterId is null): video seconds, seconds the user
     * watched of them, lectures, lectures the user marked understood.
     */
    private static int[] figures(JsonObject me, String courseId, String chapterId) {
        int[] out = new int[4];
        for (JsonObject c : Store.where("chapters", r -> courseId.equals(str(r, "course_id"))
                && (chapterId == null || chapterId.equals(str(r, "id")) || chapterId.equals(str(r, "parent_id"))))) {
            out[0] += num(c, "video_duration");
            if (c.has("lecture_url")) out[2]++;
            if (me == null) continue;
            out[1] += Math.min(num(c, "video_duration"), learnedSeconds(me, "chapter_id", str(c, "id")));
            if (!Store.where("understood", r -> str(me, "id").equals(str(r, "user_id")) && str(c, "id").equals(str(r, "chapter_id"))).isEmpty()) out[3]++;
        }
        return out;
    }

    static JsonObject liveByRoom(String roomId) throws ApiServer.ApiError {
        JsonObject live = Store.find("lives", "room_id", roomId);
        if (live == null) throw new ApiServer.ApiError(404, "直播间不存在");
        return live;
    }

    /** A live or replay (LiveInfo) with the user's subscription, favourite and watch progress; lecture_url "" when it has none. */
    static JsonObject live(JsonObject me, JsonObject row) {
        JsonObject live = row.deepCopy();
        String roomId = str(row, "room_id");
        if (!live.has("lecture_url")) live.addProperty("lecture_url", "");
        live.addProperty("subscribe_count", Store.where("subscriptions", r -> roomId.equals(str(r, "room_id"))).size());
        if (me != null) {
            String id = str(me, "id");
            live.addProperty("is_subscribe", Store.where("subscriptions", r -> id.equals(str(r, "user_id")) && roomId.equals(str(r, "room_id"))).isEmpty() ? 0 : 1);
            live.addProperty("favorited", Social.favoriteId(id, "4", roomId) > 0 ? 1 : 0);
            live.addProperty("vod_watch_duration", learnedSeconds(me, "room_id", roomId));
            live.addProperty("bought", num(row, "is_vip") == 0 || Shop.ownsLive(me, row) ? 1 : 0);
        }
        return live;
    }

    /** GsonObject of the lives that pass the test and the request's subject/anchor/kw, soonest first. */
    private static JsonObject lives(Call c, java.util.function.Predicate<JsonObject> test) throws ApiServer.ApiError {
        List<JsonObject> rows = matching(c, "lives", "room_name", "subject_id", "anchor_id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) if (test.test(r)) out.add(r);
        out.sort(Comparator.comparingLong(r -> num(r, "begin_time")));
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject r : c.page(out)) page.add(live(c.userOrNull(), r));
        return obj("list", page, "total", out.size());
    }

    private static JsonObject followedLives(Call c, boolean ended) throws ApiServer.ApiError {
        JsonObject me = c.user();
        return lives(c, r -> Social.follows(str(me, "id"), str(r, "anchor_id"))
                && (ended ? num(r, "end_time") <= Store.now() : num(r, "end_time") > Store.now()));
    }

    /** The room's chat from the given second on, keyed by second (the replay's chat track). */
    static JsonObject replayChats(String roomId, int fromSecond, int limit) {
        JsonObject out = new JsonObject();
        for (JsonObject chat : Store.where("chats", r -> roomId.equals(str(r, "room_id")) && num(r, "second") >= fromSecond)) {
            if (out.size() >= limit) break;
            out.addProperty(str(chat, "second"), chat.toString());
        }
        return out;
    }
}
