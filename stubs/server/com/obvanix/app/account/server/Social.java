// Stand-in for the app's API server: users' public pages, follows, blacklist, favourites and comments.
package com.obvanix.app.account.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static com.obvanix.app.account.server.Api.need;
import static com.obvanix.app.account.server.Api.on;
import static com.obvanix.app.account.server.Store.num;
import static com.obvanix.app.account.server.Store.obj;
import static com.obvanix.app.account.server.Store.str;

/** Follows, favourites and comments are rows of the tables follows, blacks, favorites and comments, kept per user. */
final class Social {
    private Social() {
    }

    static void register() {
        // with the top three gift senders (amount_list, ContributionUser), none for a student
        on("getUserInfoById", c -> {
            JsonObject user = need("users", c.any("target_id", "target_user_id"));
            JsonObject u = userInfo(user, c.userOrNull());
            List<JsonObject> top = new ArrayList<>();
            for (JsonObject g : Catalog.givers(str(user, "id"))) {
                JsonObject giver = Store.byId("users", str(g, "user_id"));
                if (giver == null || top.size() == 3) continue;
                top.add(obj("id", str(giver, "id"), "nickname", str(giver, "nickname"), "avatar_url", str(giver, "avatar_url"),
                        "medal_url", str(giver, "medal_url"), "gender", num(giver, "gender"), "level", num(giver, "level"), "amount", str(g, "amount")));
            }
            u.add("amount_list", Store.toJson(top));
            return u;
        });
        on("search_user", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : c.page(Catalog.matching(c, "users", "nickname"))) out.add(userInfo(u, c.userOrNull()));
            return obj("list", out);
        });
        on("follow_user", c -> {
            JsonObject me = c.user();
            JsonObject target = need("users", c.p("target_user_id"));
            if (str(me, "id").equals(str(target, "id"))) throw new ApiServer.ApiError(1, "不能关注自己");
            follow(me, target);
            return "";
        });
        on("unfollow_user", c -> {
            JsonObject me = c.user();
            JsonObject target = need("users", c.p("target_user_id"));
            if (Store.table("follows").removeIf(r -> str(me, "id").equals(str(r, "user_id")) && str(target, "id").equals(str(r, "target_user_id")))) {
                me.addProperty("follower_cnt", Math.max(0, num(me, "follower_cnt") - 1));
                target.addProperty("followee_cnt", Math.max(0, num(target, "followee_cnt") - 1));
            }
            return "";
        });
        // follower_cnt counts whom a user follows, followee_cnt the fans (LoginInfo)
        on("getfollower_list", c -> users(c, "follows", "user_id", "target_user_id"));
        on("getfollowee_list", c -> users(c, "follows", "target_user_id", "user_id"));
        on("getblack_list", c -> {
            c.user();
            return users(c, "blacks", "user_id", "target_user_id");
        });
        on("unblack", c -> {
            String me = c.userId();
            Store.table("blacks").removeIf(r -> me.equals(str(r, "user_id")) && c.p("target_user_id").equals(str(r, "target_user_id")));
            return "";
        });
        on("feedback_report", c -> {
            Store.insert("reports", obj("user_id", c.userId(), "report_id", c.p("report_id"), "room_id", c.p("room_id"),
                    "content", c.p("content"), "create_time", Store.now()));
            return "";
        });
        on("get_follow_teacher_list", c -> {
            JsonObject me = c.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : Store.where("follows", r -> str(me, "id").equals(str(r, "user_id")))) {
                JsonObject t = Store.byId("users", str(f, "target_user_id"));
                if (t != null && num(t, "become_anchor") == 1) out.add(userInfo(t, me));
            }
            return obj("list", out);
        });

        // favourites: source_type 2 chapter video, 4 replay room (or e-book), 5 VIP recording, 6 VIP package
        on("add_coursefavorite", c -> {
            String me = c.userId();
            if (favoriteId(me, c.p("source_type"), c.p("source_id")) == 0) {
                Store.insert("favorites", obj("user_id", me, "source_type", c.p("source_type"), "source_id", c.p("source_id"),
                        "file_type", c.p("file_type"), "subject_id", subjectOf(c.p("source_type"), c.p("source_id")),
                        "source_title", titleOf(c.p("source_type"), c.p("source_id")), "create_time", Store.now()));
            }
            return "";
        });
        on("cancel_bysource", c -> {
            String me = c.userId();
            Store.table("favorites").removeIf(r -> me.equals(str(r, "user_id")) && c.p("source_type").equals(str(r, "source_type"))
                    && c.p("source_id").equals(str(r, "source_id")));
            return "";
        });
        on("cancel_coursefavorite", c -> {
            String me = c.userId();
            for (String id : c.p("id").split(",")) Store.table("favorites").removeIf(r -> me.equals(str(r, "user_id")) && id.equals(str(r, "id")));
            return "";
        });
        Api.Handler check = c -> {
            JsonObject me = c.userOrNull();
            String type = c.p("source_type");
            long id = me == null ? 0 : favoriteId(str(me, "id"), type, c.any("source_id", "ebook_id"));
            return obj("id", String.valueOf(id), "title", titleOf(type, c.any("source_id", "ebook_id")), "type_name", "");
        };
        on("check_learn", check);
        on("check_ebook", check);
        // a favourite still there, and a VIP room only while the user holds it (as check_userLearn_access)
        on("check_favorite_access", c -> {
            JsonObject me = c.user();
            boolean exists = titleOf(c.p("source_type"), c.p("source_id")) != null;
            JsonObject live = "4".equals(c.p("source_type")) ? Store.find("lives", "room_id", c.p("source_id")) : null;
            return obj("can_access", exists && (live == null || num(live, "is_vip") == 0 || Shop.ownsLive(me, live)) ? "1" : "0");
        });
        on("getcollectlist", c -> {
            JsonObject me = c.user();
            List<String> types = List.of(c.p("source_type").isEmpty() ? new String[0] : c.p("source_type").split(","));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : Store.where("favorites", r -> str(me, "id").equals(str(r, "user_id"))
                    && (types.isEmpty() || types.contains(str(r, "source_type"))))) {
                // CollectBean: a chapter's course is its top_id and second_title
                JsonObject row = f.deepCopy(), chapter = Store.byId("chapters", str(f, "source_id"));
                JsonObject course = chapter == null || "4".equals(str(f, "source_type")) ? null : Store.byId("courses", str(chapter, "course_id"));
                row.addProperty("top_id", course == null ? "" : str(course, "id"));
                row.addProperty("second_title", course == null ? "" : str(course, "name"));
                out.add(row);
            }
            return c.page(out);
        });
        // e-books (source_type 4 naming a book) and lectures (1, or 3 of a VIP recording, with their file_type)
        on("collect_book", c -> favoritesOf(c, f -> "4".equals(str(f, "source_type")) && Store.byId("books", str(f, "source_id")) != null));
        on("collect_learn", c -> favoritesOf(c, f -> List.of("1", "3").contains(str(f, "source_type")) && Store.byId("chapters", str(f, "source_id")) != null));
        on("collect_vip", c -> {
            JsonObject me = c.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : Store.where("favorites", r -> str(me, "id").equals(str(r, "user_id")) && "6".equals(str(r, "source_type")))) {
                JsonObject vip = Store.byId("vips", str(f, "source_id"));
                if (vip != null) out.add(vip);
            }
            return obj("list", c.page(out));
        });

        // comments: source_type 1 course, 2 knowledge point / chapter; teacher comments carry teacher_id
        Api.Handler add = c -> {
            JsonObject me = c.user();
            String type = c.p("source_type"), id = c.any("source_id", "course_id");
            if (type.isEmpty() && !c.p("course_id").isEmpty()) type = "1";
            if (titleOf(type, id) == null) throw new ApiServer.ApiError(404, "内容不存在或已下架");
            String t = type;
            if (!Store.where("comments", r -> str(me, "id").equals(str(r, "user_id")) && t.equals(str(r, "source_type"))
                    && id.equals(str(r, "source_id"))).isEmpty()) throw new ApiServer.ApiError(6, "您已评价过");
            JsonObject row = obj("user_id", str(me, "id"), "nickname", "1".equals(c.p("is_anonymous")) ? "匿名用户" : str(me, "nickname"),
                    "avatar_url", str(me, "avatar_url"), "source_type", type, "source_id", id, "source_name", titleOf(type, id),
                    "subject_id", subjectOf(type, id), "teacher_id", teacherOf(type, id), "is_anonymous", c.p("is_anonymous"),
                    "create_time", String.valueOf(Store.now()));
            for (String f : new String[]{"content", "content_app", "content_teacher", "tag", "tag_app", "tag_teacher", "score", "score_app", "score_teacher"}) {
                row.addProperty(f, c.p(f));
            }
            if (!c.p("tags").isEmpty()) row.addProperty("tag", c.p("tags"));
            if (c.p("score").isEmpty()) throw new ApiServer.ApiError(1, "请评分");
            row.addProperty("totalScore", Float.parseFloat(c.p("score")));
            row.add("tags", Store.toJson(List.of(str(row, "tag").isEmpty() ? new String[0] : str(row, "tag").split(","))));
            row.addProperty("teacher_type", c.p("content_teacher").isEmpty() ? "2" : "1");
            Store.insert("comments", row);
            return "";
        };
        on("comment_add", add);
        on("add_ass_comment", add);
        on("get_comm_list", c -> {
            List<JsonObject> rows = Api.filter(c, "comments", "source_id", "source_type");
            JsonObject me = c.userOrNull();
            boolean mine = me != null && rows.stream().anyMatch(r -> str(me, "id").equals(str(r, "user_id")));
            return obj("list", c.page(rows), "head", obj("has_comment", mine ? 1 : 0, "totalScore", average(rows), "count", rows.size()));
        });
        on("get_comment_list", c -> obj("list", c.page(Store.where("comments",
                r -> str(r, "teacher_id") != null && List.of(str(r, "teacher_id").split(",")).contains(c.p("teacher_id"))))));
        on("get_vip_comment_list", c -> obj("list", c.page(Api.filter(c, "comments", "course_id=source_id", "source_type"))));
        on("get_comm_detail", c -> {
            String user = c.p("target_id").isEmpty() ? c.userId() : c.p("target_id");
            for (JsonObject r : Api.filter(c, "comments", "source_id", "source_type")) if (user.equals(str(r, "user_id"))) return r;
            throw new ApiServer.ApiError(404, "评价不存在");
        });
        on("comment_tongji", c -> {
            List<JsonObject> rows = Api.filter(c, "comments", "source_id", "source_type");
            JsonObject me = c.userOrNull();
            return obj("comment_num", rows.size(), "score_avg", average(rows),
                    "has_comment", me != null && rows.stream().anyMatch(r -> str(me, "id").equals(str(r, "user_id"))) ? 1 : 0);
        });
        on("comment_summarize", c -> {
            List<JsonObject> rows = Store.where("comments", r -> "1".equals(str(r, "source_type")) && c.p("course_id").equals(str(r, "source_id")));
            JsonObject sum = obj("course_id", c.p("course_id"), "comment_count", rows.size(), "avg_score", average(rows));
            return obj("current", sum, "history", sum);
        });
        on("comment_tags", c -> Store.table("app_config").get(0));
    }

    /** The user follows the target (kept once), as follow_user and the live room's subscription do. */
    static void follow(JsonObject me, JsonObject target) {
        if (follows(str(me, "id"), str(target, "id"))) return;
        Store.insert("follows", obj("user_id", str(me, "id"), "target_user_id", str(target, "id"), "create_time", Store.now()));
        me.addProperty("follower_cnt", num(me, "follower_cnt") + 1);
        target.addProperty("followee_cnt", num(target, "followee_cnt") + 1);
    }

    static boolean follows(String userId, String targetId) {
        return !Store.where("follows", r -> userId.equals(str(r, "user_id")) && targetId.equals(str(r, "target_user_id"))).isEmpty();
    }

    /** The id of the user's favourite of that source, 0 when there is none. */
    static long favoriteId(String userId, String type, String sourceId) {
        for (JsonObject f : Store.table("favorites")) {
            if (userId.equals(str(f, "user_id")) && type.equals(str(f, "source_type")) && sourceId.equals(str(f, "source_id"))) {
                return num(f, "id");
            }
        }
        return 0;
    }

    /** The public part of a user (bean.UserInfo): whether the asking user follows and blocks them, their study time (s) and counts. */
    static JsonObject userInfo(JsonObject user, JsonObject me) {
        JsonObject u = Store.without(user, "password", "mobile", "token", "wechat_no", "qq_no");
        u.addProperty("is_followed", me != null && follows(str(me, "id"), str(user, "id")) ? 1 : 0);
        u.addProperty("is_banned", 0);
        String id = str(user, "id");
        u.addProperty("is_blacked", me == null || Store.where("blacks", r -> str(me, "id").equals(str(r, "user_id")) && id.equals(str(r, "target_user_id"))).isEmpty() ? 0 : 1);
        u.addProperty("learn_duration", String.valueOf(Catalog.learnedSeconds(user, "user_id", id)));
        u.addProperty("learn_count", String.valueOf(Store.where("progress", r -> id.equals(str(r, "user_id"))).size()));
        u.addProperty("chat_count", String.valueOf(Store.where("chats", r -> id.equals(str(r, "sender_id"))).size()));
        u.addProperty("question_count", String.valueOf(Store.where("submissions", r -> id.equals(str(r, "user_id"))).size()));
        return u;
    }

    /** A teacher's contact card (TeacherInfoBean). */
    static JsonObject teacherInfo(JsonObject user) {
        if (user == null) return null;
        return obj("id", str(user, "id"), "nickname", str(user, "nickname"), "avatar_url", str(user, "avatar_url"),
                "intro", str(user, "intro"), "wechat_no", str(user, "wechat_no"), "qq_no", str(user, "qq_no"),
                "wechat_qr_url", str(user, "wechat_qr_url"), "student_count", num(user, "student_count"),
                "teaching_years", num(user, "teaching_years"));
    }

    private static JsonObject users(Call c, String table, String ownerField, String otherField) throws ApiServer.ApiError {
        String owner = c.p("target_user_id").isEmpty() ? c.userId() : c.p("target_user_id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : Store.where(table, x -> owner.equals(str(x, ownerField)))) {
            JsonObject u = Store.byId("users", str(r, otherField));
            if (u != null) out.add(userInfo(u, c.userOrNull()));
        }
        return obj("list", c.page(out));
    }

    /** The user's favourite files (CollectBookOrLearnBean): the book or the chapter's lecture, valid (file_status 2). */
    private static JsonObject favoritesOf(Call c, Predicate<JsonObject> kind) throws ApiServer.ApiError {
        JsonObject me = c.user();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : Store.where("favorites", r -> str(me, "id").equals(str(r, "user_id")) && kind.test(r))) {
            JsonObject book = Store.byId("books", str(f, "source_id")), chapter = book != null ? null : Store.byId("chapters", str(f, "source_id"));
            out.add(obj("id", str(f, "id"), "subject_id", str(f, "subject_id"), "subject_name", str(Store.byId("subjects", str(f, "subject_id")), "name"),
                    "course_id", str(f, "source_id"), "course_name", str(f, "source_title"), "file_status", "2",
                    "file_type", str(f, "file_type") == null || str(f, "file_type").isEmpty() ? "1" : str(f, "file_type"),
                    "file_url", book != null ? str(book, "book_url") : str(chapter, "lecture_pdf_url"), "is_vip", "0",
                    "course_type", "1", "create_time", str(f, "create_time")));
        }
        return obj("list", c.page(out));
    }

    /** The record a favourite or comment points at: course, chapter, live/replay, e-book or VIP package. */
    private static JsonObject source(String type, String id) {
        switch (type) {
            case "1":
                return Store.byId("courses", id) != null ? Store.byId("courses", id) : Store.byId("chapters", id);
            case "2":
            case "5":
                return Store.byId("chapters", id) != null ? Store.byId("chapters", id) : Store.find("lives", "room_id", id);
            case "4":
                return Store.find("lives", "room_id", id) != null ? Store.find("lives", "room_id", id) : Store.byId("books", id);
            case "6":
                return Store.byId("vips", id);
            default:
                return Store.byId("chapters", id) != null ? Store.byId("chapters", id) : Store.find("lives", "room_id", id);
        }
    }

    static String titleOf(String type, String id) {
        JsonObject s = source(type, id);
        return s == null ? null : str(s, s.has("room_name") ? "room_name" : s.has("title") ? "title" : "name");
    }

    private static String subjectOf(String type, String id) {
        JsonObject s = source(type, id);
        if (s != null && !s.has("subject_id") && s.has("course_id")) s = Store.byId("courses", str(s, "course_id"));
        return s == null ? null : str(s, "subject_id");
    }

    private static String teacherOf(String type, String id) {
        JsonObject s = source(type, id);
        return s == null ? null : str(s, s.has("anchor_id") ? "anchor_id" : "teacher_user_id");
    }

    private static float average(List<JsonObject> rows) {
        float sum = 0;
        for (JsonObject r : rows) sum += num(r, "totalScore");
        return rows.isEmpty() ? 0 : Math.round(sum * 10 / rows.size()) / 10f;
    }
}
