// Stand-in for the app's API server: study reports, weekly reports and rankings, counted from the users' progress uploads and submissions.
package com.obvanix.app.account.server;

import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static com.obvanix.app.account.server.Api.need;
import static com.obvanix.app.account.server.Api.on;
import static com.obvanix.app.account.server.Store.num;
import static com.obvanix.app.account.server.Store.obj;
import static com.obvanix.app.account.server.Store.str;

/**
 * Learning time is the seconds of the "progress" rows (played at enter_time), questions done are the finish_cnt and
 * right_cnt of the "submissions" (at submit_time). Days are local calendar days.
 */
final class Reports {
    private Reports() {
    }

    static void register() {
        on("get_learnReport", c -> {
            JsonObject me = c.user();
            String id = str(me, "id");
            LocalDate today = LocalDate.now();
            Map<String, Integer> days = new LinkedHashMap<>();
            Map<String, JsonObject> answers = new LinkedHashMap<>();
            for (int i = 6; i >= 0; i--) {
                LocalDate d = today.minusDays(i);
                String key = d.format(DateTimeFormatter.ofPattern("MM-dd"));
                days.put(key, seconds(id, p -> onDay(p, "enter_time", d)));
                int[] a = answered(id, s -> onDay(s, "submit_time", d));
                answers.put(key, obj("count", a[0], "right_rate", rate(a[1], a[0]) + "%"));
            }
            List<JsonObject> subjects = new ArrayList<>();
            for (JsonObject s : Store.where("subjects", r -> !"0".equals(str(r, "parent_id")))) {
                int learnt = seconds(id, p -> str(s, "id").equals(str(p, "subject_id")));
                int[] a = answered(id, x -> str(s, "id").equals(str(x, "subject_id")));
                if (learnt > 0 || a[0] > 0) subjects.add(obj("subject_name", str(s, "name"), "duration_sum", learnt, "submit_count", a[0], "right_rate", String.valueOf(rate(a[1], a[0]))));
            }
            List<String> users = learners();
            long avgSeconds = 0, avgAnswers = 0;
            for (String u : users) {
                avgSeconds += seconds(u, p -> onDay(p, "enter_time", today));
                avgAnswers += answered(u, s -> onDay(s, "submit_time", today))[0];
            }
            return obj("today", obj("duration_sum", seconds(id, p -> onDay(p, "enter_time", today)), "submit_count", answered(id, s -> onDay(s, "submit_time", today))[0],
                            "duration_sum_avg", users.isEmpty() ? 0 : avgSeconds / users.size(), "submit_count_avg", users.isEmpty() ? 0 : avgAnswers / users.size()),
                    "days_learn_stat", days, "days_submit_stat", answers,
                    "total", obj("duration_sum", seconds(id, p -> true), "learn_days", learnDays(id, d -> true), "submit_count", answered(id, s -> true)[0]),
                    "subject_stat_list", subjects);
        });
        on("get_vip_learnReport", c -> {
            JsonObject me = c.user();
            JsonObject v = need("vips", c.p("course_id"));
            if (!Shop.owns(me, "vip", str(v, "id"))) throw new ApiServer.ApiError(7, "您还未购买该课程");
            List<String> owners = new ArrayList<>();
            for (JsonObject o : Store.where("orders", r -> "vip".equals(str(r, "goods_type")) && str(v, "id").equals(str(r, "goods_id")) && num(r, "status") == Shop.PAID)) {
                if (!owners.contains(str(o, "user_id"))) owners.add(str(o, "user_id"));
            }
            float[] mine = vipRates(str(me, "id"), v);
            int[] beaten = new int[4];
            for (String u : owners) {
                float[] other = vipRates(u, v);
                for (int i = 0; i < 4; i++) if (other[i] < mine[i]) beaten[i]++;
            }
            int courseSeconds = 0, learnt = 0, lives = 0, joined = 0, livePlayed = 0;
            for (JsonObject ch : Store.where("chapters", r -> r.has("video_id") && listed(v, "course_ids", str(r, "course_id")))) {
                courseSeconds += num(ch, "video_duration");
                learnt += Math.min(num(ch, "video_duration"), seconds(str(me, "id"), p -> str(ch, "id").equals(str(p, "chapter_id"))));
            }
            for (JsonObject l : Store.where("lives", r -> listed(v, "room_ids", str(r, "room_id")))) {
                int played = seconds(str(me, "id"), p -> str(l, "room_id").equals(str(p, "room_id")));
                lives++;
                livePlayed += played;
                if (played > 0) joined++;
            }
            int[] work = homework(str(me, "id"), v);
            return obj("learn", obj("learn_sec", learnt, "course_total_sec", courseSeconds, "finish_rate", mine[0], "cmp_finish_rate", beaten[0]),
                    "live", obj("join_count", joined, "need_join_count", lives, "total_play_count", livePlayed, "total_count", lives,
                            "join_rate", mine[1], "cmp_join_rate", beaten[1]),
                    "homework", obj("finish_count", work[0], "total_count", work[1], "finish_rate", mine[2], "cmp_right_rate", beaten[3],
                            "cmp_finish_rate", beaten[2], "right_rate", mine[3], "right_count", String.valueOf(work[3]), "finish_question_count", String.valueOf(work[2])));
        });
        // week_str is the ISO year and week, "202651"
        on("getweekreport", c -> {
            JsonObject user = need("users", c.p("target_user_id").isEmpty() ? c.userId() : c.p("target_user_id"));
            String week = c.p("week_str");
            LocalDate monday;
            try {
                monday = LocalDate.now().with(IsoFields.WEEK_BASED_YEAR, Long.parseLong(week.substring(0, 4)))
                        .with(IsoFields.WEEK_OF_WEEK_BASED_YEAR, Long.parseLong(week.substring(4))).with(DayOfWeek.MONDAY);
            } catch (RuntimeException e) {
                throw new ApiServer.ApiError(1, "周报日期不正确");
            }
            LocalDate from = monday;
            Predicate<LocalDate> inWeek = d -> !d.isBefore(from) && d.isBefore(from.plusDays(7));
            String id = str(user, "id");
            List<String> all = learners();
            int learnt = seconds(id, p -> inWeek.test(day(p, "enter_time")));
            int watched = seconds(id, p -> inWeek.test(day(p, "enter_time")) && (str(p, "chapter_id") != null || str(p, "room_id") != null));
            int[] a = answered(id, s -> inWeek.test(day(s, "submit_time")));
            int answerSeconds = 0;
            for (JsonObject s : Store.where("submissions", r -> id.equals(str(r, "user_id")) && inWeek.test(day(r, "submit_time")))) answerSeconds += num(s, "answer_duration");
            Map<String, Integer> byTime = new LinkedHashMap<>(), byWatch = new LinkedHashMap<>(), byAnswers = new LinkedHashMap<>();
            for (String u : all) {
                byTime.put(u, seconds(u, p -> inWeek.test(day(p, "enter_time"))));
                byWatch.put(u, seconds(u, p -> inWeek.test(day(p, "enter_time")) && (str(p, "chapter_id") != null || str(p, "room_id") != null)));
                byAnswers.put(u, answered(u, s -> inWeek.test(day(s, "submit_time")))[0]);
            }
            int learnDays = learnDays(id, inWeek);
            return obj("user_avatar_url", str(user, "avatar_url"), "user_nickname", str(user, "nickname"),
                    "begin_time", from.atStartOfDay(ZoneId.systemDefault()).toEpochSecond(),
                    "end_time", from.plusDays(7).atStartOfDay(ZoneId.systemDefault()).toEpochSecond() - 1,
                    "learn_stat", obj("learn_day", String.valueOf(learnDays), "learn_duration", learnt, "learn_duration_rank", place(byTime, id),
                            "watch_duration", watched, "watch_day", learnDays(id, d -> inWeek.test(d)), "watch_duration_rank", place(byWatch, id),
                            "answer_duration", String.valueOf(answerSeconds), "answer_finish_cnt", a[0], "answer_right_cnt", a[1],
                            "answer_finish_rank", place(byAnswers, id), "honor_title", learnDays >= 5 ? "学习达人" : learnDays >= 1 ? "学习新星" : ""));
        });
        // the insured's learning in the subjects of the insured course
        on("getLearnData", c -> {
            JsonObject me = c.user();
            JsonObject m = Store.byId("my_insurances", c.p("my_insurance_id"));
            if (m == null || !str(me, "id").equals(str(m, "user_id"))) throw new ApiServer.ApiError(404, "保单不存在");
            JsonObject order = Store.find("orders", "order_id", str(m, "order_id"));
            JsonObject v = Store.byId("vips", str(order, "goods_id"));
            JsonObject s = Store.byId("subjects", str(v, "subject_id"));
            float[] rates = vipRates(str(me, "id"), v);
            return obj("list", List.of(obj("subject_id", str(s, "id"), "subject_name", str(s, "name"),
                    "valid_day_cnt", learnDays(str(me, "id"), d -> true), "live_learn_rate", rates[1], "recording_learn_rate", rates[0])));
        });
        on("get_learnsubjectcount", c -> {
            JsonObject me = c.user();
            int open = 0, closed = 0;
            for (JsonObject s : Store.where("subjects", r -> !"0".equals(str(r, "parent_id")))) {
                if (num(me, "closed_subject_" + str(s, "id")) == 1) closed++;
                else if (seconds(str(me, "id"), p -> str(s, "id").equals(str(p, "subject_id"))) > 0 || str(s, "id").equals(str(me, "subject_id"))) open++;
            }
            return obj("open", String.valueOf(open), "closed", String.valueOf(closed));
        });

        // rankings: by learning time (class) or questions done; type 0 all time, 1 one day (date_str, today by default)
        on("get_user_rank", c -> {
            JsonObject me = c.user();
            List<JsonObject> rows = ranking(c, true, d -> true);
            return obj("user_data", mine(rows, me), "rank_list", rows);
        });
        on("get_user_class_rank", c -> rankData(c, true));
        on("get_user_question_rank", c -> rankData(c, false));
        Api.Handler share = c -> {
            JsonObject me = c.user();
            String id = str(me, "id");
            LocalDate today = LocalDate.now();
            List<String> all = learners();
            int mine = seconds(id, p -> onDay(p, "enter_time", today)), behind = 0;
            for (String u : all) if (!u.equals(id) && seconds(u, p -> onDay(p, "enter_time", today)) < mine) behind++;
            return obj("learn_days", String.valueOf(learnDays(id, d -> true)), "learn_total", seconds(id, p -> true),
                    "today_ahead_ratio", all.size() <= 1 ? "0%" : behind * 100 / (all.size() - 1) + "%");
        };
        on("getlearnshareinfo", share);
        on("getsubmitshareinfo", share);
    }

