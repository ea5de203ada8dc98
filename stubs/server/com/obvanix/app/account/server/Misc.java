// Stand-in for the app's API server: an anchor's own rooms, share texts, subject menus, recommendations, downloads, VIP service, followed teachers' rooms.
package com.obvanix.app.account.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.obvanix.app.account.server.Api.need;
import static com.obvanix.app.account.server.Api.on;
import static com.obvanix.app.account.server.Store.num;
import static com.obvanix.app.account.server.Store.obj;
import static com.obvanix.app.account.server.Store.str;

/** Endpoints answered from the catalogue tables that fit no other part. */
final class Misc {
    private Misc() {
    }

    static void register() {
        // an anchor's rooms: pushing one starts it (the push address is this machine's), deleting one removes it
        on("push_room", c -> {
            JsonObject live = anchorRoom(c);
            live.addProperty("is_start", 1);
            live.addProperty("begin_time", c.i("begin_time", (int) Store.now()));
            return "rtmp://127.0.0.1/live/" + str(live, "room_id");
        });
        on("room_delNoStartRoom", c -> {
            JsonObject live = anchorRoom(c);
            if (num(live, "is_start") == 1) throw new ApiServer.ApiError(16, "直播已开始，不能删除");
            Store.table("lives").remove(live);
            return "";
        });
        on("room_delVideo", c -> {
            Store.table("lives").remove(anchorRoom(c));
            return "";
        });
        // the anchor's live started and not ended, if any
        on("exception_room", c -> {
            String me = c.userId();
            for (JsonObject l : Store.where("lives", r -> me.equals(str(r, "anchor_id")) && num(r, "is_live") == 1 && num(r, "is_start") == 1
                    && num(r, "end_time") > Store.now())) return Catalog.live(c.userOrNull(), l);
            return null;
        });

        // share texts (ShareBean) of the subject's lists
        on("get_live_list_info", c -> share("直播课", c.p("subject_id"), "lives"));
        on("get_vip_list_info", c -> share("VIP课程", c.p("subject_id"), "vips"));
        on("get_course_list_info", c -> share("全国模考", c.p("subject_id"), "mocks"));
        on("get_share_insurance_infor", c -> {
            JsonObject i = need("insurances", c.p("insurance_id"));
            return obj("title", str(i, "name"), "desc", str(i, "intro"), "link", str(i, "h5_url"), "imgUrl", ApiServer.image("insurance" + str(i, "id")));
        });

        on("get_subject_menu", c -> {
            JsonObject s = need("subjects", c.p("subject_id"));
            JsonObject top = "0".equals(str(s, "parent_id")) ? s : need("subjects", str(s, "parent_id"));
            List<JsonObject> children = new ArrayList<>();
            for (JsonObject child : Store.where("subjects", r -> str(top, "id").equals(str(r, "parent_id")))) {
                children.add(obj("id", str(child, "id"), "name", str(child, "name"), "isSelect", str(child, "id").equals(str(s, "id"))));
            }
            return obj("parent", obj("id", str(top, "id"), "name", str(top, "name"), "isSelect", false), "childs", children);
        });
        // recommended courses by subject (YxCourse): the free courses (type 1) and the VIP packages (type 2)
        on("getgoodssubjects", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : Store.where("subjects", r -> !"0".equals(str(r, "parent_id")) && ("0".equals(c.p("subject_id")) || c.p("subject_id").isEmpty()
                    || c.p("subject_id").equals(str(r, "id")) || c.p("subject_id").equals(str(r, "parent_id"))))) {
                List<JsonObject> courses = new ArrayList<>();
                for (JsonObject v : Store.where("vips", r -> str(s, "id").equals(str(r, "subject_id")))) {
                    courses.add(obj("id", str(v, "id"), "type", 2, "title", str(v, "title"), "intro", str(v, "subtitle"), "tag_name", str(v, "label"), "cover_url", str(v, "cover_url")));
                }
                for (JsonObject k : Store.where("courses", r -> str(s, "id").equals(str(r, "subject_id")) && num(r, "price") == 0)) {
                    courses.add(obj("id", str(k, "id"), "type", 1, "title", str(k, "name"), "intro", str(k, "intro"), "tag_name", "免费", "cover_url", str(k, "cover_url")));
                }
                if (!courses.isEmpty()) out.add(obj("subject", obj("id", str(s, "id"), "name", str(s, "name"), "icon_url", str(s, "icon_url")), "courses", courses));
            }
            return out;
        });
        on("get_xiaoneng", c -> Store.table("app_config").get(0).getAsJsonObject("xiaoneng"));

        // chapters to download (ChapterNodeInfo): a course's, or a bought package's course in a subject
        on("getMyChapter", c -> {
            c.user();
            return Catalog.courseDetail(c, need("courses", c.p("course_id")));
        });
        on("getMyVipChapter", c -> {
            JsonObject me = c.user();
            JsonObject v = need("vips", c.p("course_id"));
            if (!Shop.owns(me, "vip", str(v, "id"))) throw new ApiServer.ApiError(7, "您还未购买该课程");
            for (JsonElement id : v.getAsJsonArray("course_ids")) {
                JsonObject course = need("courses", id.getAsString());
                if (c.p("subject_id").isEmpty() || c.p("subject_id").equals(str(course, "subject_id"))) return Catalog.courseDetail(c, course);
            }
            throw new ApiServer.ApiError(404, "该科目暂无录播章节");
        });

        // a bought package's service page: teachers, study figures, what the buyer may still do
        on("get_service_info", c -> {
            JsonObject me = c.user();
            JsonObject v = need("vips", c.p("course_id"));
            if (!Shop.owns(me, "vip", str(v, "id"))) throw new ApiServer.ApiError(7, "您还未购买该课程");
            JsonObject sign = Protocols.unsignedOf(me, str(v, "id"));
            JsonObject signed = null;
            for (JsonObject s : Store.where("signs", r -> str(me, "id").equals(str(r, "user_id")) && str(v, "id").equals(str(r, "course_id")))) signed = s;
            int chapters = 0, finished = 0, lives = 0, watched = 0, seconds = 0, replaySeconds = 0;
            for (JsonObject ch : Store.where("chapters", r -> r.has("video_id") && v.getAsJsonArray("course_ids").contains(new com.google.gson.JsonPrimitive(str(r, "course_id"))))) {
                int learnt = Catalog.learnedSeconds(me, "chapter_id", str(ch, "id"));
                chapters++;
                seconds += learnt;
                if (learnt * 10L >= num(ch, "video_duration") * 8L) finished++;
            }
            for (JsonObject l : Store.where("lives", r -> v.getAsJsonArray("room_ids").contains(new com.google.gson.JsonPrimitive(str(r, "room_id"))))) {
                int learnt = Catalog.learnedSeconds(me, "room_id", str(l, "room_id"));
                lives++;
                seconds += learnt;
                if (learnt > 0) watched++;
                if (num(l, "is_live") == 0) replaySeconds += learnt;
            }
            int[] plan = Plan.counts(me, str(v, "subject_id"));
            List<JsonObject> teachers = new ArrayList<>();
            for (JsonElement t : v.getAsJsonArray("teachers")) teachers.add(t.getAsJsonObject());
            JsonObject cls = new JsonObject();
            VipExtras.sleep(me, v, cls);
            return obj("course_title", str(v, "title"), "class_teacher_info", Social.teacherInfo(Store.byId("users", str(v, "class_teacher_id"))),
                    "teachers", teachers, "statistic", obj("finish_cnt", finished, "plan_cnt", plan[0], "plan_finished_cnt", plan[1],
                            "live_watch_count", watched, "total_count", lives, "total_duration", seconds, "total_cnt", chapters,
                            "user_finished_cnt", finished, "vod_watch_duration", replaySeconds),
                    "can_sleep", num(cls, "sleep_status") == 0 ? 1 : 0, "can_learn_again", 1,
                    "has_protocol", signed == null ? 0 : 1, "protocol_sign_id", sign != null ? str(sign, "id") : signed != null ? str(signed, "id") : "",
                    "protocol_signed", sign == null ? 2 : 1, "baidu_banner_jump_url", "");
        });

        // rooms of the teachers the user follows: lives not ended and replays, continued from the counts already shown
        on("get_followed_lived_and_video_list", c -> {
            JsonObject me = c.user();
            int limit = c.i("limit", 20), rooms = c.i("returned_room_cnt", 0), videos = c.i("returned_video_cnt", 0);
            List<JsonObject> live = new ArrayList<>(), vod = new ArrayList<>();
            for (JsonObject l : Store.table("lives")) {
                if (!Social.follows(str(me, "id"), str(l, "anchor_id"))) continue;
                if (num(l, "is_live") == 1 && num(l, "end_time") > Store.now()) live.add(Catalog.live(me, l));
                else if (num(l, "is_live") == 0) vod.add(Catalog.live(me, l));
            }
            List<JsonObject> livePage = live.subList(Math.min(rooms, live.size()), Math.min(live.size(), rooms + limit));
            List<JsonObject> vodPage = vod.subList(Math.min(videos, vod.size()), Math.min(vod.size(), videos + Math.max(0, limit - livePage.size())));
            return obj("room_list", livePage, "video_list", vodPage, "returned_room_cnt", rooms + livePage.size(), "returned_video_cnt", videos + vodPage.size());
        });
    }

    private static JsonObject anchorRoom(Call c) throws ApiServer.ApiError {
        String me = c.userId();
        JsonObject live = Catalog.liveByRoom(c.p("room_id"));
        if (!me.equals(str(live, "anchor_id"))) throw new ApiServer.ApiError(403, "只能操作自己的直播间");
        return live;
    }

    private static JsonObject share(String what, String subjectId, String table) {
        JsonObject s = Store.byId("subjects", subjectId);
        String name = s == null ? "" : str(s, "name");
        return obj("title", name + what, "content", "一起来学" + name + what + "，共" + Store.where(table, r -> s == null || str(s, "id").equals(str(r, "subject_id"))).size() + "门",
                "url", "http://127.0.0.1/share/" + table + "/" + (s == null ? "all" : str(s, "id")), "image", ApiServer.image("share_" + table));
    }
}
