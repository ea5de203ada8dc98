// Stand-in for the app's API server: admission tickets and exam scores, the opening ceremony, scholarships, exam guides.
package com.obvanix.app.account.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static com.obvanix.app.account.server.Api.need;
import static com.obvanix.app.account.server.Api.on;
import static com.obvanix.app.account.server.Store.num;
import static com.obvanix.app.account.server.Store.obj;
import static com.obvanix.app.account.server.Store.str;

/**
 * A user keeps admission tickets ("tickets": exam year and month, top subject, province, name, ID card, admission
 * number and password). "exam_results" stand for the exam authority: a ticket whose details all match a result shows
 * its scores. A scholarship ranks the scores of its exam; a paid VIP order opens a ceremony ("ceremonies") whose
 * share is rewarded once with diamonds.
 */
final class Exams {
    private static final int CEREMONY_SHARE_DIAMONDS = 10;

    private Exams() {
    }

    static void register() {
        on("useradmission_ticketlist", c -> {
            JsonObject me = c.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : tickets(me)) out.add(ticketBean(t));
            return obj("list", c.page(out));
        });
        on("useradmission_editicket", c -> {
            JsonObject me = c.user();
            JsonObject subject = need("subjects", top(c.p("subject_id"))); // a ticket is for the exam (top subject)
            if (c.p("name").trim().isEmpty() || !c.p("id_card").matches("\\d{17}[\\dXx]") || c.p("admission_number").trim().isEmpty()) {
                throw new ApiServer.ApiError(1, "请填写完整的准考证信息");
            }
            String id = c.p("id").isEmpty() ? "0" : c.p("id");
            for (JsonObject t : tickets(me)) {
                if (!id.equals(str(t, "id")) && c.p("year_num").equals(str(t, "year_num")) && c.p("month_num").equals(str(t, "month_num"))
                        && str(subject, "id").equals(str(t, "subject_id"))) {
                    if (!"1".equals(c.p("override"))) throw new ApiServer.ApiError(501, "该考试的准考证已存在");
                    Store.table("tickets").remove(t);
                }
            }
            JsonObject t = "0".equals(id) ? Store.insert("tickets", obj("user_id", str(me, "id"))) : mine(me, id);
            for (String f : new String[]{"is_self", "year_num", "month_num", "province_id", "name", "id_card", "admission_number", "passwd"}) {
                t.addProperty(f, c.p(f).trim());
            }
            t.addProperty("subject_id", str(subject, "id"));
            t.addProperty("create_time", Store.now());
            return obj("id", num(t, "id"));
        });
        on("useradmission_deleteticket", c -> {
            Store.table("tickets").remove(mine(c.user(), c.p("id")));
            return "";
        });
        on("getscorellist", c -> {
            JsonObject me = c.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : tickets(me)) {
                JsonObject r = result(t);
                if (r == null) continue;
                JsonObject item = ticketInfo(t, r);
                item.addProperty("ticket_id", str(t, "id"));
                item.addProperty("year_num", num(t, "year_num"));
                item.addProperty("month_num", num(t, "month_num"));
                item.add("scores", r.get("scores"));
                out.add(item);
            }
            return obj("list", out);
        });
        on("get_score_history_list", c -> {
            JsonObject me = c.user();
            String top = top(c.p("subject_id"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : tickets(me)) {
                JsonObject r = result(t);
                if (r == null || !top.isEmpty() && !top.equals(str(t, "subject_id"))) continue;
                List<JsonObject> scores = new ArrayList<>();
                for (JsonElement s : r.getAsJsonArray("scores")) scores.add(obj("ExamName", str(s.getAsJsonObject(), "subject_name"), "Score", str(s.getAsJsonObject(), "score")));
                out.add(obj("id", str(t, "id"), "user_id", str(me, "id"), "query_time", str(r, "score_time"), "q_name", str(t, "name"),
                        "q_id_card", mask(str(t, "id_card")), "q_admission", str(t, "admission_number"),
                        "exam_date_str", str(t, "year_num") + "年" + str(t, "month_num") + "月", "province_name", province(str(t, "province_id")),
                        "top_subject_id", str(t, "subject_id"), "top_subject_name", str(Store.byId("subjects", str(t, "subject_id")), "name"), "scores", scores));
            }
            return obj("list", c.page(out), "wtk_miniapp_param", "");
        });

        // the opening ceremony of a bought VIP package
        on("userceremony_info", c -> {
            JsonObject cer = ceremony(c);
            JsonObject user = Store.byId("users", str(cer, "user_id"));
            return obj("info", obj("user_id", str(user, "id"), "nickname", str(user, "nickname"), "avatar_url", str(user, "avatar_url"),
                    "year_num", str(cer, "year_num"), "order_id", str(cer, "order_id"), "subject_name", str(cer, "subject_name"),
                    "share_award_amount", num(cer, "share_award_amount")));
        });
        on("userceremony_sharaward", c -> {
            JsonObject cer = ceremony(c);
            JsonObject me = c.user();
            if (!str(me, "id").equals(str(cer, "user_id"))) throw new ApiServer.ApiError(404, "开学典礼不存在");
            if (num(cer, "share_award_amount") > 0) throw new ApiServer.ApiError(16, "已领取过分享奖励");
            cer.addProperty("share_award_amount", CEREMONY_SHARE_DIAMONDS);
            me.addProperty("diamond", num(me, "diamond") + CEREMONY_SHARE_DIAMONDS);
            Store.insert("wallet_log", obj("user_id", str(me, "id"), "wallet", "diamond", "operate_name", "开学典礼分享", "remark", "开学典礼分享",
                    "change_cnt", CEREMONY_SHARE_DIAMONDS, "create_time", Store.now()));
            return obj("amount", String.valueOf(CEREMONY_SHARE_DIAMONDS));
        });

        // scholarships: ranked by the scores of the tickets for their exam
        on("getScholarShipDetail", c -> {
            JsonObject s = need("scholarships", c.p("id"));
            JsonObject me = c.userOrNull();
            JsonObject d = Store.without(s, "total_rank_limit");
            d.addProperty("has_apply", me == null ? null : applied(me, s) == null ? "0" : "1");
            return d;
        });
        on("getapplyinfo", c -> {
            JsonObject s = need("scholarships", c.p("id"));
            JsonObject t = applied(c.user(), s);
            JsonObject r = t == null ? null : result(t);
            return obj("ticket_info", t == null ? new JsonObject() : ticketInfo(t, r), "score_list", r == null ? List.of() : r.get("scores"));
        });
        on("scholarship_ranksubject", c -> {
            JsonObject s = need("scholarships", c.p("id"));
            List<JsonObject> subjects = new ArrayList<>();
            for (JsonObject sub : Store.where("subjects", r -> str(s, "top_subject_id").equals(str(r, "parent_id")))) {
                subjects.add(obj("subject_id", str(sub, "id"), "subject_name", str(sub, "name")));
            }
            return obj("total_rank_limit", num(s, "total_rank_limit"), "subject_list", subjects);
        });
        on("scholarship_ranklist", c -> {
            JsonObject s = need("scholarships", c.p("id"));
            JsonObject me = c.userOrNull();
            List<JsonObject> ranked = new ArrayList<>();
            for (JsonObject t : Store.where("tickets", r -> matches(r, s))) {
                JsonObject r = result(t);
                String score = r == null ? null : scoreOf(r, c.p("subject_id"));
                if (score == null) continue;
                JsonObject u = Store.byId("users", str(t, "user_id"));
                ranked.add(obj("user_id", str(u, "id"), "user_name", str(t, "name").charAt(0) + "**", "nickname", str(u, "nickname"), "score", score, "rank", 0));
            }
            ranked.sort((a, b) -> Float.compare(Float.parseFloat(str(b, "score")), Float.parseFloat(str(a, "score"))));
            JsonObject mine = obj("user_id", me == null ? "" : str(me, "id"), "user_name", "", "nickname", me == null ? "" : str(me, "nickname"), "score", "0", "rank", 0);
            for (int i = 0; i < ranked.size(); i++) {
                ranked.get(i).addProperty("rank", i + 1);
                if (me != null && str(me, "id").equals(str(ranked.get(i), "user_id"))) mine = ranked.get(i);
            }
            int limit = num(s, "total_rank_limit");
            return obj("list", limit > 0 && ranked.size() > limit ? ranked.subList(0, limit) : ranked, "my_score", mine);
        });

        // exam guides by province
        Api.Handler provinces = c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : Store.table("areas")) out.add(obj("id", str(a, "province_id"), "name", str(a, "province")));
            return obj("province_status", out.isEmpty() ? 1 : 2, "province_list", out); // 1: one exam for the whole country
        };
        on("getexamprovince", provinces);
        on("getzkexamprovince", provinces);
        on("getExamGuideDetail", c -> {
            for (JsonObject g : Store.where("exam_guides", r -> c.p("subject_id").equals(str(r, "subject_id")) && c.p("province_id").equals(str(r, "province_id")))) {
                return g;
            }
            throw new ApiServer.ApiError(404, "该考区暂无报考指南");
        });
        on("getZkExamGuideList", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : zk(c)) {
                out.add(obj("profession_id", str(p, "profession_id"), "profession_name", str(p, "profession_name"), "subject_cnt", str(p, "subject_cnt"),
                        "pass_rate", str(p, "pass_rate"), "difficulty", str(p, "difficulty")));
            }
            return obj("list", c.page(out));
        });
        on("getZkExamGuideDetail", c -> {
            for (JsonObject p : zk(c)) {
                if (!c.p("profession_id").equals(str(p, "profession_id"))) continue;
                JsonObject d = Store.without(p, "subject_id", "province_ids");
                d.addProperty("profression_id", str(p, "profession_id"));
                return d;
            }
            throw new ApiServer.ApiError(404, "该专业暂无报考指南");
        });
    }

    /** On a paid VIP order: its opening ceremony, the user's latest. */
    static void openCeremony(JsonObject order) {
        if (!"vip".equals(str(order, "goods_type"))) return;
        JsonObject subject = Store.byId("subjects", str(order, "subject_id"));
        JsonObject cer = Store.insert("ceremonies", obj("user_id", str(order, "user_id"), "order_id", str(order, "order_id"),
                "year_num", String.valueOf(LocalDate.now().getYear()), "subject_name", str(subject, "name"), "share_award_amount", 0));
        Store.byId("users", str(order, "user_id")).addProperty("last_ceremony_id", num(cer, "id"));
    }

    private static JsonObject ceremony(Call c) throws ApiServer.ApiError {
        return need("ceremonies", c.p("id"));
    }

    private static List<JsonObject> tickets(JsonObject me) {
        return Store.where("tickets", r -> str(me, "id").equals(str(r, "user_id")));
    }

    private static JsonObject mine(JsonObject me, String id) throws ApiServer.ApiError {
        JsonObject t = Store.byId("tickets", id);
        if (t == null || !str(me, "id").equals(str(t, "user_id"))) throw new ApiServer.ApiError(404, "准考证不存在");
        return t;
    }

    /** The exam result whose every detail the ticket gives, or null. */
    private static JsonObject result(JsonObject t) {
        for (JsonObject r : Store.table("exam_results")) {
            boolean same = true;
            for (String f : new String[]{"year_num", "month_num", "province_id", "name", "id_card", "admission_number", "passwd"}) {
                same &= String.valueOf(str(r, f)).equalsIgnoreCase(String.valueOf(str(t, f)));
            }
            if (same && str(r, "top_subject_id").equals(str(t, "subject_id"))) return r;
        }
        return null;
    }

    private static boolean matches(JsonObject ticket, JsonObject scholarship) {
        return str(scholarship, "top_subject_id").equals(str(ticket, "subject_id")) && str(scholarship, "exam_year").equals(str(ticket, "year_num"))
                && str(scholarship, "exam_month").equals(str(ticket, "month_num"));
    }

    /** The user's ticket for the scholarship's exam, or null. */
    private static JsonObject applied(JsonObject me, JsonObject scholarship) {
        for (JsonObject t : tickets(me)) if (matches(t, scholarship)) return t;
        return null;
    }

    private static String scoreOf(JsonObject result, String subjectId) {
        for (JsonElement s : result.getAsJsonArray("scores")) if (subjectId.equals(str(s.getAsJsonObject(), "subject_id"))) return str(s.getAsJsonObject(), "score");
        return null;
    }

    private static JsonObject ticketBean(JsonObject t) {
        JsonObject b = Store.without(t, "user_id", "create_time");
        b.addProperty("province_name", province(str(t, "province_id")));
        b.addProperty("subject_name", str(Store.byId("subjects", str(t, "subject_id")), "name"));
        b.addProperty("is_self", num(t, "is_self"));
        return b;
    }

    /** TicketInfo / ScoreBean head: the ticket with its exam's subject, province and score time. */
    private static JsonObject ticketInfo(JsonObject t, JsonObject result) {
        JsonObject i = ticketBean(t);
        i.addProperty("score_time", result == null ? 0 : num(result, "score_time"));
        i.addProperty("top_subject_id", str(t, "subject_id"));
        i.addProperty("top_subject_name", str(i, "subject_name"));
        return i;
    }

    private static String province(String id) {
        JsonObject a = Store.find("areas", "province_id", id);
        return a == null ? "" : str(a, "province");
    }

    /** The top subject of a subject ("" when unknown). */
    private static String top(String subjectId) {
        JsonObject s = Store.byId("subjects", subjectId);
        return s == null ? "" : "0".equals(str(s, "parent_id")) ? str(s, "id") : str(s, "parent_id");
    }

    private static String mask(String idCard) {
        return idCard == null || idCard.length() < 8 ? idCard : idCard.substring(0, 4) + "**********" + idCard.substring(idCard.length() - 4);
    }

    private static List<JsonObject> zk(Call c) {
        return Store.where("zk_professions", r -> (c.p("province_id").isEmpty() || r.getAsJsonArray("province_ids").contains(new com.google.gson.JsonPrimitive(c.p("province_id")))));
    }
}