    private static LocalDate day(JsonObject row, String field) {
        return Instant.ofEpochSecond(num(row, field)).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    static boolean onDay(JsonObject row, String field, LocalDate d) {
        return d.equals(day(row, field));
    }

    static int seconds(String userId, Predicate<JsonObject> progress) {
        int sum = 0;
        for (JsonObject p : Store.where("progress", r -> userId.equals(str(r, "user_id")) && progress.test(r))) sum += num(p, "seconds");
        return sum;
    }

    /** Questions done and right in the user's submissions that pass the test. */
    static int[] answered(String userId, Predicate<JsonObject> submission) {
        int[] sum = new int[2];
        for (JsonObject s : Store.where("submissions", r -> userId.equals(str(r, "user_id")) && submission.test(r))) {
            sum[0] += num(s, "finish_cnt");
            sum[1] += num(s, "right_cnt");
        }
        return sum;
    }

    private static int learnDays(String userId, Predicate<LocalDate> days) {
        Set<LocalDate> out = new HashSet<>();
        for (JsonObject p : Store.where("progress", r -> userId.equals(str(r, "user_id")))) if (days.test(day(p, "enter_time"))) out.add(day(p, "enter_time"));
        for (JsonObject s : Store.where("submissions", r -> userId.equals(str(r, "user_id")))) if (days.test(day(s, "submit_time"))) out.add(day(s, "submit_time"));
        return out.size();
    }

    private static int rate(int part, int whole) {
        return whole == 0 ? 0 : part * 100 / whole;
    }

    /** Users who have learnt or answered anything. */
    private static List<String> learners() {
        List<String> out = new ArrayList<>();
        for (String table : new String[]{"progress", "submissions"}) {
            for (JsonObject r : Store.table(table)) if (!out.contains(str(r, "user_id"))) out.add(str(r, "user_id"));
        }
        return out;
    }

    /** The user's place N among the others by the value, more first (the app shows it as "N名"). */
    private static String place(Map<String, Integer> values, String userId) {
        int better = 0;
        for (Map.Entry<String, Integer> e : values.entrySet()) if (e.getValue() > values.getOrDefault(userId, 0)) better++;
        return String.valueOf(better + 1);
    }

    private static boolean listed(JsonObject vip, String field, String id) {
        return vip.has(field) && vip.getAsJsonArray(field).contains(new com.google.gson.JsonPrimitive(id));
    }

    /** Homework of the package: handed in, given, questions done, questions right. */
    private static int[] homework(String userId, JsonObject vip) {
        int[] out = new int[4];
        for (JsonObject q : Store.table("questions")) {
            boolean ofVip = q.has("room_id") && listed(vip, "room_ids", str(q, "room_id"))
                    || q.has("record_id") && Store.byId("chapters", str(q, "record_id")) != null && listed(vip, "course_ids", str(Store.byId("chapters", str(q, "record_id")), "course_id"));
            if (ofVip) out[1]++;
        }
        for (JsonObject s : Store.where("submissions", r -> userId.equals(str(r, "user_id")) && num(r, "is_finish") == 1)) {
            boolean ofVip = str(s, "room_id") != null && listed(vip, "room_ids", str(s, "room_id"))
                    || str(s, "record_id") != null && Store.byId("chapters", str(s, "record_id")) != null && listed(vip, "course_ids", str(Store.byId("chapters", str(s, "record_id")), "course_id"));
            if (!ofVip) continue;
            out[0]++;
            out[2] += num(s, "finish_cnt");
            out[3] += num(s, "right_cnt");
        }
        return out;
    }

    /** Rates (0..1) in the package: chapters watched, lives joined, homework handed in, homework right. */
    private static float[] vipRates(String userId, JsonObject vip) {
        int total = 0, learnt = 0, lives = 0, joined = 0;
        for (JsonObject ch : Store.where("chapters", r -> r.has("video_id") && listed(vip, "course_ids", str(r, "course_id")))) {
            total += num(ch, "video_duration");
            learnt += Math.min(num(ch, "video_duration"), seconds(userId, p -> str(ch, "id").equals(str(p, "chapter_id"))));
        }
        for (JsonObject l : Store.where("lives", r -> listed(vip, "room_ids", str(r, "room_id")))) {
            lives++;
            if (seconds(userId, p -> str(l, "room_id").equals(str(p, "room_id"))) > 0) joined++;
        }
        int[] work = homework(userId, vip);
        return new float[]{total == 0 ? 0 : learnt / (float) total, lives == 0 ? 0 : joined / (float) lives,
                work[1] == 0 ? 0 : Math.min(1f, work[2] / (float) work[1]), work[2] == 0 ? 0 : work[3] / (float) work[2]};
    }

    /** Ranked learners (RankInfor), by learning time or questions done on the days that pass. */
    private static List<JsonObject> ranking(Call c, boolean byTime, Predicate<LocalDate> days) {
        List<JsonObject> rows = new ArrayList<>();
        for (String id : learners()) {
            JsonObject u = Store.byId("users", id);
            if (u == null) continue;
            int duration = seconds(id, p -> days.test(day(p, "enter_time")));
            int questions = answered(id, s -> days.test(day(s, "submit_time")))[0];
            rows.add(obj("nickname", str(u, "nickname"), "avatar_url", str(u, "avatar_url"), "gender", num(u, "gender"), "level", num(u, "level"),
                    "medal_url", str(u, "medal_url") == null ? "" : str(u, "medal_url"), "user_id", id,
                    "duration_sum", String.valueOf(seconds(id, p -> true)), "duration", duration,
                    "question_count_sum", answered(id, s -> true)[0], "question_count", questions, "learn_days", learnDays(id, d -> true), "rank", 0));
        }
        rows.sort(Comparator.comparingInt(r -> -num(r, byTime ? "duration" : "question_count")));
        for (int i = 0; i < rows.size(); i++) rows.get(i).addProperty("rank", i + 1);
        return rows;
    }

    private static JsonObject mine(List<JsonObject> rows, JsonObject me) {
        for (JsonObject r : rows) if (str(me, "id").equals(str(r, "user_id"))) return r;
        return obj("nickname", str(me, "nickname"), "avatar_url", str(me, "avatar_url"), "gender", num(me, "gender"), "level", num(me, "level"),
                "medal_url", "", "user_id", str(me, "id"), "duration_sum", "0", "duration", 0, "question_count_sum", 0, "question_count", 0,
                "learn_days", 0, "rank", 0);
    }

    private static JsonObject rankData(Call c, boolean byTime) throws ApiServer.ApiError {
        JsonObject me = c.user();
        Predicate<LocalDate> days = d -> true;
        if ("1".equals(c.p("type"))) {
            String digits = c.p("date_str").replaceAll("\\D", "");
            LocalDate day = digits.length() == 8 ? LocalDate.parse(digits, DateTimeFormatter.BASIC_ISO_DATE) : LocalDate.now();
            days = day::equals;
        }
        List<JsonObject> rows = ranking(c, byTime, days);
        return obj("user_data", mine(rows, me), "rank_list", rows);
    }
}
