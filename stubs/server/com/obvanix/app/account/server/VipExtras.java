// Stand-in for the app's API server: what goes with VIP packages and orders (promotion, gifts, exam dates, classes, chapters bought alone, balances, group buying).
package com.obvanix.app.account.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static com.obvanix.app.account.server.Api.need;
import static com.obvanix.app.account.server.Api.on;
import static com.obvanix.app.account.server.Store.num;
import static com.obvanix.app.account.server.Store.obj;
import static com.obvanix.app.account.server.Store.str;

/**
 * The promotion (app_config.d11_config window) trades 100 diamonds for 10 of purchase allowance and rewards one share;
 * a package gives test-centre packages (given_tk_package_ids); buyers choose their exam dates and get a class;
 * a paid chapter (its top chapter, with its sections) is bought alone for some months; an unpaid order may take the
 * user's balance (meiyuan) or offline balance, spent when it is paid; orders with one polling_id buy as a group;
 * a package may sleep once, and its buyer may apply to study it again.
 */
final class VipExtras {
    private static final int PACKAGE_DISCOUNT = 8;

    private VipExtras() {
    }

    static void register() {
        on("activity_discountsinfo", c -> {
            JsonObject me = c.userOrNull();
            JsonObject subject = need("subjects", c.p("subject_id"));
            JsonObject teacher = null;
            for (JsonObject v : Store.where("vips", r -> str(subject, "id").equals(str(r, "subject_id")))) teacher = Store.byId("users", str(v, "class_teacher_id"));
            List<JsonObject> coupons = new ArrayList<>();
            for (JsonObject k : Store.where("coupons", r -> num(r, "end_time") > Store.now())) {
                coupons.add(obj("sub_amount", str(k, "sub_amount"), "over_amount", str(k, "over_amount"), "expire_desc", str(k, "intro")));
            }
            return obj("weixin", teacher == null ? "" : str(teacher, "wechat_no"), "activity_desc", "活动期间100钻石可兑换10元购课津贴，购课时直接抵扣",
                    "user_activity_info", obj("allowance", me == null ? 0 : num(me, "allowance"), "diamond", me == null ? 0 : num(me, "diamond")),
                    "coupon_list", coupons);
        });
        on("exchange_allowance", c -> {
            JsonObject me = c.user();
            promotion();
            if (num(me, "diamond") < 100) throw new ApiServer.ApiError(12, "钻石不足");
            me.addProperty("diamond", num(me, "diamond") - 100);
            me.addProperty("allowance", num(me, "allowance") + 10);
            Store.insert("wallet_log", obj("user_id", str(me, "id"), "wallet", "diamond", "operate_name", "兑换购课津贴", "remark", "兑换购课津贴",
                    "change_cnt", "-100", "create_time", Store.now()));
            return "";
        });
        on("activity_shareExchange", c -> {
            JsonObject me = c.user();
            promotion();
            if (num(me, "promotion_shared") == 1) throw new ApiServer.ApiError(16, "已领取过转发奖励");
            me.addProperty("promotion_shared", 1);
            me.addProperty("diamond", num(me, "diamond") + 100);
            Store.insert("wallet_log", obj("user_id", str(me, "id"), "wallet", "diamond", "operate_name", "转发奖励", "remark", "转发奖励",
                    "change_cnt", 100, "create_time", Store.now()));
            return "";
        });
        // during the promotion the allowance pays up to a tenth of the price after coupons
        on("getD11DiscountByAmount", c -> {
            JsonObject me = c.user();
            float due = Math.max(0, amount(c.p("course_amount")) - amount(c.p("coupon_amount")));
            boolean active = active();
            return obj("allowance_discount_amount", active ? Math.min(num(me, "allowance"), due / 10) : 0,
                    "prepay_discount_amount", active && "1".equals(c.p("is_prepay")) ? Math.min(due, 50) : 0);
        });
        on("vip_detail_give_infor", c -> obj("given_info", givenInfo(need("vips", c.p("course_id")))));
        on("get_wtkvip", c -> need("vips", c.p("net_id")));
        on("get_purchased_vip", c -> {
            JsonObject v = need("vips", c.p("course_id"));
            JsonObject me = c.user();
            List<String> out = new ArrayList<>();
            if (Shop.owns(me, "vip", str(v, "id"))) {
                out.add(str(v, "id"));
                for (JsonElement sub : v.getAsJsonArray("sub_courses")) out.add(str(sub.getAsJsonObject(), "id"));
            }
            return out;
        });
        // a collection's VIP subjects: the children of the top subject that have packages
        on("get_vip_subjects", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : Store.where("subjects", r -> c.p("course_id").equals(str(r, "parent_id")))) {
                if (!Store.where("vips", v -> str(s, "id").equals(str(v, "subject_id"))).isEmpty()) out.add(obj("subject_id", str(s, "id"), "subject_name", str(s, "name")));
            }
            return obj("list", out);
        });
        on("stick_vip", c -> {
            JsonObject me = c.user();
            JsonObject v = ownedVip(c, c.p("course_id"));
            int top = 0;
            for (String k : me.keySet()) if (k.startsWith("stick_vip_")) top = Math.max(top, num(me, k));
            me.addProperty("stick_vip_" + str(v, "id"), "1".equals(c.p("type")) ? top + 1 : 0);
            return "";
        });

        // exam dates of a bought package: the next two years' exam months, the choice saved per package
        on("get_exa_vip_date", c -> {
            JsonObject me = c.user();
            JsonObject v = ownedVip(c, c.p("course_id"));
            List<JsonObject> dates = new ArrayList<>();
            int year = LocalDate.now().getYear();
            JsonArray months = Store.table("app_config").get(0).getAsJsonArray("exam_months");
            for (int y = year; y <= year + 1; y++) {
                List<String> left = new ArrayList<>();
                for (JsonElement m : months) if (y > year || m.getAsInt() > LocalDate.now().getMonthValue()) left.add(m.getAsString());
                if (!left.isEmpty()) dates.add(obj("year", String.valueOf(y), "month", left.get(0), "months", left));
            }
            JsonObject choice = examChoice(me, v);
            // the province asked for (an area just picked), whose dates are the saved ones only when it is the saved province
            int province = c.i("province_id", num(choice, "province_id"));
            return obj("exam_province_id", province, "subject_list", List.of(subjectBean(v, str(v, "subject_id"))), "choice_info", obj("subject_list", List.of()),
                    "exam_dates", province == num(choice, "province_id") ? choice.get("exam_dates") : new JsonArray(), "date_list", dates);
        });
        on("choice_exa_vip_date", c -> {
            JsonObject me = c.user();
            JsonObject v = ownedVip(c, c.p("course_id"));
            JsonArray saved = new JsonArray();
            for (JsonElement e : JsonParser.parseString(c.need("exam_dates")).getAsJsonArray()) {
                JsonObject d = e.getAsJsonObject().deepCopy();
                List<JsonObject> subjects = new ArrayList<>();
                for (String id : String.valueOf(str(d, "subject_ids")).split(",")) if (Store.byId("subjects", id.trim()) != null) subjects.add(subjectBean(v, id.trim()));
                d.add("subject_list", Store.toJson(subjects));
                saved.add(d);
            }
            JsonObject choice = examChoice(me, v);
            choice.add("exam_dates", saved);
            choice.addProperty("province_id", c.i("province_id", 0));
            return "";
        });

        // the classes of the user's packages
        on("getMyClassList", c -> {
            JsonObject me = c.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : Store.where("vips", r -> Shop.owns(me, "vip", str(r, "id")))) {
                out.add(obj("class_info_id", str(v, "id"), "name", str(v, "title") + "班级", "avatar_url", str(v, "cover_url"), "need_add_cnt", 1));
            }
            return obj("list", out);
        });
        on("class_detail", c -> {
            JsonObject me = c.user();
            JsonObject v = Store.byId("vips", c.p("class_info_id"));
            if (v == null || !Shop.owns(me, "vip", str(v, "id"))) throw new ApiServer.ApiError(404, "您还没有加入班级");
            JsonObject paid = null;
            for (JsonObject o : Store.where("orders", r -> str(me, "id").equals(str(r, "user_id")) && "vip".equals(str(r, "goods_type"))
                    && str(v, "id").equals(str(r, "goods_id")) && num(r, "status") == Shop.PAID)) paid = o;
            JsonObject t = Store.byId("users", str(v, "class_teacher_id"));
            List<JsonObject> teachers = new ArrayList<>();
            for (JsonElement e : v.getAsJsonArray("teachers")) teachers.add(Social.teacherInfo(Store.byId("users", str(e.getAsJsonObject(), "id"))));
            return obj("name", str(v, "title") + "班级", "join_date", num(paid, "pay_time"), "service_end_time", num(v, "expire_time"),
                    "class_teacher", obj("nickname", str(t, "nickname"), "avatar_url", str(t, "avatar_url"), "wechat_no", str(t, "wechat_no"),
                            "add_rate", "0%", "me_is_add", 0), "teachers", teachers);
        });

        // a paid chapter bought alone: its top chapter, or all the course's top chapters not yet bought
        on("getchapterbuyinfo", c -> {
            JsonObject me = c.user();
            JsonObject top = topChapter(c.p("id"));
            JsonObject course = Store.byId("courses", str(top, "course_id"));
            JsonObject subject = Store.byId("subjects", str(course, "subject_id"));
            List<JsonObject> part = new ArrayList<>(), all = new ArrayList<>(), partOrigin = new ArrayList<>(), allOrigin = new ArrayList<>(), configs = new ArrayList<>();
            List<JsonObject> left = unbought(me, course);
            for (JsonElement e : Store.table("app_config").get(0).getAsJsonArray("tk_expire_discount")) {
                int month = num(e.getAsJsonObject(), "month");
                configs.add(obj("month", String.valueOf(month), "discount", Float.parseFloat(str(e.getAsJsonObject(), "discount"))));
                part.add(obj("price", chapterPrice(List.of(top), month, false, true)));
                all.add(obj("price", chapterPrice(left, month, true, true)));
                partOrigin.add(obj("price", chapterPrice(List.of(top), month, false, false)));
                allOrigin.add(obj("price", chapterPrice(left, month, true, false)));
            }
            List<JsonObject> buying = new ArrayList<>();
            for (JsonObject ch : "1".equals(c.p("is_buy_all")) ? left : List.of(top)) buying.add(obj("id", str(ch, "id"), "name", str(ch, "name")));
            JsonObject parent = Store.byId("subjects", str(subject, "parent_id"));
            return obj("subject1_id", str(parent, "id"), "subject1_name", str(parent, "name"), "subject2_id", str(subject, "id"), "subject2_name", str(subject, "name"),
                    "discount_part", part, "discount_all", all, "discount_part_origin", partOrigin, "discount_all_origin", allOrigin,
                    "expire_discount_config", configs, "buy_chapters", buying, "unpay_chapter_count", left.size(),
                    "total_amount", chapterPrice(left, 12, false, false), "package_discount", PACKAGE_DISCOUNT, "give_lecture", 1,
                    "top_node_info", obj("id", str(top, "id"), "name", str(top, "name")));
        });
        on("order_chapter", c -> {
            JsonObject me = c.user();
            JsonObject top = topChapter(c.any("top_nod_id", "id"));
            JsonObject course = Store.byId("courses", str(top, "course_id"));
            int month = c.i("month", 12);
            boolean all = "1".equals(c.p("is_buy_all"));
            List<JsonObject> buying = all ? unbought(me, course) : List.of(top);
            if (buying.isEmpty() || Shop.covered(me, "chapters", str(top, "id")) && !all) throw new ApiServer.ApiError(13, "您已购买过该章节");
            List<String> covers = new ArrayList<>();
            for (JsonObject ch : buying) covers.add(str(ch, "id"));
            JsonObject goods = obj("id", String.join(",", covers) + "@" + Store.now(), "title", str(course, "name") + " " + str(top, "name"),
                    "price", chapterPrice(buying, month, all, true), "subject_id", str(course, "subject_id"), "cover_url", str(course, "cover_url"));
            JsonObject reply = Shop.order(c, "chapters", goods);
            JsonObject order = Store.find("orders", "order_id", str(reply, "order_id"));
            order.add("covers", Store.toJson(covers));
            order.addProperty("month", month);
            return reply;
        });
        // a bought package's recorded chapter opened from its homework: the chapter under the package
        on("getmyvip_recording_item", c -> {
            JsonObject me = c.user();
            JsonObject ch = need("chapters", c.p("record_id"));
            for (JsonObject v : Store.where("vips", r -> Shop.owns(me, "vip", str(r, "id")) && r.has("course_ids")
                    && r.getAsJsonArray("course_ids").contains(new com.google.gson.JsonPrimitive(str(ch, "course_id"))))) {
                JsonObject item = ch.deepCopy();
                item.addProperty("course_id", str(v, "id"));
                item.addProperty("video_need_buy", 1);
                item.addProperty("lecture_need_buy", 1);
                item.addProperty("homework_question_cnt", Store.where("questions", q -> str(ch, "id").equals(str(q, "record_id"))).size());
                item.addProperty("learn_video_duration", Catalog.learnedSeconds(me, "chapter_id", str(ch, "id")));
                return obj("item", item);
            }
            throw new ApiServer.ApiError(7, "您还未购买该课程");
        });

        // balances on an unpaid order: action 1 uses, -1 gives back
        on("editmeiyuan", c -> {
            balance(c, "meiyuan", "meiyuan", "1".equals(c.p("action")));
            return "";
        });
        on("offlineTrade_used", c -> {
            balance(c, "offline_balance", "offline_trade", true);
            return "";
        });
        on("offlineTrade_cancel", c -> {
            balance(c, "offline_balance", "offline_trade", false);
            return "";
        });
        // sleeping a package once, until a chosen day
        on("apply_sleep", c -> {
            JsonObject me = c.user();
            JsonObject v = ownedVip(c, c.p("course_id"));
            long end = c.i("sleep_end_time", 0);
            if (num(me, "sleep_end_" + str(v, "id")) != 0) throw new ApiServer.ApiError(16, "已休眠过，不能再次休眠");
            if (end <= Store.now()) throw new ApiServer.ApiError(1, "截止日期不能小于当前日期");
            me.addProperty("sleep_begin_" + str(v, "id"), Store.now());
            me.addProperty("sleep_end_" + str(v, "id"), end);
            return "";
        });
        // re-study applications: submitted for review (status 0), withdrawn (-2); nobody reviews them here
        on("get_read_info", c -> rereadBean(c.user(), ownedVip(c, c.p("course_id"))));
        on("submit_read_info", c -> {
            JsonObject me = c.user();
            JsonObject v = ownedVip(c, c.p("course_id"));
            JsonObject r = reread(me, v);
            if (r != null && num(r, "status") == 0) throw new ApiServer.ApiError(16, "申请正在审核中");
            if (c.p("name").trim().isEmpty() || !c.p("id_card_no").matches("\\d{17}[\\dXx]") || c.p("apply_subject_ids").isEmpty()) {
                throw new ApiServer.ApiError(1, "请填写完整的申请信息");
            }
            String now = String.valueOf(Store.now());
            Store.insert("rereads", obj("user_id", str(me, "id"), "vip_id", str(v, "id"), "status", 0, "name", c.p("name").trim(),
                    "id_card_no", c.p("id_card_no"), "apply_subject_ids", c.p("apply_subject_ids"), "images", c.p("images"),
                    "submit_time", now, "enter_time", now, "logs", List.of(LocalDate.now() + " 提交重读申请")));
            return rereadBean(me, v);
        });
        on("cancel_read_info", c -> {
            JsonObject me = c.user();
            JsonObject v = ownedVip(c, c.p("course_id"));
            JsonObject r = reread(me, v);
            if (r == null || num(r, "status") != 0) throw new ApiServer.ApiError(404, "没有审核中的申请");
            r.addProperty("status", -2);
            r.getAsJsonArray("logs").add(LocalDate.now() + " 撤回申请");
            return rereadBean(me, v);
        });
        on("get_order_for_poll", c -> {
            JsonObject me = c.user();
            List<JsonObject> group = Store.where("orders", r -> c.p("polling_id").equals(str(r, "polling_id")) && num(r, "status") != Shop.CANCELLED);
            JsonObject mine = null;
            for (JsonObject o : group) if (str(me, "id").equals(str(o, "user_id"))) mine = o;
            if (mine == null) throw new ApiServer.ApiError(404, "拼团不存在");
            List<JsonObject> people = new ArrayList<>();
            for (JsonObject o : group) {
                if (num(o, "status") != Shop.PAID) continue;
                JsonObject u = Store.byId("users", str(o, "user_id"));
                people.add(obj("id", str(o, "id"), "user_id", str(u, "id"), "nickname", str(u, "nickname"), "avatar_url", str(u, "avatar_url")));
            }
            JsonObject v = Store.byId("vips", str(mine, "goods_id"));
            return obj("polling_info", obj("capacity", pollCapacity(v), "user_count", people.size(),
                    "end_remain", Math.max(0, num(group.get(0), "create_time") + 86400L - Store.now())),
                    "user_list", people, "share_info", obj("title", "一起拼团学 " + str(mine, "title"), "desc", "差" + Math.max(0, pollCapacity(v) - people.size()) + "人成团",
                            "link", "http://127.0.0.1/polling/" + c.p("polling_id")), "order_id", str(mine, "order_id"));
        });
    }

    /**
     * A class (ClassBean) of a package the user put to sleep once: sleep_status 1 while it sleeps, 2 after, 0 never;
     * the sleep adds its length to the expiry.
     */
    static void sleep(JsonObject me, JsonObject vip, JsonObject classBean) {
        long begin = num(me, "sleep_begin_" + str(vip, "id")), end = num(me, "sleep_end_" + str(vip, "id"));
        classBean.addProperty("sleep_status", end == 0 ? 0 : end > Store.now() ? 1 : 2);
        classBean.addProperty("sleep_begin_time", begin);
        classBean.addProperty("sleep_end_time", end);
        if (end > 0) classBean.addProperty("expire_time", num(vip, "expire_time") + end - begin);
    }

    /** The user's re-study application for the package, or null. */
    private static JsonObject reread(JsonObject me, JsonObject vip) {
        JsonObject last = null;
        for (JsonObject r : Store.where("rereads", x -> str(me, "id").equals(str(x, "user_id")) && str(vip, "id").equals(str(x, "vip_id")))) last = r;
        return last;
    }

    /** RereadBean: one may apply while no application is under review. */
    private static JsonObject rereadBean(JsonObject me, JsonObject vip) {
        JsonObject r = reread(me, vip);
        JsonArray logs = new JsonArray();
        for (JsonObject x : Store.where("rereads", y -> str(me, "id").equals(str(y, "user_id")) && str(vip, "id").equals(str(y, "vip_id")))) {
            for (JsonElement l : x.getAsJsonArray("logs")) logs.add(l);
        }
        return obj("can_apply", r == null || num(r, "status") != 0 ? 1 : 0, "apply_info", r == null ? new JsonObject() : Store.without(r, "user_id", "vip_id", "logs"),
                "apply_logs", logs, "subject_list", List.of(subjectBean(vip, str(vip, "subject_id"))));
    }

    /** On a new order with polling_id: the order joins that group. */
    static void attachPolling(Call c, JsonObject order) {
        if (c.p("polling_id").isEmpty() || "0".equals(c.p("polling_id"))) return;
        order.addProperty("polling_id", c.p("polling_id"));
        order.add("polling_info", obj("join_type", 1, "status", 1, "polling_id", c.p("polling_id"), "polling_activity_id", c.p("polling_id")));
    }

    /** On payment: the balances the order took are spent. */
    static void settle(JsonObject order) {
        JsonObject me = Store.byId("users", str(order, "user_id"));
        for (String[] b : new String[][]{{"meiyuan", "meiyuan"}, {"offline_balance", "offline_trade"}}) {
            float used = order.has(b[1]) ? order.get(b[1]).getAsFloat() : 0;
            if (used > 0) me.addProperty(b[0], String.format("%.2f", amount(str(me, b[0])) - used));
        }
    }

    private static int pollCapacity(JsonObject vip) {
        return vip == null || num(vip, "polling_capacity") == 0 ? 3 : num(vip, "polling_capacity");
    }

    private static boolean active() {
        JsonObject d11 = Store.table("app_config").get(0).getAsJsonObject("d11_config");
        long now = Store.now();
        return num(d11, "vip_detail_show_allowance_start") <= now && now < num(d11, "vip_detail_show_allowance_end");
    }

    private static void promotion() throws ApiServer.ApiError {
        if (!active()) throw new ApiServer.ApiError(19, "活动未开始或已结束");
    }

    static float amount(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject ownedVip(Call c, String id) throws ApiServer.ApiError {
        JsonObject v = need("vips", id);
        if (!Shop.owns(c.user(), "vip", str(v, "id"))) throw new ApiServer.ApiError(7, "您还未购买该课程");
        return v;
    }

    /** A subject of the package, with the package's lives, videos, chapters and recordings (as its class has them). */
    private static JsonObject subjectBean(JsonObject v, String id) {
        JsonObject s = Store.byId("subjects", id);
        return obj("id", str(s, "id"), "name", str(s, "name"), "room_count", v.getAsJsonArray("room_ids").size(),
                "video_count", num(v, "chapter_amount_max"), "chapter_amount", num(v, "chapter_amount_max"), "recording_count", num(v, "recording_count"));
    }

    /** 1 once the user has saved an exam date choice for the package (a class's has_set_exam), else 0. */
    static int examSet(JsonObject me, JsonObject vip) {
        return examChoice(me, vip).getAsJsonArray("exam_dates").size() > 0 ? 1 : 0;
    }

    private static JsonObject examChoice(JsonObject me, JsonObject vip) {
        for (JsonObject r : Store.where("exam_choices", x -> str(me, "id").equals(str(x, "user_id")) && str(vip, "id").equals(str(x, "vip_id")))) return r;
        return Store.insert("exam_choices", obj("user_id", str(me, "id"), "vip_id", str(vip, "id"), "province_id", num(me, "province"), "exam_dates", List.of()));
    }

    private static JsonObject topChapter(String id) throws ApiServer.ApiError {
        JsonObject ch = need("chapters", id);
        while (!"0".equals(str(ch, "parent_id"))) ch = need("chapters", str(ch, "parent_id"));
        if (num(ch, "price") == 0) throw new ApiServer.ApiError(8, "该章节免费");
        return ch;
    }

    private static List<JsonObject> unbought(JsonObject me, JsonObject course) {
        return Store.where("chapters", r -> str(course, "id").equals(str(r, "course_id")) && "0".equals(str(r, "parent_id")) && num(r, "price") > 0
                && !Shop.covered(me, "chapters", str(r, "id")));
    }

    /** A top chapter's price is for a year: months at that share, less the months' discount, less the package discount for all. */
    private static float chapterPrice(List<JsonObject> chapters, int months, boolean all, boolean discounted) {
        float sum = 0;
        for (JsonObject ch : chapters) sum += num(ch, "price");
        float discount = 10;
        for (JsonElement e : Store.table("app_config").get(0).getAsJsonArray("tk_expire_discount")) {
            if (num(e.getAsJsonObject(), "month") == months) discount = Float.parseFloat(str(e.getAsJsonObject(), "discount"));
        }
        float price = sum * months / 12 * (discounted ? discount / 10 : 1) * (all && discounted ? PACKAGE_DISCOUNT / 10f : 1);
        return Math.round(price * 100) / 100f;
    }

    private static void balance(Call c, String userField, String orderField, boolean use) throws ApiServer.ApiError {
        JsonObject me = c.user();
        JsonObject o = Store.find("orders", "order_id", c.p("order_id"));
        if (o == null || !str(me, "id").equals(str(o, "user_id"))) throw new ApiServer.ApiError(404, "订单不存在");
        if (num(o, "status") != Shop.UNPAID) throw new ApiServer.ApiError(9, "订单状态已变更");
        float used = o.has(orderField) ? o.get(orderField).getAsFloat() : 0;
        float due = amount(str(o, "need_pay_amount")) + used;
        float take = use ? Math.min(amount(str(me, userField)), due) : 0;
        if (use && take <= 0) throw new ApiServer.ApiError(12, "余额不足");
        o.addProperty(orderField, take);
        o.addProperty("need_pay_amount", due - take);
    }

    /** What buying the package gives with it (GivenInfor): its question-bank packages. */
    static List<JsonObject> givenInfo(JsonObject v) throws ApiServer.ApiError {
        List<JsonObject> packages = new ArrayList<>();
        if (v.has("given_tk_package_ids")) {
            for (JsonElement id : v.getAsJsonArray("given_tk_package_ids")) {
                JsonObject p = need("tk_packages", id.getAsString());
                packages.add(obj("id", str(p, "id"), "type", str(p, "type"), "subject_id", str(p, "subject_id"), "img_url", str(p, "img_url"),
                        "subject_name", str(Store.byId("subjects", str(p, "subject_id")), "name")));
            }
        }
        return packages.isEmpty() ? List.of() : List.of(obj("id", str(v, "id"), "title", str(v, "title"), "short_title", str(v, "title"),
                "given_courses", List.of(), "given_packages", packages, "isShowData", false));
    }
}
