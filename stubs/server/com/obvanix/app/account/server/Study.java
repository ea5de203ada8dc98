// Stand-in for the app's API server: papers with questions and answers, submissions graded against the stored answers, error and favourite books, mock exams.
package com.obvanix.app.account.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.obvanix.app.account.server.Api.need;
import static com.obvanix.app.account.server.Api.on;
import static com.obvanix.app.account.server.Store.num;
import static com.obvanix.app.account.server.Store.obj;
import static com.obvanix.app.account.server.Store.str;

/**
 * A paper lists its sections (big_questions) and its questions (rows of "questions" with paper_id). A submission
 * ("submissions") keeps each answer with its status: 1 right, 2 wrong. Wrong answers go
 * to the user's error book ("wrong_questions"), starred questions to "question_favorites".
 */
final class Study {
    private Study() {
    }

    static void register() {
        on("tk_subject_list", c -> obj("list", Store.where("subjects", r -> !"0".equals(str(r, "parent_id")))));
        on("tk_paper_list", c -> obj("list", papers(c, Api.filter(c, "papers", "subject_id", "type"))));
        on("tk_vip_paper_list", c -> {
            JsonObject me = c.user();
            if (!Shop.owns(me, "vip", c.p("course_id"))) throw new ApiServer.ApiError(7, "购买VIP课程后可做VIP试卷");
            return obj("list", papers(c, Store.where("papers", r -> c.p("course_id").equals(str(r, "course_id")))));
        });
        on("get_myvipaper", c -> {
            JsonObject me = c.user();
            List<JsonObject> mine = Store.where("papers", r -> str(r, "course_id") != null && Shop.owns(me, "vip", str(r, "course_id"))
                    && (c.p("course_id").isEmpty() || c.p("course_id").equals(str(r, "course_id"))));
            return obj("list", papers(c, mine), "total", mine.size());
        });
        on("getByPaperQuestionID", c -> {
            JsonObject paper = need("papers", c.p("paper_id"));
            if (str(paper, "course_id") != null && !Shop.owns(c.user(), "vip", str(paper, "course_id"))) {
                throw new ApiServer.ApiError(7, "购买VIP课程后可做VIP试卷");
            }
            if (!Goods.paperOpen(c.userOrNull(), paper)) throw new ApiServer.ApiError(7, "购买后可做该试卷");
            return paperDetail(c, paper, questionsOf(paper), null);
        });
        on("getByBigQuestionID", c -> {
            List<JsonObject> qs = Store.where("questions", r -> c.p("question_id").equals(str(r, "big_id")));
            if (qs.isEmpty()) throw new ApiServer.ApiError(404, "题目不存在");
            return kind(paperDetail(c, need("papers", str(qs.get(0), "paper_id")), qs, null), "type", "8");
        });
        on("getByPointIdQuestion", c -> tagged(c, "知识点练习", "point_id", "7"));
        // the day's practice: the set number of questions from the chosen subjects (the subject itself until set)
        on("getParticeQuestion", c -> {
            JsonObject config = practiseConfig(c);
            List<String> chosen = List.of((config == null ? c.p("subject_id") : str(config, "select_subjects")).split(","));
            List<JsonObject> qs = Store.where("questions", r -> chosen.contains(str(r, "subject_id")) && str(r, "paper_id") != null);
            int count = config == null ? practiseCounts().get(0).getAsInt() : num(config, "select_count");
            return questionSet(c, "每日一练", qs.subList(0, Math.min(qs.size(), count)), "4");
        });
        on("getHFQuestion", c -> questionSet(c, "高频考点", Store.where("questions", r -> num(r, "frequency") >= 3), "5"));
        on("getErrorQuestion", c -> {
            String me = c.userId();
            return lastAnswers(me, questionSet(c, "错题本", marked(me, "wrong_questions", c.p("filter_id")), "3"));
        });
        on("getCollectQuestion", c -> {
            String me = c.userId();
            return lastAnswers(me, questionSet(c, "收藏夹", marked(me, "question_favorites", c.p("filter_id")), "2"));
        });
        on("question_submit", c -> submit(c));
        Api.Handler report = c -> {
            JsonObject me = c.user();
            JsonObject sub = need("submissions", c.p("submit_id"));
            if (!str(me, "id").equals(str(sub, "user_id"))) throw new ApiServer.ApiError(404, "答题记录不存在");
            JsonObject paper = Store.byId("papers", str(sub, "paper_id"));
            List<JsonObject> qs = new ArrayList<>();
            for (JsonElement id : sub.getAsJsonArray("small_ids")) qs.add(Store.byId("questions", id.getAsString()));
            // a question set's submission (no stored paper) is reported on the set as questionSet built it
            JsonObject detail = paperDetail(c, paper != null ? paper : setPaper(str(sub, "paper_name"), str(sub, "subject_id")), qs, sub);
            if ("4".equals(str(sub, "type"))) {
                // the day's practice: the user's practice questions and days so far; sharing it earns nothing here (award 0)
                List<JsonObject> practised = Store.where("submissions", r -> str(me, "id").equals(str(r, "user_id")) && "4".equals(str(r, "type")));
                int done = 0;
                for (JsonObject r : practised) done += num(r, "finish_cnt");
                detail.add("practise_ext", obj("award", 0, "share_award", 0, "paper_name", str(sub, "paper_name"), "finish_small_cnt", String.valueOf(done),
                        "submit_day_cnt", String.valueOf(practised.stream().map(r -> num(r, "submit_time") / 86400).distinct().count())));
            }
            return detail;
        };
        on("getDetailBySubmitId", report);
        // homework of a room or recorded chapter: its submission keeps room_id / record_id (Plan reads them)
        on("getDetailByRoomId", c -> tagged(c, "直播练习", "room_id", "9"));
        // WorkPaper names the recorded chapter recording_id; the questions and the submission keep it as record_id
        on("getDetailByRecordingId", c -> kind(questionSet(c, "课后练习", Store.where("questions", r -> c.p("recording_id").equals(str(r, "record_id"))), "10"),
                "record_id", c.p("recording_id")));
        on("tk_favirote", c -> {
            String me = c.userId();
            JsonObject q = need("questions", c.p("small_id"));
            Store.table("question_favorites").removeIf(r -> me.equals(str(r, "user_id")) && str(q, "id").equals(str(r, "question_id")));
            if ("1".equals(c.p("status"))) mark(me, "question_favorites", q);
            return "";
        });
        on("remove_question", c -> {
            String me = c.userId();
            Store.table("wrong_questions").removeIf(r -> me.equals(str(r, "user_id")) && c.p("small_id").equals(str(r, "question_id")));
            return "";
        });
        // type 1 favourites, 2 wrong answers: per paper with counts (PaperCollectBean)
        on("tk_collect_error_list", c -> {
            String me = c.userId();
            String table = "2".equals(c.p("type")) ? "wrong_questions" : "question_favorites";
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : Api.filter(c, "papers", "subject_id")) {
                int n = Store.where(table, r -> me.equals(str(r, "user_id")) && str(p, "id").equals(str(r, "paper_id"))).size();
                if (n > 0) out.add(obj("id", str(p, "id"), "name", str(p, "name"), "count", n, "difficulty", str(p, "difficulty"),
                        "favorited_cnt", "1".equals(c.p("type")) ? n : 0, "error_cnt", "2".equals(c.p("type")) ? n : 0));
            }
            return obj("list", c.page(out));
        });
        on("getHistory_list", c -> obj("list", c.page(history(c))));
        // the subjects beside the request's (under its top subject) in which the user has handed anything in (PaperCollectBean)
        on("tk_subject_his_list", c -> {
            String me = c.userId();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : siblings(c.p("subject_id"))) {
                int n = Store.where("submissions", r -> me.equals(str(r, "user_id")) && str(s, "id").equals(str(r, "subject_id"))).size();
                if (n > 0) out.add(obj("id", str(s, "id"), "name", str(s, "name"), "count", n));
            }
            return obj("list", c.page(out));
        });
        on("tkPractise_share", c -> {
            need("submissions", c.p("submit_id"));
            return "";
        });
        // PractiseConfig: the subjects beside the request's to choose from, the user's choice ("" until set), the counts
        on("getPractiseConfig", c -> {
            JsonObject config = practiseConfig(c);
            List<JsonObject> subjects = new ArrayList<>();
            for (JsonObject s : siblings(c.p("subject_id"))) subjects.add(obj("id", str(s, "id"), "name", str(s, "name"), "icon_url", str(s, "icon_url")));
            return obj("subject_config", subjects, "count_config", practiseCounts(),
                    "choice_info", obj("practise_count", config == null ? "" : str(config, "select_count"),
                            "choice_subject", config == null ? "" : str(config, "select_subjects")));
        });
        on("setPractiseConfig", c -> {
            String me = c.userId();
            if (!practiseCounts().contains(new com.google.gson.JsonPrimitive(c.i("select_count", 0)))) throw new ApiServer.ApiError(1, "题量不正确");
            for (String id : c.p("select_subjects").split(",")) {
                if (siblings(c.p("subject_id")).stream().noneMatch(s -> id.equals(str(s, "id")))) throw new ApiServer.ApiError(1, "请选择至少一个练习科目");
            }
            JsonObject config = practiseConfig(c);
            if (config == null) config = Store.insert("practise_configs", obj("user_id", me, "subject_id", c.p("subject_id")));
            config.addProperty("select_count", c.i("select_count", 0));
            config.addProperty("select_subjects", c.p("select_subjects"));
            return "";
        });
        // MeitiSubmitStatBean: the user's totals in the subject, the last submission, and the hub's buttons
        on("tk_get_submit_stat", c -> {
            JsonObject me = c.user();
            String subject = c.p("subject_id");
            List<JsonObject> subs = Store.where("submissions", r -> str(me, "id").equals(str(r, "user_id")) && subject.equals(str(r, "subject_id")));
            int right = 0, done = 0, seconds = 0;
            Set<Long> days = new HashSet<>();
            for (JsonObject s : subs) {
                right += num(s, "right_cnt");
                done += num(s, "finish_cnt");
                seconds += num(s, "answer_duration");
                days.add(num(s, "submit_time") / 86400L);
            }
            JsonObject last = subs.isEmpty() ? null : subs.get(subs.size() - 1);
            long today = Store.now() / 86400L;
            boolean practised = subs.stream().anyMatch(s -> "4".equals(str(s, "type")) && num(s, "is_finish") == 1 && num(s, "submit_time") / 86400L == today);
            boolean configured = !Store.where("practise_configs", r -> str(me, "id").equals(str(r, "user_id")) && subject.equals(str(r, "subject_id"))).isEmpty();
            JsonObject buttons = obj("intelligence", new JsonArray(), "paper", new JsonArray());
            for (JsonObject b : Store.table("meiti_buttons")) {
                JsonObject button = Store.without(b, "id", "row");
                if ("100".equals(str(b, "type"))) {
                    button.addProperty("has_practise_config", configured ? 1 : 0);
                    button.addProperty("has_practise_submit", practised ? 1 : 0);
                }
                buttons.getAsJsonArray(str(b, "row")).add(button);
            }
            return obj("total_cnt", done, "right_cnt", right, "days", days.size(), "duration_sum", seconds,
                    "last_submit_id", last == null ? "" : str(last, "id"), "last_submit_name", last == null ? "" : str(last, "paper_name"),
                    "last_submit_finish", last == null ? 0 : num(last, "is_finish"), "button_config", buttons);
        });

        // mock exams: sign up (tk_safeapply) before the exam, answer it (getMockQuestion) while it runs
        on("getTkMockList", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : Api.filter(c, "mocks", "subject_id")) out.add(mockItem(m));
            return obj("list", c.page(out));
        });
        on("getTkMockDetail", c -> {
            JsonObject m = need("mocks", c.p("mock_id"));
            JsonObject me = c.userOrNull();
            JsonObject apply = me == null ? null : Store.where("mock_applies", r -> str(me, "id").equals(str(r, "user_id")) && str(m, "id").equals(str(r, "mock_id")))
                    .stream().findFirst().orElse(null);
            JsonObject info = mockItem(m);
            info.addProperty("apply_count", String.valueOf(Store.where("mock_applies", r -> str(m, "id").equals(str(r, "mock_id"))).size()));
            JsonObject vip = Store.byId("vips", str(m, "course_id"));
            JsonArray rooms = new JsonArray();
            if (vip != null) {
                for (JsonObject l : Store.where("lives", r -> vip.getAsJsonArray("room_ids").contains(new com.google.gson.JsonPrimitive(str(r, "room_id"))))) {
                    rooms.add(l);
                }
            }
            JsonObject sub = me == null ? null : Store.where("submissions", r -> str(me, "id").equals(str(r, "user_id")) && str(m, "id").equals(str(r, "mock_id")))
                    .stream().findFirst().orElse(null);
            return obj("mock_info", info, "course_info", obj("course_id", str(m, "course_id"), "title", str(m, "name"),
                            "price", vip == null ? "0" : str(vip, "price_min"), "room_list", rooms),
                    "apply_info", obj("is_apply", apply == null ? 0 : 1, "apply_time", apply == null ? null : apply.get("create_time"),
                            "enter_time", apply != null && apply.has("enter_time") ? str(apply, "enter_time") : "0",
                            "submit_time", sub == null ? "0" : str(sub, "submit_time")),
                    "cur_time", String.valueOf(Store.now()));
        });
        on("tk_safeapply", c -> {
            String me = c.userId();
            JsonObject m = need("mocks", c.p("mock_id"));
            if (num(m, "exam_begin_time") <= Store.now()) throw new ApiServer.ApiError(14, "报名已结束");
            if (Store.where("mock_applies", r -> me.equals(str(r, "user_id")) && str(m, "id").equals(str(r, "mock_id"))).isEmpty()) {
                Store.insert("mock_applies", obj("user_id", me, "mock_id", str(m, "id"), "create_time", Store.now()));
            }
            return "";
        });
        on("getMockQuestion", c -> {
            String me = c.userId();
            JsonObject m = need("mocks", c.p("mock_id"));
            if (Store.where("mock_applies", r -> me.equals(str(r, "user_id")) && str(m, "id").equals(str(r, "mock_id"))).isEmpty()) {
                throw new ApiServer.ApiError(14, "您未报名该模考");
            }
            if (num(m, "exam_begin_time") > Store.now()) throw new ApiServer.ApiError(14, "模考尚未开始");
            if (num(m, "exam_end_time") <= Store.now()) throw new ApiServer.ApiError(14, "模考已结束");
            JsonObject apply = Store.where("mock_applies", r -> me.equals(str(r, "user_id")) && str(m, "id").equals(str(r, "mock_id"))).get(0);
            if (!apply.has("enter_time")) apply.addProperty("enter_time", String.valueOf(Store.now()));
            JsonObject paper = need("papers", str(m, "paper_id"));
            JsonObject detail = paperDetail(c, paper, questionsOf(paper), null);
            detail.add("submit_detail", new JsonObject()); // nothing answered yet
            detail.addProperty("exam_begin_time", str(m, "exam_begin_time"));
            detail.addProperty("exam_end_time", str(m, "exam_end_time"));
            detail.add("mock_ext", obj("course_id", str(m, "course_id")));
            detail.addProperty("submit_ext", obj("paper_id", str(paper, "id"), "mock_id", str(m, "id"), "subject_id", str(m, "subject_id"),
                    "need_small_ids", "1", "gen_time", Store.now()).toString());
            return detail;
        });
        // MockGrade: the user's mocks in the subject, each score against the one before (999: none before)
        on("getMyMockList", c -> {
            String me = c.userId();
            List<JsonObject> out = new ArrayList<>();
            Float before = null;
            for (JsonObject s : Store.where("submissions", r -> me.equals(str(r, "user_id")) && str(r, "mock_id") != null
                    && (c.p("subject_id").isEmpty() || c.p("subject_id").equals(str(r, "subject_id"))))) {
                JsonObject m = Store.byId("mocks", str(s, "mock_id"));
                float score = Float.parseFloat(str(s, "right_score"));
                out.add(obj("mock_id", str(m, "id"), "name", str(m, "name"), "subject_id", str(m, "subject_id"), "subject_name", str(m, "subject_name"),
                        "submit_id", str(s, "id"), "submit_time", str(s, "submit_time"), "right_score", str(s, "right_score"),
                        "compare_score", before == null ? 999 : score - before, "exam_begin_time", str(m, "exam_begin_time")));
                before = score;
            }
            return obj("list", c.page(out));
        });
        on("getMyMockSubject", c -> obj("list", Store.where("subjects", r -> !"0".equals(str(r, "parent_id")))));
        // ExamReportBean: the user's score and rank among the mock's submissions, their best and mean, and how many
        // scored in each fifth of the paper's score
        on("exam_report_infor", c -> {
            JsonObject me = c.user();
            JsonObject m = need("mocks", c.p("mock_id"));
            List<JsonObject> all = mockRanking(str(m, "id"));
            int paperScore = num(Store.byId("papers", str(m, "paper_id")), "score");
            float sum = 0;
            int[] bands = new int[5];
            for (JsonObject s : all) {
                float score = Float.parseFloat(str(s, "right_score"));
                sum += score;
                bands[Math.min(4, paperScore == 0 ? 0 : (int) (score * 5 / paperScore))]++;
            }
            List<JsonObject> stat = new ArrayList<>();
            for (int b = 0; b < 5; b++) stat.add(obj("key", figure(paperScore * b / 5f) + "-" + figure(paperScore * (b + 1) / 5f), "cnt", bands[b]));
            for (int i = 0; i < all.size(); i++) {
                JsonObject s = all.get(i);
                if (str(me, "id").equals(str(s, "user_id"))) {
                    return obj("name", str(m, "name"), "exam_begin_time", str(m, "exam_begin_time"), "exam_end_time", str(m, "exam_end_time"),
                            "paper_score", String.valueOf(paperScore), "user_score", Float.parseFloat(str(s, "right_score")), "user_rank", i + 1,
                            "submit_count", String.valueOf(all.size()), "max_score", str(all.get(0), "right_score"),
                            "avg_score", figure(sum / all.size()), "user_submit_id", str(s, "id"), "score_stat", stat);
                }
            }
            throw new ApiServer.ApiError(404, "您还没有提交该模考");
        });
        on("exam_report_rank_list", c -> {
            List<JsonObject> out = new ArrayList<>();
            List<JsonObject> all = mockRanking(c.p("mock_id"));
            for (int i = 0; i < all.size(); i++) {
                JsonObject u = Store.byId("users", str(all.get(i), "user_id"));
                out.add(obj("rank", i + 1, "user_id", str(u, "id"), "user_nickname", str(u, "nickname"), "user_avatar_url", str(u, "avatar_url"),
                        "right_score", str(all.get(i), "right_score")));
            }
            return obj("list", c.page(out));
        });
    }

    private static List<JsonObject> questionsOf(JsonObject paper) {
        return Store.where("questions", r -> str(paper, "id").equals(str(r, "paper_id")));
    }

    /** Papers as list rows (VipPaperItemBean) with the user's unfinished attempt. */
    private static List<JsonObject> papers(Call c, List<JsonObject> rows) {
        JsonObject me = c.userOrNull();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : c.page(rows)) {
            JsonObject row = p.deepCopy();
            row.remove("big_questions");
            row.addProperty("small_cnt", questionsOf(p).size());
            row.addProperty("cnt", Store.where("submissions", r -> str(p, "id").equals(str(r, "paper_id"))).size());
            // an attempt saved and not handed in, which the list resumes; "" when there is none
            String last = "";
            if (me != null) for (JsonObject s : Store.where("submissions", r -> str(me, "id").equals(str(r, "user_id")) && str(p, "id").equals(str(r, "paper_id")))) last = num(s, "is_finish") == 0 ? str(s, "id") : "";
            row.addProperty("last_submit_id", last);
            out.add(row);
        }
        return out;
    }

    /**
     * PaperDetailInfo: paper_info with its questions (small_questions) and sections (big_questions), the user's
     * favourite marks (stat_info), and for a submission its submit_info and submit_detail.
     */
    private static JsonObject paperDetail(Call c, JsonObject paper, List<JsonObject> questions, JsonObject submission) {
        JsonObject me = c.userOrNull();
        JsonObject info = Store.without(paper, "course_id");
        JsonArray items = new JsonArray();
        JsonObject stat = new JsonObject();
        for (JsonObject q : questions) {
            JsonObject item = q.deepCopy();
            if (!item.has("paper_id")) item.addProperty("paper_id", str(paper, "id"));
            item.addProperty("paper_name", str(paper, "name"));
            items.add(item);
            boolean fav = me != null && !Store.where("question_favorites", r -> str(me, "id").equals(str(r, "user_id")) && str(q, "id").equals(str(r, "question_id"))).isEmpty();
            int asked = 0, wrong = 0;
            for (JsonObject s : Store.table("submissions")) {
                JsonObject d = s.getAsJsonObject("submit_detail");
                if (d != null && d.has(str(q, "id"))) {
                    asked++;
                    if (num(d.getAsJsonObject(str(q, "id")), "answer_status") != 1) wrong++;
                }
            }
            stat.add(str(q, "id"), obj("is_favorite", fav ? 1 : 0, "all_submit_cnt", asked, "all_right_cnt", asked - wrong,
                    "user_submit_cnt", asked, "user_error_cnt", wrong, "error_option", ""));
        }
        info.add("small_questions", items);
        info.addProperty("small_cnt", items.size());
        info.addProperty("big_cnt", paper.has("big_questions") ? paper.getAsJsonArray("big_questions").size() : 0);
        if (!info.has("materials")) info.add("materials", new JsonObject());
        JsonObject detail = obj("paper_info", info, "stat_info", stat, "cur_time", Store.now(),
                "submit_ext", obj("paper_id", str(paper, "id"), "subject_id", str(paper, "subject_id"), "need_small_ids", "1",
                        "gen_time", Store.now()).toString());
        if (submission != null) {
            detail.add("submit_info", Store.without(submission, "submit_detail", "small_ids"));
            detail.add("submit_detail", submission.getAsJsonObject("submit_detail"));
        }
        return detail;
    }

    /**
     * A question set that is no stored paper (practice, error book, favourites), as a paper of its own; its
     * submission's type (SubmitInfo.type) says which: 2 favourites, 3 error book, 4 daily practice, 5 high-frequency,
     * 7 knowledge point, 8 one section, 9 a room's homework, 10 a recorded lesson's (1, a paper, otherwise).
     */
    private static JsonObject questionSet(Call c, String name, List<JsonObject> questions, String type) {
        String subject = questions.isEmpty() ? c.p("subject_id") : str(questions.get(0), "subject_id");
        return kind(kind(paperDetail(c, setPaper(name, subject), questions, null), "type", type), "name", name);
    }

    /** The paper a question set stands in (id "0"). */
    private static JsonObject setPaper(String name, String subject) {
        return obj("id", "0", "type", 2, "name", name, "subject_id", subject, "score", 0, "exam_duration", 0, "difficulty", "1");
    }

    /** The questions whose field is the request's, as a set whose submission keeps that field. */
    private static JsonObject tagged(Call c, String name, String field, String type) {
        return kind(questionSet(c, name, Store.where("questions", r -> c.p(field).equals(str(r, field))), type), field, c.p(field));
    }

    /** The detail with the user's last answer to each of its questions (submit_detail, {} when none). */
    private static JsonObject lastAnswers(String userId, JsonObject detail) {
        JsonObject answers = new JsonObject();
        for (JsonElement q : detail.getAsJsonObject("paper_info").getAsJsonArray("small_questions")) {
            String id = str(q.getAsJsonObject(), "id");
            for (JsonObject sub : Store.where("submissions", r -> userId.equals(str(r, "user_id")))) {
                JsonObject d = sub.getAsJsonObject("submit_detail");
                if (d != null && d.has(id)) answers.add(id, d.get(id));
            }
        }
        detail.add("submit_detail", answers);
        return detail;
    }

    /** The detail with the field added to its submit_ext, which the app hands back with the answers. */
    private static JsonObject kind(JsonObject detail, String field, String value) {
        JsonObject ext = JsonParser.parseString(str(detail, "submit_ext")).getAsJsonObject();
        ext.addProperty(field, value);
        detail.addProperty("submit_ext", ext.toString());
        return detail;
    }

    /** Grades the answers against the stored ones and keeps the submission; AnswerReTurn. */
    private static JsonObject submit(Call c) throws ApiServer.ApiError {
        JsonObject me = c.user();
        JsonObject ext = JsonParser.parseString(c.need("submit_ext")).getAsJsonObject();
        String paperId = str(ext, "paper_id");
        JsonObject paper = "0".equals(paperId) ? null : need("papers", paperId);
        Set<String> ids = new java.util.LinkedHashSet<>();
        for (String id : c.p("small_ids").split(",")) if (!id.isEmpty()) ids.add(id);
        JsonObject detail = new JsonObject();
        for (JsonElement e : JsonParser.parseString(c.p("answer_detail").isEmpty() ? "[]" : c.p("answer_detail")).getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            JsonObject q = need("questions", str(a, "small_id"));
            ids.add(str(q, "id"));
            int status = grade(q, str(a, "answer"));
            detail.add(str(q, "id"), obj("small_id", str(q, "id"), "answer", str(a, "answer"), "answer_status", status,
                    "answer_duration", a.has("duration") ? a.get("duration").getAsLong() : 0));
            String qid = str(q, "id");
            Store.table("wrong_questions").removeIf(r -> str(me, "id").equals(str(r, "user_id")) && qid.equals(str(r, "question_id")));
            if (status == 2) mark(str(me, "id"), "wrong_questions", q);
        }
        if (paper != null && ids.isEmpty()) for (JsonObject q : questionsOf(paper)) ids.add(str(q, "id"));
        int right = 0;
        float score = 0;
        for (String id : ids) {
            JsonObject d = detail.getAsJsonObject(id);
            if (d != null && num(d, "answer_status") == 1) {
                right++;
                score += Float.parseFloat(str(Store.byId("questions", id), "score") == null ? "0" : str(Store.byId("questions", id), "score"));
            }
        }
        JsonArray small = new JsonArray();
        for (String id : ids) small.add(id);
        JsonObject sub = Store.insert("submissions", obj("user_id", str(me, "id"), "paper_id", paperId,
                "paper_name", paper != null ? str(paper, "name") : ext.has("name") ? str(ext, "name") : "练习", "subject_id", paper == null ? str(ext, "subject_id") : str(paper, "subject_id"),
                "mock_id", str(ext, "mock_id"), "room_id", str(ext, "room_id"), "record_id", str(ext, "record_id"), "point_id", str(ext, "point_id"), "type", ext.has("type") ? str(ext, "type") : "1", "is_finish", c.i("is_finish", 1), "submit_time", Store.now(),
                "answer_duration", c.i("answer_duration", 0), "last_small_id", c.p("last_small_id"), "question_cnt", ids.size(),
                "finish_cnt", detail.size(), "right_cnt", right, "right_score", score, "small_ids", small, "submit_detail", detail));
        return obj("submit_id", str(sub, "id"));
    }

    /**
     * 1 right: exactly the stored answers chosen (a true/false question is a single choice of two options); 2 any
     * other answer, as the app reads it (the error analysis shows status 2, the app itself sends 1 or 2).
     */
    static int grade(JsonObject question, String answer) {
        Set<String> right = new HashSet<>();
        for (JsonElement e : question.getAsJsonArray("answer")) right.add(e.getAsString().trim());
        Set<String> given = new HashSet<>();
        for (String s : answer == null ? new String[0] : answer.split(",")) if (!s.trim().isEmpty()) given.add(s.trim());
        return given.equals(right) ? 1 : 2;
    }

    private static void mark(String userId, String table, JsonObject q) {
        Store.insert(table, obj("user_id", userId, "question_id", str(q, "id"), "paper_id", str(q, "paper_id"),
                "subject_id", str(q, "subject_id"), "create_time", Store.now()));
    }

    /** The user's marked questions, of one paper when filterId names one. */
    private static List<JsonObject> marked(String userId, String table, String filterId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : Store.where(table, x -> userId.equals(str(x, "user_id")) && (filterId.isEmpty() || filterId.equals("0") || filterId.equals(str(x, "paper_id"))))) {
            out.add(Store.byId("questions", str(r, "question_id")));
        }
        return out;
    }

    private static List<JsonObject> history(Call c) throws ApiServer.ApiError {
        String me = c.userId();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : Store.where("submissions", r -> me.equals(str(r, "user_id")))) {
            if (!c.p("subject_id").isEmpty() && !c.p("subject_id").equals(str(s, "subject_id"))) continue;
            if (!c.p("is_finish").isEmpty() && c.i("is_finish", 1) != num(s, "is_finish")) continue;
            out.add(0, Store.without(s, "submit_detail", "small_ids"));
        }
        return out;
    }

    /** The user's daily practice settings in the subject, null until set. */
    private static JsonObject practiseConfig(Call c) throws ApiServer.ApiError {
        String me = c.userId();
        for (JsonObject r : Store.where("practise_configs", x -> me.equals(str(x, "user_id")) && c.p("subject_id").equals(str(x, "subject_id")))) return r;
        return null;
    }

    /** The two question counts a day's practice offers. */
    private static JsonArray practiseCounts() {
        return Store.table("app_config").get(0).getAsJsonArray("practise_count_config");
    }

    /** The subjects under the top subject of the given one. */
    private static List<JsonObject> siblings(String subjectId) {
        JsonObject s = Store.byId("subjects", subjectId);
        String top = s == null ? "" : "0".equals(str(s, "parent_id")) ? str(s, "id") : str(s, "parent_id");
        return Store.where("subjects", r -> top.equals(str(r, "parent_id")));
    }

    private static JsonObject mockItem(JsonObject m) {
        long now = Store.now();
        int status = now < num(m, "exam_begin_time") ? 1 : now < num(m, "exam_end_time") ? 2 : 3;
        JsonObject item = m.deepCopy();
        item.addProperty("cur_status", status);
        return item;
    }

    /** A score as the app shows one: whole numbers without ".0", others to one decimal. */
    private static String figure(float v) {
        return v == Math.floor(v) ? String.valueOf((int) v) : String.format(java.util.Locale.ROOT, "%.1f", v);
    }

    /** The mock's finished submissions, best score first. */
    private static List<JsonObject> mockRanking(String mockId) {
        List<JsonObject> all = Store.where("submissions", r -> mockId.equals(str(r, "mock_id")));
        all.sort((a, b) -> Float.compare(Float.parseFloat(str(b, "right_score")), Float.parseFloat(str(a, "right_score"))));
        return all;
    }
}
