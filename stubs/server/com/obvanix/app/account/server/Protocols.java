// Stand-in for the app's API server: course insurance bought with an order, and the course and insurance protocols a buyer signs.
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

/**
 * "insurances" are the products (premium = premium_rate x the course price, for courses of at least min_price), each
 * with its protocol_ids; "my_insurances" what a user put on an order, in force once the order is paid. When an order
 * is paid, each protocol of its VIP package and of its insurances becomes a row of "signs" (status 0) under the
 * order's sign_seq; the buyer signs them all with name and ID card (protocal_signbyseq).
 */
final class Protocols {
    private Protocols() {
    }

    static void register() {
        on("insurance_class_list", c -> {
            JsonObject vip = need("vips", c.p("course_id"));
            return obj("list", insuranceList(price(c.p("price"), num(vip, "price_min"))));
        });
        Api.Handler addToOrder = c -> {
            JsonObject me = c.user();
            JsonObject order = Store.find("orders", "order_id", c.p("order_id"));
            if (order == null || !str(me, "id").equals(str(order, "user_id"))) throw new ApiServer.ApiError(404, "订单不存在");
            boolean paid = num(order, "status") == Shop.PAID;
            if (!paid && num(order, "status") != Shop.UNPAID || paid && canBuyInsurance(order) == 0) throw new ApiServer.ApiError(9, "订单状态已变更");
            attach(c, order, true);
            return obj("order_id", str(order, "order_id"), "order_status", str(order, "status"),
                    "need_pay_amount", paid ? String.format("%.2f", premiumDue(order)) : str(order, "need_pay_amount"),
                    "cur_payed", 0, "ali_pay_params", "", "baidu_pay_jump_url", "", "medal_id", "0");
        };
        on("add_insurance_to_order_wechart", addToOrder);
        on("add_insurance_to_order_ant", addToOrder);
        on("insurance_list", c -> {
            JsonObject me = c.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : Store.where("my_insurances", r -> str(me, "id").equals(str(r, "user_id")) && num(r, "payment_time") > 0)) {
                out.add(obj("id", str(m, "id"), "insurance_id", str(m, "insurance_id"), "insurance_name", str(m, "insurance_name"),
                        "sign_seq", str(m, "sign_seq"), "sign_time", str(m, "sign_time")));
            }
            return obj("list", c.page(out));
        });
        on("getMyInsurance_info", c -> {
            JsonObject m = myInsurance(c);
            JsonObject info = Store.without(m, "sign_seq");
            info.addProperty("sign_time", str(m, "sign_time"));
            return info;
        });
        on("getMyInsuranceProtocols", c -> {
            JsonObject m = myInsurance(c);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : Store.where("signs", r -> str(m, "id").equals(str(r, "my_insurance_id")))) out.add(protocolBean(s));
            return obj("list", out);
        });
        // to read before buying: the protocols of the chosen insurances
        on("getProtocolListByInsuranceIds", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (String id : c.need("insurance_ids").split(",")) {
                JsonObject i = need("insurances", id.trim());
                List<JsonObject> protocols = new ArrayList<>();
                for (JsonElement p : i.getAsJsonArray("protocol_ids")) {
                    JsonObject row = need("protocols", p.getAsString());
                    protocols.add(obj("protocol_id", str(row, "id"), "protocol_title", str(row, "title"), "protocol_type", 0, "sign_time", "0", "id", "0"));
                }
                out.add(obj("insurance_id", str(i, "id"), "insurance_name", str(i, "name"), "protocol_list", protocols));
            }
            return out;
        });
        on("getNoSignListBySignSeq", c -> {
            List<JsonObject> unsigned = unsigned(c);
            List<JsonObject> course = new ArrayList<>(), insurance = new ArrayList<>();
            for (JsonObject s : unsigned) if (str(s, "my_insurance_id") == null) course.add(protocolBean(s));
            for (JsonObject m : Store.where("my_insurances", r -> c.p("sign_seq").equals(str(r, "sign_seq")))) {
                List<JsonObject> protocols = new ArrayList<>();
                for (JsonObject s : unsigned) if (str(m, "id").equals(str(s, "my_insurance_id"))) protocols.add(protocolBean(s));
                if (!protocols.isEmpty()) insurance.add(obj("insurance_id", str(m, "insurance_id"), "insurance_name", str(m, "insurance_name"), "protocol_list", protocols));
            }
            return obj("course_protocols", course, "insurance_protocols", insurance);
        });
        // type 1: value is an order id, type 2: a sign_seq
        on("insurance_sign_ext_config", c -> {
            JsonObject me = c.user();
            String seq = c.p("value");
            if ("1".equals(c.p("type"))) {
                JsonObject order = Store.find("orders", "order_id", seq);
                if (order == null || !str(me, "id").equals(str(order, "user_id"))) throw new ApiServer.ApiError(404, "订单不存在");
            }
            List<JsonObject> signs = Store.where("signs", r -> str(me, "id").equals(str(r, "user_id")) && seq.equals(str(r, "sign_seq")));
            return obj("need_config_zikao", 0, "zk_select_floor", 0, "zk_select_ceil", 0,
                    "has_insurance_protocol", signs.stream().anyMatch(s -> str(s, "my_insurance_id") != null) ? 1 : 0,
                    "has_course_protocol", signs.stream().anyMatch(s -> str(s, "my_insurance_id") == null) ? 1 : 0,
                    "zikao_professional", List.of(), "course_subjects", List.of());
        });
        on("insurance_get_city_list", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : Store.table("areas")) {
                out.add(obj("province_id", str(a, "province_id"), "province_name", str(a, "province"), "college", a.get("colleges")));
            }
            return obj("province_list", out);
        });
        // a protocol's text (VipProtocolInfo): unsigned from "protocols", a user's sign row with the signer's name
        on("protocal_signinfo", c -> {
            JsonObject p = need("protocols", c.p("id"));
            return obj("title", str(p, "title"), "content", str(p, "content"), "protocol_content", str(p, "content"), "source_type", 1,
                    "source_id", c.p("course_id"));
        });
        Api.Handler signed = c -> {
            JsonObject s = mySign(c, c.p("id"));
            JsonObject p = Store.byId("protocols", str(s, "protocol_id"));
            String content = str(p, "content") + (num(s, "status") == 1
                    ? "<p>签署人：" + str(s, "name") + "（" + str(s, "id_card_no") + "）</p>" : "");
            return obj("title", str(p, "title"), "content", content, "protocol_content", content,
                    "source_type", str(s, "my_insurance_id") == null ? 1 : 2, "source_id", str(s, "course_id"));
        };
        on("protocal_signedinfo", signed);
        on("insurance_signinfo", signed);
        on("protocal_signed", c -> {
            JsonObject me = c.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : Store.where("signs", r -> str(me, "id").equals(str(r, "user_id")) && str(r, "my_insurance_id") == null)) {
                out.add(obj("id", str(s, "id"), "status", num(s, "status"), "protocol_title", str(s, "protocol_title"), "sign_seq", str(s, "sign_seq")));
            }
            return out;
        });
        on("protocal_signbyseq", c -> {
            List<JsonObject> unsigned = unsigned(c);
            if (unsigned.isEmpty()) throw new ApiServer.ApiError(404, "没有待签署的协议");
            for (JsonObject s : unsigned) sign(c, s);
            return "";
        });
        on("protocal_sign", c -> {
            JsonObject s = mySign(c, c.p("sign_id"));
            if (num(s, "status") == 1) throw new ApiServer.ApiError(16, "该协议已签署");
            sign(c, s);
            return "";
        });
    }

    private static float price(String given, float fallback) {
        try {
            return given.isEmpty() ? fallback : Float.parseFloat(given);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static List<JsonObject> offered(float price) {
        return Store.where("insurances", r -> price >= num(r, "min_price"));
    }

    /** 1 when insurance can still be added to the order: a paid VIP order with none in force, whose price has some on offer. */
    static int canBuyInsurance(JsonObject order) {
        if (!"vip".equals(str(order, "goods_type")) || num(order, "status") != Shop.PAID) return 0;
        if (!Store.where("my_insurances", r -> str(order, "order_id").equals(str(r, "order_id")) && num(r, "payment_time") > 0).isEmpty()) return 0;
        return offered(Float.parseFloat(str(order, "cal_course_price")) - order.get("coupon_sub_amount").getAsFloat()).isEmpty() ? 0 : 1;
    }

    /** The insurances offered with a course at that price (InsuranceItemBean.ListBean). */
    static List<JsonObject> insuranceList(float price) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : offered(price)) {
            out.add(obj("id", str(i, "id"), "name", str(i, "name"), "intro", str(i, "intro"), "premium", premium(i, price),
                    "h5_url", str(i, "h5_url"), "is_select", str(i, "is_force_select"), "is_force_select", str(i, "is_force_select")));
        }
        return out;
    }

    private static String premium(JsonObject insurance, float price) {
        return String.format("%.2f", price * Float.parseFloat(str(insurance, "premium_rate")));
    }

    /**
     * Puts the chosen insurances (insurance_ids) for the insured person (username or name, id_card_no, mobile) on
     * the unpaid order: their premiums, on the order's price, are added to what it costs. Without insurance_ids
     * nothing changes. The person may follow later (add_insurance_to_order) when not required.
     */
    static void attach(Call c, JsonObject order, boolean personRequired) throws ApiServer.ApiError {
        if (c.p("insurance_ids").isEmpty()) return;
        // premiums on the course price less its coupon, the price the checkout asks insurance_class_list with
        float price = Float.parseFloat(str(order, "cal_course_price")) - order.get("coupon_sub_amount").getAsFloat();
        String name = c.any("username", "name");
        if ((personRequired || !name.isEmpty())
                && (name.isEmpty() || !c.p("id_card_no").matches("\\d{17}[\\dXx]") || !c.p("mobile").matches("1\\d{10}"))) {
            throw new ApiServer.ApiError(1, "请填写正确的被保人姓名、身份证号和手机号");
        }
        Store.table("my_insurances").removeIf(r -> str(order, "order_id").equals(str(r, "order_id")));
        float total = 0;
        for (String id : c.p("insurance_ids").split(",")) {
            JsonObject i = need("insurances", id.trim());
            if (!offered(price).contains(i)) throw new ApiServer.ApiError(17, "该课程不支持此保险");
            JsonObject vip = Store.byId("vips", str(order, "course_id"));
            JsonObject subject = Store.byId("subjects", str(vip, "subject_id"));
            total += Float.parseFloat(premium(i, price));
            Store.insert("my_insurances", obj("user_id", str(order, "user_id"), "insurance_id", str(i, "id"), "order_id", str(order, "order_id"),
                    "insurance_name", str(i, "name"), "insured_amount", String.format("%.2f", price), "premium", premium(i, price),
                    "insured_name", name, "expire_time", str(vip, "class_end_time"), "mobile", c.p("mobile"), "id_card_no", c.p("id_card_no"),
                    "subject_ids", str(vip, "subject_id"), "payment_time", "0", "sign_time", "0", "deductible_rate", str(i, "deductible_rate"),
                    "course_suit_title", str(order, "title"), "course_title", str(order, "title"), "subject_names", str(subject, "name"),
                    "subject_cnt", 1, "order_num", str(order, "order_num"), "sign_seq", str(order, "order_id")));
        }
        if (!c.p("insurance_price").isEmpty() && Math.abs(price(c.p("insurance_price"), 0) - total) > 0.01f) {
            Store.table("my_insurances").removeIf(r -> str(order, "order_id").equals(str(r, "order_id")));
            throw new ApiServer.ApiError(17, "保费已变更，请重新选择");
        }
        if (num(order, "status") != Shop.UNPAID) return;
        float due = Float.parseFloat(str(order, "need_pay_amount")) - (order.has("insurance_price") ? order.get("insurance_price").getAsFloat() : 0) + total;
        order.addProperty("insurance_price", total);
        order.addProperty("need_pay_amount", due);
        order.addProperty("pay_price", due);
    }

    /** On payment: the order's insurances come into force and every protocol to sign becomes a sign row. */
    static void settle(JsonObject order) {
        List<JsonObject> toSign = new ArrayList<>();
        JsonObject vip = "vip".equals(str(order, "goods_type")) ? Store.byId("vips", str(order, "goods_id")) : null;
        // a package's protocol_ids as the app reads them (VipDetailBean): "1,2", "" or "0" for none
        String ids = str(vip, "protocol_ids");
        if (ids != null && !ids.isEmpty() && !"0".equals(ids)) {
            for (String p : ids.split(",")) toSign.add(obj("protocol_id", p));
        }
        toSign.addAll(insurancesInForce(order));
        sign(order, toSign);
    }

    /** The premium still to pay for the insurances added to a paid order. */
    static float premiumDue(JsonObject order) {
        float due = 0;
        for (JsonObject m : Store.where("my_insurances", r -> str(order, "order_id").equals(str(r, "order_id")) && num(r, "payment_time") == 0)) {
            due += Float.parseFloat(str(m, "premium"));
        }
        return due;
    }

    /** On the premium's payment for a paid order: its insurances come into force, their protocols to sign. */
    static void settleInsurances(JsonObject order) {
        sign(order, insurancesInForce(order));
    }

    private static List<JsonObject> insurancesInForce(JsonObject order) {
        List<JsonObject> toSign = new ArrayList<>();
        for (JsonObject m : Store.where("my_insurances", r -> str(order, "order_id").equals(str(r, "order_id")) && num(r, "payment_time") == 0)) {
            m.addProperty("payment_time", String.valueOf(Store.now()));
            for (JsonElement p : Store.byId("insurances", str(m, "insurance_id")).getAsJsonArray("protocol_ids")) {
                toSign.add(obj("protocol_id", p.getAsString(), "my_insurance_id", str(m, "id")));
            }
        }
        return toSign;
    }

    private static void sign(JsonObject order, List<JsonObject> toSign) {
        String seq = str(order, "order_id");
        for (JsonObject s : toSign) {
            s.addProperty("user_id", str(order, "user_id"));
            s.addProperty("sign_seq", seq);
            s.addProperty("course_id", str(order, "course_id"));
            s.addProperty("protocol_title", str(Store.byId("protocols", str(s, "protocol_id")), "title"));
            s.addProperty("status", 0);
            s.addProperty("sign_time", "0");
            Store.insert("signs", s);
        }
        order.addProperty("need_sign_protocol", toSign.isEmpty() ? 0 : 1);
        order.addProperty("sign_seq", seq);
    }

    /** The first sign row of the package the user has still to sign, or null. */
    static JsonObject unsignedOf(JsonObject me, String vipId) {
        for (JsonObject s : Store.where("signs", r -> str(me, "id").equals(str(r, "user_id")) && vipId.equals(str(r, "course_id"))
                && str(r, "my_insurance_id") == null && num(r, "status") == 0)) return s;
        return null;
    }

    private static List<JsonObject> unsigned(Call c) throws ApiServer.ApiError {
        JsonObject me = c.user();
        return Store.where("signs", r -> str(me, "id").equals(str(r, "user_id")) && c.p("sign_seq").equals(str(r, "sign_seq")) && num(r, "status") == 0);
    }

    private static JsonObject mySign(Call c, String id) throws ApiServer.ApiError {
        JsonObject s = Store.byId("signs", id);
        if (s == null || !c.userId().equals(str(s, "user_id"))) throw new ApiServer.ApiError(404, "协议不存在");
        return s;
    }

    private static JsonObject myInsurance(Call c) throws ApiServer.ApiError {
        JsonObject m = Store.byId("my_insurances", c.p("my_insurance_id"));
        if (m == null || !c.userId().equals(str(m, "user_id"))) throw new ApiServer.ApiError(404, "保单不存在");
        return m;
    }

    /** ProtocolBean of a user's sign row: id is the row, status "0" unsigned, "1" signed. */
    private static JsonObject protocolBean(JsonObject s) {
        return obj("protocol_id", str(s, "protocol_id"), "protocol_title", str(s, "protocol_title"), "protocol_type", 0,
                "sign_time", str(s, "sign_time"), "status", str(s, "status"), "id", str(s, "id"));
    }

    private static void sign(Call c, JsonObject s) throws ApiServer.ApiError {
        String name = c.p("name").trim();
        if (name.isEmpty() || !c.p("id_card_no").matches("\\d{17}[\\dXx]")) throw new ApiServer.ApiError(1, "请填写正确的姓名和身份证号");
        s.addProperty("status", 1);
        s.addProperty("sign_time", String.valueOf(Store.now()));
        s.addProperty("name", name);
        s.addProperty("id_card_no", c.p("id_card_no"));
        s.addProperty("mobile", c.p("mobile"));
        JsonObject m = Store.byId("my_insurances", str(s, "my_insurance_id"));
        if (m != null && Store.where("signs", r -> str(m, "id").equals(str(r, "my_insurance_id")) && num(r, "status") == 0).isEmpty()) {
            m.addProperty("sign_time", String.valueOf(Store.now()));
        }
    }
}
