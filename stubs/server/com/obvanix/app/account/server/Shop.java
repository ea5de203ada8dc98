// Stand-in for the app's API server: VIP packages, orders (always unpaid until a test pays them), coupons, wallet.
package com.obvanix.app.account.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.obvanix.app.account.server.Api.need;
import static com.obvanix.app.account.server.Api.on;
import static com.obvanix.app.account.server.Store.num;
import static com.obvanix.app.account.server.Store.obj;
import static com.obvanix.app.account.server.Store.str;

/**
 * An order is a row of "orders" (status 0 unpaid, 1 paid, -4 cancelled, as the app reads them) naming what it buys (goods_type + goods_id).
 * Payment channels answer unpaid: only ApiServer.payOrder (a test's own call) marks an order paid, and only a paid
 * order makes its goods the user's.
 */
final class Shop {
    static final int UNPAID = 0, PAID = 1, CANCELLED = -4;

    private Shop() {
    }

    static void register() {
        on("vip_list", c -> {
            List<JsonObject> out = new ArrayList<>();
            // the search's kw narrows by title
            for (JsonObject v : c.page(Catalog.matching(c, "vips", "title", "subject_id"))) out.add(vip(c.userOrNull(), v));
            return out;
        });
        on("vip_detail", c -> vip(c.userOrNull(), need("vips", c.p("course_id"))));
        // the chosen sub-courses' price (a package of several prices each of its sub-courses)
        on("get_price", c -> {
            JsonObject v = priced(need("vips", c.p("course_id")), c.p("sub_course_id"));
            return obj("price", str(v, "price_min"), "original_price", str(v, v.getAsJsonArray("sub_courses").size() > 1 ? "price_min" : "price_max"),
                    "tail_money", 0, "sub_course_ids", c.p("sub_course_id"));
        });
        on("get_myviplist", c -> {
            JsonObject me = c.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : Store.where("subjects", r -> !"0".equals(str(r, "parent_id")))) {
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject v : Store.where("vips", r -> str(s, "id").equals(str(r, "subject_id")) && owns(me, "vip", str(r, "id")))) {
                    mine.add(classBean(me, v));
                }
                mine.sort(java.util.Comparator.comparingInt(b -> -num(b, "my_course_order_num")));
                if (!mine.isEmpty()) out.add(obj("subject_id", str(s, "id"), "subject_name", str(s, "name"), "vip_list", mine));
            }
            return out;
        });
        on("my_vip_detail", c -> {
            JsonObject me = c.user();
            JsonObject v = need("vips", c.p("course_id"));
            // the class space reads 400 as "this account has no such class"
            if (!owns(me, "vip", str(v, "id"))) throw new ApiServer.ApiError(400, "您还未购买该课程");
            return classBean(me, v);
        });

        // a bought package's lives and replays (room_ids) and its recorded chapters (course_ids)
        Api.Handler vipLives = c -> {
            JsonObject v = ownedVip(c);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : Store.table("lives")) {
                if (v.get("room_ids").toString().contains("\"" + str(l, "room_id") + "\"")) out.add(Plan.liveHomework(c.user(), Catalog.live(c.user(), l)));
            }
            return obj("list", c.page(out), "total", out.size(), "learn_stat", obj("learn_duration", 0, "learn_count", 0));
        };
        on("get_myviplive", vipLives);
        on("getmyvip_video", vipLives);
        on("getmyvip_recording", c -> {
            JsonObject v = ownedVip(c);
            JsonObject course = need("courses", v.has("course_ids") ? v.getAsJsonArray("course_ids").get(0).getAsString() : "1");
            JsonObject detail = Catalog.courseDetail(c, course);
            JsonObject head = Catalog.courseCard(c.user(), course);
            head.addProperty("video_duration_sum", num(head, "course_count"));
            detail.add("vipInfo", head);
            return detail;
        });
        on("get_vip_outline", c -> {
            JsonObject v = need("vips", c.p("course_id"));
            List<JsonObject> rooms = Store.where("lives", r -> v.get("room_ids").toString().contains("\"" + str(r, "room_id") + "\""));
            List<JsonObject> chapters = Store.where("chapters", r -> "0".equals(str(r, "parent_id")) && ownedVipCourse(c, str(r, "course_id")));
            return obj("course_id", c.p("course_id"), "course_plan", plan(v),
                    "outline", obj("rooms", rooms, "chapters", chapters, "recording", new ArrayList<>(), "videos", new ArrayList<>()));
        });

        // orders
        on("buy_vip", c -> {
            JsonObject v = need("vips", c.p("course_id"));
            JsonObject id = order(c, "vip", priced(v, c.p("sub_course_ids")));
            // a free class (its own price 0) is joined at once (the detail page's enrolment sends not_pay=1); anything with a
            // price waits for payment, even when balance and coupon leave nothing to pay
            if (Float.parseFloat(str(v, "price_min")) == 0) {
                settle(Store.find("orders", "order_id", str(id, "order_id")));
                id.addProperty("order_status", String.valueOf(PAID));
            }
            return id;
        });
        on("zero_buy_vip", c -> {
            JsonObject v = need("vips", c.p("course_id"));
            if (num(v, "price_min") != 0) throw new ApiServer.ApiError(8, "该课程不是0元课程");
            JsonObject id = order(c, "vip", v);
            settle(Store.find("orders", "order_id", str(id, "order_id")));
            id.addProperty("order_status", String.valueOf(PAID));
            return id;
        });
        on("buy_book", c -> order(c, "vip", need("vips", c.p("course_id"))));
        on("buy_retry", c -> order(c, "live", Catalog.liveByRoom(c.p("room_id"))));
        on("buy_paperstory", c -> order(c, "paper_goods", need("paper_goods", c.p("paper_goods_id"))));
        on("get_orderlist", c -> {
            JsonObject me = c.user();
            List<JsonObject> mine = Store.where("orders", r -> str(me, "id").equals(str(r, "user_id")) && num(r, "status") != CANCELLED);
            List<JsonObject> out = new ArrayList<>();
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject row = mine.get(i).deepCopy();
                row.addProperty("can_buy_insurance", Protocols.canBuyInsurance(mine.get(i)));
                out.add(row);
            }
            return c.page(out);
        });
        on("get_orderdetail", c -> orderBean(myOrder(c)));
        on("cancel_order", c -> {
            JsonObject o = myOrder(c);
            if (num(o, "status") != UNPAID) throw new ApiServer.ApiError(9, "订单已支付，不能取消");
            o.addProperty("status", CANCELLED);
            return "";
        });
        on("delete_order", c -> {
            JsonObject o = myOrder(c);
            if (num(o, "status") == UNPAID) throw new ApiServer.ApiError(9, "请先取消订单");
            Store.table("orders").remove(o);
            return "";
        });
        on("order_getPayChannel", c -> {
            myOrder(c);
            return Store.table("pay_channels").get(0);
        });
        Api.Handler pay = c -> {
            JsonObject o = myOrder(c);
            if (num(o, "status") != UNPAID) throw new ApiServer.ApiError(9, "订单状态已变更");
            return obj("order_id", str(o, "order_id"), "order_status", str(o, "status"), "need_pay_amount", str(o, "need_pay_amount"),
                    "cur_payed", 0, "ali_pay_params", "", "baidu_pay_jump_url", "");
        };
        on("do_payment", pay);
        on("do_payment_wx", pay);
        on("do_payment_zfb", pay);
        on("do_payment_bdfq", pay);
        on("change_user_coupon", c -> {
            JsonObject o = myOrder(c);
            applyCoupon(c.user(), o, c.p("user_coupon_id"));
            return "";
        });
        on("edit_wechatno", c -> {
            JsonObject o = myOrder(c);
            o.addProperty("wechat_id", c.need("wechat_id"));
            return "";
        });

        // coupons: "coupons" are the kinds, "user_coupons" the ones a user holds (is_used 0/1)
        on("getCoupons_list", c -> {
            JsonObject me = c.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject uc : Store.where("user_coupons", r -> str(me, "id").equals(str(r, "user_id")))) {
                // flag: 1 unused, 2 used, 3 expired
                JsonObject coupon = userCoupon(uc);
                String state = num(uc, "is_used") == 1 ? "2" : num(coupon, "end_time") <= Store.now() ? "3" : "1";
                if (c.p("flag").isEmpty() || c.p("flag").equals(state)) out.add(coupon);
            }
            return obj("list", c.page(out));
        });
        on("get_coupon_num", c -> {
            JsonObject me = c.user();
            return obj("usable_cnt", Store.where("user_coupons", r -> str(me, "id").equals(str(r, "user_id")) && num(r, "is_used") == 0).size(),
                    "rule_url", "");
        });
        on("get_coupon_list", c -> {
            JsonObject me = c.user();
            float amount = Float.parseFloat(c.p("amount").isEmpty() ? "0" : c.p("amount"));
            List<JsonObject> usable = new ArrayList<>(), unusable = new ArrayList<>();
            for (JsonObject uc : Store.where("user_coupons", r -> str(me, "id").equals(str(r, "user_id")) && num(r, "is_used") == 0)) {
                JsonObject coupon = userCoupon(uc);
                (amount >= num(coupon, "over_amount") && num(coupon, "end_time") > Store.now() ? usable : unusable).add(coupon);
            }
            List<String> chosen = new ArrayList<>();
            JsonObject order = c.p("order_id").isEmpty() ? null : Store.find("orders", "order_id", c.p("order_id"));
            if (order != null) for (JsonObject uc : Store.where("user_coupons", r -> str(order, "id").equals(str(r, "order_id")))) chosen.add(str(uc, "id"));
            return obj("usable_list", usable, "un_usable_list", unusable, "support_coupon", 1, "choice_ids", chosen);
        });
        // a code (typed, or a row of the coupon centre) gives its kind by the kind's rules: collectable, not expired, and
        // at most limit_cnt per user (0: no limit); the answer is the kind (id as the centre's rows have it)
        on("exChange_byUse_list", c -> {
            JsonObject me = c.user();
            JsonObject kind = Store.find("coupons", "coupon_code", c.need("coupon_code"));
            if (kind == null) throw new ApiServer.ApiError(10, "兑换码无效");
            if (num(kind, "end_time") <= Store.now()) throw new ApiServer.ApiError(203, "该优惠券已过期");
            if (num(kind, "can_collect") != 1) throw new ApiServer.ApiError(203, "该优惠券不可领取");
            if (num(kind, "limit_cnt") > 0 && heldCount(me, str(kind, "id")) >= num(kind, "limit_cnt")) {
                throw new ApiServer.ApiError(205, "您已领取过该优惠券");
            }
            grant(me, kind);
            JsonObject got = kind.deepCopy();
            got.addProperty("coupon_id", str(kind, "id"));
            got.addProperty("is_collected", 1);
            return obj("coupon", got);
        });
        on("get_market_list", c -> {
            JsonObject me = c.userOrNull();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject kind : Store.where("coupons", r -> num(r, "can_collect") == 1)) {
                JsonObject k = kind.deepCopy();
                k.addProperty("is_collected", me != null && held(me, str(kind, "id")) ? 1 : 0);
                out.add(k);
            }
            return obj("list", out, "subjects", Store.where("subjects", r -> !"0".equals(str(r, "parent_id"))));
        });
        on("get_use_market", c -> {
            JsonObject me = c.user();
            JsonObject kind = need("coupons", c.p("coupon_id"));
            if (num(kind, "can_collect") != 1) throw new ApiServer.ApiError(10, "该优惠券不可领取");
            if (held(me, str(kind, "id"))) throw new ApiServer.ApiError(10, "您已领取过该优惠券");
            grant(me, kind);
            return obj("vip_list", Store.where("vips", r -> true), "course_id", "");
        });
        on("get_new_user", c -> obj("list", Store.where("coupons", r -> num(r, "for_new_user") == 1)));

        // wallet: meiyuan (cash balance) and diamonds
        on("getUserOffline_Balance", c -> obj("offline_trade_balance", VipExtras.amount(str(c.user(), "offline_balance"))));
        on("meiyuan_operation_list", c -> walletLog(c, "meiyuan"));
        on("zuanshi_operation_list", c -> walletLog(c, "diamond"));
        // the seed's diamond_offers: meiyuan price -> diamonds, as buy_meiyuan2diamond gives them
        on("getCnyBuyMeiYuanExchangeDiamond_config", c -> {
            JsonObject offers = new JsonObject();
            for (JsonObject o : Store.table("diamond_offers")) offers.addProperty(str(o, "meiyuan"), str(o, "diamond"));
            return obj("list", offers);
        });
        on("buy_meiyuan2diamond", c -> {
            JsonObject me = c.user();
            JsonObject offer = Store.find("diamond_offers", "meiyuan", c.need("meiyuan_amount"));
            if (offer == null) throw new ApiServer.ApiError(1, "没有该兑换档位");
            float amount = Float.parseFloat(str(offer, "meiyuan"));
            float balance = Float.parseFloat(str(me, "meiyuan"));
            if (amount > balance) throw new ApiServer.ApiError(12, "余额不足");
            me.addProperty("meiyuan", String.format("%.2f", balance - amount));
            me.addProperty("diamond", num(me, "diamond") + num(offer, "diamond"));
            log(me, "meiyuan", "兑换钻石", -amount);
            log(me, "diamond", "余额兑换", num(offer, "diamond"));
            return "";
        });
    }

    private static JsonObject ownedVip(Call c) throws ApiServer.ApiError {
        JsonObject v = need("vips", c.p("course_id"));
        if (!owns(c.user(), "vip", str(v, "id"))) throw new ApiServer.ApiError(7, "您还未购买该课程");
        return v;
    }

    private static boolean ownedVipCourse(Call c, String courseId) {
        JsonObject v = Store.byId("vips", c.p("course_id"));
        return v != null && v.has("course_ids") && v.get("course_ids").toString().contains("\"" + courseId + "\"");
    }

    /**
     * Whether a paid order of the user of that goods type, bought for some months ("month", none: for good),
     * still covers the key (its "covers" list).
     */
    static boolean covered(JsonObject me, String goodsType, String key) {
        for (JsonObject o : Store.where("orders", r -> str(me, "id").equals(str(r, "user_id")) && goodsType.equals(str(r, "goods_type"))
                && num(r, "status") == PAID && r.has("covers") && r.getAsJsonArray("covers").contains(new com.google.gson.JsonPrimitive(key)))) {
            if (num(o, "month") == 0 || num(o, "pay_time") + num(o, "month") * 30L * 86400 > Store.now()) return true;
        }
        return false;
    }

    /** Whether a paid order of the user bought these goods. */
    static boolean owns(JsonObject user, String goodsType, String goodsId) {
        return !Store.where("orders", r -> str(user, "id").equals(str(r, "user_id")) && num(r, "status") == PAID
                && goodsType.equals(str(r, "goods_type")) && goodsId.equals(str(r, "goods_id"))).isEmpty();
    }

    /** A course is open to whoever bought it or a package that lists it (course_ids). */
    static boolean ownsCourse(JsonObject user, String courseId) {
        for (JsonObject v : Store.table("vips")) {
            if (v.has("course_ids") && v.get("course_ids").toString().contains("\"" + courseId + "\"") && owns(user, "vip", str(v, "id"))) return true;
        }
        return owns(user, "course", courseId);
    }

    /** A VIP live is open to the owner of a VIP package that lists its room. */
    static boolean ownsLive(JsonObject user, JsonObject live) {
        for (JsonObject v : Store.table("vips")) {
            if (owns(user, "vip", str(v, "id")) && v.has("room_ids") && v.get("room_ids").toString().contains("\"" + str(live, "room_id") + "\"")) return true;
        }
        return owns(user, "live", str(live, "room_id"));
    }

    /** A package (VipPackage / VipDetailBean) with whether the user has bought it and their unpaid order. */
    private static JsonObject vip(JsonObject me, JsonObject row) {
        JsonObject v = row.deepCopy();
        boolean bought = me != null && owns(me, "vip", str(row, "id"));
        v.addProperty("purchased", bought ? 1 : 0);
        v.add("insurance_list", Store.toJson(Protocols.insuranceList(Float.parseFloat(str(row, "price_min")))));
        v.addProperty("buy_count", Store.where("orders", r -> "vip".equals(str(r, "goods_type")) && str(row, "id").equals(str(r, "goods_id"))
                && num(r, "status") == PAID).size() + num(row, "buy_count_set"));
        if (me != null) {
            for (JsonObject o : Store.where("orders", r -> str(me, "id").equals(str(r, "user_id")) && num(r, "status") == UNPAID
                    && "vip".equals(str(r, "goods_type")) && str(row, "id").equals(str(r, "goods_id")))) v.add("order_info", o.deepCopy());
        }
        return v;
    }

    /** A copy of the package whose price_min is what the chosen sub-courses cost (those without a price of their own: price_min). */
    private static JsonObject priced(JsonObject row, String subCourseIds) {
        JsonObject v = row.deepCopy();
        float sum = 0;
        boolean chosen = false;
        for (com.google.gson.JsonElement e : v.getAsJsonArray("sub_courses")) {
            JsonObject sub = e.getAsJsonObject();
            if (!List.of(subCourseIds.split(",")).contains(str(sub, "id"))) continue;
            chosen = true;
            sum += sub.has("price") ? sub.get("price").getAsFloat() : Float.parseFloat(str(v, "price_min"));
        }
        if (chosen) v.addProperty("price_min", String.format(java.util.Locale.ROOT, "%.2f", sum));
        return v;
    }

    /** The package as a class the user attends (ClassBean). */
    /** The package's teaching plan: stages of dated parts, each with its lessons per subject. */
    private static com.google.gson.JsonElement plan(JsonObject v) {
        return v.has("course_plan") ? v.get("course_plan") : new com.google.gson.JsonArray();
    }

    private static JsonObject classBean(JsonObject me, JsonObject v) {
        JsonObject sign = Protocols.unsignedOf(me, str(v, "id"));
        JsonObject b = obj("id", str(v, "id"), "course_id", str(v, "id"), "title", str(v, "title"), "short_title", str(v, "title"),
                "subject_id", str(v, "subject_id"), "type", 2, "class_begin_time", v.get("class_begin_time"),
                "class_end_time", v.get("class_end_time"), "expire_time", v.get("expire_time"), "video_count", num(v, "chapter_amount_max"),
                "live_count", num(v, "live_count_max"), "paper_count", num(v, "paper_count"), "need_sign_protocol", sign == null ? 0 : 1,
                "protocol_signed", sign == null ? 2 : 1, "protocol_sign_id", sign == null ? "" : str(sign, "id"),
                "sign_seq", sign == null ? "" : str(sign, "sign_seq"),
                "my_course_order_num", num(me, "stick_vip_" + str(v, "id")), "has_textbook", num(v, "has_textbook"), "teachers", v.get("teachers"),
                "top_subject_id", str(Store.byId("subjects", str(v, "subject_id")), "parent_id"), "course_plan", plan(v),
                "course_plan_id", v.has("course_plan") ? str(v, "id") : "0",
                "room_count", v.getAsJsonArray("room_ids").size(), "chapter_amount", num(v, "chapter_amount_max"), "recording_count", num(v, "recording_count"),
                "is_teacher_service", num(v, "is_teacher_service"), "is_teacher_answer", num(v, "is_teacher_answer"), "need_exam_date", num(v, "need_exam_date"),
                "has_set_exam", VipExtras.examSet(me, v));
        b.add("class_teacher_info", Social.teacherInfo(Store.byId("users", str(v, "class_teacher_id"))));
        VipExtras.sleep(me, v, b);
        return b;
    }

    /** Creates the user's unpaid order for the goods, its price less the chosen coupon; OrderIdBean. */
    static JsonObject order(Call c, String goodsType, JsonObject goods) throws ApiServer.ApiError {
        JsonObject me = c.user();
        if (owns(me, goodsType, str(goods, goodsType.equals("live") ? "room_id" : "id"))) throw new ApiServer.ApiError(13, "您已购买过该商品");
        float price = Float.parseFloat(str(goods, goods.has("price_min") ? "price_min" : "price") == null ? "0"
                : str(goods, goods.has("price_min") ? "price_min" : "price"));
        String title = str(goods, goods.has("title") ? "title" : goods.has("room_name") ? "room_name" : goods.has("goods_name") ? "goods_name" : "name");
        JsonObject o = Store.insert("orders", obj("user_id", str(me, "id"), "goods_type", goodsType,
                "goods_id", str(goods, goodsType.equals("live") ? "room_id" : "id"), "course_id", str(goods, "id"),
                "title", title, "subtitle", str(goods, "subtitle"), "cover_url", str(goods, "cover_url"),
                "subject_id", str(goods, "subject_id"), "type", 2, "status", UNPAID, "cal_course_price", price, "cal_total_price", price, "prepay", 0, "pay_price", price,
                "need_pay_amount", price, "coupon_sub_amount", 0, "create_time", Store.now(), "pay_end_time", Store.now() + 1800,
                "end_pay_remain_second", 1800));
        o.addProperty("order_id", str(o, "id"));
        o.addProperty("order_num", String.format("NO%08d", num(o, "id")));
        float meiyuan = c.p("meiyuan").isEmpty() ? 0 : Math.min(Float.parseFloat(c.p("meiyuan")), Math.min(price, Float.parseFloat(str(me, "meiyuan"))));
        if (meiyuan > 0) {
            o.addProperty("meiyuan", meiyuan);
            o.addProperty("pay_price", price - meiyuan);
            o.addProperty("need_pay_amount", price - meiyuan);
        }
        if (!c.p("coupon_id").isEmpty() && !c.p("coupon_id").equals("0")) applyCoupon(me, o, c.p("coupon_id"));
        Protocols.attach(c, o, false);
        Post.attachInvoice(c, o);
        VipExtras.attachPolling(c, o);
        return obj("order_id", str(o, "order_id"), "order_status", String.valueOf(UNPAID), "need_pay_amount", str(o, "need_pay_amount"),
                "cur_payed", 0, "medal_id", "0");
    }

    private static JsonObject myOrder(Call c) throws ApiServer.ApiError {
        JsonObject me = c.user();
        JsonObject o = Store.find("orders", "order_id", c.p("order_id"));
        if (o == null || !str(me, "id").equals(str(o, "user_id"))) throw new ApiServer.ApiError(404, "订单不存在");
        return o;
    }

    /** The order as the app reads it (OrderBean): with what it gives, its insurances and its addresses to confirm. */
    private static JsonObject orderBean(JsonObject o) throws ApiServer.ApiError {
        JsonObject b = o.deepCopy();
        JsonObject vip = "vip".equals(str(o, "goods_type")) ? Store.byId("vips", str(o, "goods_id")) : null;
        b.add("given_info", Store.toJson(vip == null ? List.of() : VipExtras.givenInfo(vip)));
        b.add("my_insurance_list", Store.toJson(Store.where("my_insurances", r -> str(o, "order_id").equals(str(r, "order_id")))));
        b.addProperty("can_buy_insurance", Protocols.canBuyInsurance(o));
        if (!b.has("confirm_address_list")) b.add("confirm_address_list", new com.google.gson.JsonArray());
        if (!b.has("sub_courses")) b.add("sub_courses", new com.google.gson.JsonArray());
        if (str(b, "subtitle") == null) b.addProperty("subtitle", "");
        return b;
    }

    /** Puts the user's coupon on the unpaid order: the price drops by its amount when the order reaches its minimum. */
    private static void applyCoupon(JsonObject me, JsonObject order, String userCouponId) throws ApiServer.ApiError {
        if (num(order, "status") != UNPAID) throw new ApiServer.ApiError(9, "订单状态已变更");
        JsonObject uc = Store.byId("user_coupons", userCouponId);
        if (uc == null || !str(me, "id").equals(str(uc, "user_id")) || num(uc, "is_used") == 1) throw new ApiServer.ApiError(10, "优惠券不可用");
        JsonObject kind = Store.byId("coupons", str(uc, "coupon_id"));
        float price = Float.parseFloat(str(order, "cal_course_price"));
        if (price < num(kind, "over_amount") || num(kind, "end_time") <= Store.now()) throw new ApiServer.ApiError(10, "优惠券不满足使用条件");
        for (JsonObject other : Store.where("user_coupons", r -> str(order, "id").equals(str(r, "order_id")))) other.remove("order_id");
        uc.addProperty("order_id", str(order, "id"));
        float sub = Math.min(price, num(kind, "sub_amount"));
        order.addProperty("coupon_sub_amount", sub);
        float extras = 0;
        for (String f : new String[]{"insurance_price", "expressage", "meiyuan", "offline_trade"}) {
            if (order.has(f)) extras += (f.startsWith("m") || f.startsWith("o") ? -1 : 1) * order.get(f).getAsFloat();
        }
        order.addProperty("pay_price", price - sub + extras);
        order.addProperty("need_pay_amount", price - sub + extras);
    }

    /** After payment: the order's coupon and the balance it used are spent. */
    static void settle(JsonObject order) {
        order.addProperty("status", PAID);
        order.addProperty("pay_time", Store.now());
        order.addProperty("payed_sum", str(order, "need_pay_amount"));
        for (JsonObject uc : Store.where("user_coupons", r -> str(order, "id").equals(str(r, "order_id")))) uc.addProperty("is_used", 1);
        if (order.has("meiyuan")) {
            JsonObject me = Store.byId("users", str(order, "user_id"));
            me.addProperty("meiyuan", String.format("%.2f", Float.parseFloat(str(me, "meiyuan")) - order.get("meiyuan").getAsFloat()));
            log(me, "meiyuan", "购买课程", -order.get("meiyuan").getAsFloat());
        }
        Protocols.settle(order);
        Exams.openCeremony(order);
        Post.settle(order);
        VipExtras.settle(order);
    }

    private static boolean held(JsonObject me, String couponId) {
        return heldCount(me, couponId) > 0;
    }

    private static int heldCount(JsonObject me, String couponId) {
        return Store.where("user_coupons", r -> str(me, "id").equals(str(r, "user_id")) && couponId.equals(str(r, "coupon_id"))).size();
    }

    private static JsonObject grant(JsonObject me, JsonObject kind) {
        return Store.insert("user_coupons", obj("user_id", str(me, "id"), "coupon_id", str(kind, "id"), "is_used", 0, "create_time", Store.now()));
    }

    /** CouponInfoBean: the kind's fields with the held coupon's id and use. */
    private static JsonObject userCoupon(JsonObject uc) {
        JsonObject c = Store.byId("coupons", str(uc, "coupon_id")).deepCopy();
        c.addProperty("coupon_id", str(c, "id"));
        c.addProperty("id", str(uc, "id"));
        c.addProperty("is_used", num(uc, "is_used"));
        c.addProperty("is_collected", 1);
        return c;
    }

    /** A wallet record; change_cnt is the signed number (the app puts "+" before one without "-"). */
    private static void log(JsonObject me, String wallet, String name, Number change) {
        Store.insert("wallet_log", obj("user_id", str(me, "id"), "wallet", wallet, "operate_name", name, "remark", name,
                "change_cnt", change, "create_time", Store.now()));
    }

    private static JsonObject walletLog(Call c, String wallet) throws ApiServer.ApiError {
        JsonObject me = c.user();
        return obj("list", c.page(Store.where("wallet_log", r -> str(me, "id").equals(str(r, "user_id")) && wallet.equals(str(r, "wallet")))));
    }
}
