// Stand-in for the app's API server: invoices on orders, textbook packages to post and the textbook post service.
package com.obvanix.app.account.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static com.obvanix.app.account.server.Api.on;
import static com.obvanix.app.account.server.Store.num;
import static com.obvanix.app.account.server.Store.obj;
import static com.obvanix.app.account.server.Store.str;

/**
 * A "post_plans" row is a package of textbooks ("textbooks" of its subjects) for a paid order: status 30 until the
 * buyer confirms the address it goes to, then 10 waiting to be sent (nothing here sends it). A VIP package with
 * has_textbook makes one on payment; the post service lets the buyer choose further subjects once. The user's
 * invoice details ("invoices") go on an order with invoice_id, adding the postage.
 */
final class Post {
    private Post() {
    }

    static void register() {
        on("get_invoice", c -> {
            JsonObject me = c.user();
            JsonObject inv = Store.find("invoices", "user_id", str(me, "id"));
            return inv == null ? null : invoiceBean(inv);
        });
        on("save_invoice", c -> {
            JsonObject me = c.user();
            int type = c.i("type", 0);
            if (type != 1 && type != 2) throw new ApiServer.ApiError(1, "请选择发票类型");
            if (c.p("company_name").trim().isEmpty()) throw new ApiServer.ApiError(1, "请填写发票抬头");
            if (type == 2 && c.p("tax_no").trim().isEmpty()) throw new ApiServer.ApiError(1, "请填写纳税人识别号");
            JsonObject inv = Store.find("invoices", "user_id", str(me, "id"));
            if (inv == null) inv = Store.insert("invoices", obj("user_id", str(me, "id")));
            for (String f : new String[]{"company_name", "tax_no", "company_address", "company_tel", "company_bank", "company_account"}) {
                inv.addProperty(f, c.p(f).trim());
            }
            inv.addProperty("type", type);
            inv.addProperty("content_type", c.i("content_type", 1));
            return "";
        });

        on("get_package", c -> {
            JsonObject me = c.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : plans(me)) {
                if (c.p("order_id").isEmpty() || c.p("order_id").equals(str(p, "order_id"))) out.add(packageItem(me, p));
            }
            return c.page(out);
        });
        on("get_package_detail", c -> {
            JsonObject p = myPlan(c, c.p("plan_id"));
            JsonObject order = Store.find("orders", "order_id", str(p, "order_id"));
            List<JsonObject> parcels = new ArrayList<>();
            if (num(p, "status") != 30) {
                parcels.add(obj("state", num(p, "status"), "goods_count", books(p).size(), "post_type_name", "教材包裹", "post_number", "",
                        "create_time", str(p, "confirm_address_time"), "check_url", "", "textbooks", books(p), "cancelbooks", List.of(), "isOpen", false));
            }
            return obj("list", parcels, "invoice", order == null || !order.has("invoice") ? null : order.get("invoice"));
        });
        on("get_all_texts", c -> {
            JsonObject p = myPlan(c, c.p("plan_id"));
            List<JsonObject> books = books(p);
            return obj("cancel_list", obj("count", 0, "list", List.of()), "posted_list", obj("count", 0, "reason", "", "list", List.of()),
                    "unpost_list", obj("count", books.size(), "reason", num(p, "status") == 30 ? "待确认收货地址" : "待发货", "list", books));
        });
        on("package_address", c -> {
            confirm(c, myPlan(c, c.p("plan_id")));
            return "";
        });
        on("attach_address", c -> {
            JsonObject me = c.user();
            List<JsonObject> open = Store.where("post_plans", r -> str(me, "id").equals(str(r, "user_id")) && c.p("order_id").equals(str(r, "order_id"))
                    && num(r, "status") == 30);
            if (open.isEmpty()) throw new ApiServer.ApiError(404, "该订单没有待确认地址的包裹");
            for (JsonObject p : open) confirm(c, p);
            return "";
        });

        // the post service of a paid order: choose the subjects whose textbooks are posted, once
        on("postservice_getserviceinfo", c -> {
            JsonObject order = paidOrder(c, c.p("order_id"));
            List<JsonObject> subjects = new ArrayList<>(), history = new ArrayList<>();
            List<String> posted = new ArrayList<>();
            for (JsonObject p : Store.where("post_plans", r -> str(order, "order_id").equals(str(r, "order_id")))) {
                List<JsonObject> ps = new ArrayList<>();
                for (JsonElement s : p.getAsJsonArray("subject_ids")) {
                    posted.add(s.getAsString());
                    ps.add(obj("id", s.getAsString(), "name", str(Store.byId("subjects", s.getAsString()), "name")));
                }
                history.add(obj("post_plan_id", str(p, "id"), "post_plan_status", 1, "textbook_year", str(p, "year"), "subjects", ps));
            }
            for (JsonObject s : serviceSubjects(order)) {
                List<JsonObject> books = new ArrayList<>();
                for (JsonObject b : Store.where("textbooks", r -> str(s, "id").equals(str(r, "subject_id")))) {
                    books.add(obj("type_name", str(b, "type_name"), "subject_name", str(s, "name"), "title", str(b, "title")));
                }
                subjects.add(obj("subject_id", str(s, "id"), "subject_name", str(s, "name"), "is_posted", posted.contains(str(s, "id")) ? 1 : 0, "textbooks", books));
            }
            return obj("service_id", str(order, "order_id"), "can_choose_subject", num(order, "post_service_used") == 1 ? 0 : 1,
                    "service_tip", obj("title", "教材邮寄服务", "desc", "选择需要邮寄教材的科目，每个订单可选择一次"),
                    "choose_subjects", subjects, "post_history", history, "statement_confirm", num(order, "statement_confirm"),
                    "post_service_statement_url", "http://127.0.0.1/post/statement");
        });
        on("postservice_choosepostsubject", c -> {
            JsonObject order = paidOrder(c, c.p("service_id"));
            if (num(order, "post_service_used") == 1) throw new ApiServer.ApiError(16, "已选择过邮寄科目");
            List<String> allowed = new ArrayList<>(), chosen = new ArrayList<>();
            for (JsonObject s : serviceSubjects(order)) allowed.add(str(s, "id"));
            for (String id : c.need("choose_subject_ids").split(",")) {
                if (!allowed.contains(id.trim())) throw new ApiServer.ApiError(1, "该科目不提供教材邮寄");
                chosen.add(id.trim());
            }
            plan(order, chosen);
            order.addProperty("post_service_used", 1);
            return "";
        });
        // the post service's statement, accepted before choosing
        on("confirm_statement", c -> {
            paidOrder(c, c.p("order_id")).addProperty("statement_confirm", 1);
            return "";
        });
    }

    /** On an unpaid order: the user's invoice and its postage when the order asks for one (invoice_id). */
    static void attachInvoice(Call c, JsonObject order) throws ApiServer.ApiError {
        if (c.p("invoice_id").isEmpty()) return;
        JsonObject inv = Store.byId("invoices", c.p("invoice_id"));
        if (inv == null || !str(order, "user_id").equals(str(inv, "user_id"))) throw new ApiServer.ApiError(404, "发票信息不存在");
        float postage = postage();
        order.add("invoice", invoiceBean(inv));
        order.addProperty("expressage", postage);
        order.addProperty("need_pay_amount", Float.parseFloat(str(order, "need_pay_amount")) + postage);
        order.addProperty("pay_price", Float.parseFloat(str(order, "pay_price")) + postage);
    }

    /** On payment: the textbooks of a VIP package with has_textbook become a package to post. */
    static void settle(JsonObject order) {
        JsonObject vip = "vip".equals(str(order, "goods_type")) ? Store.byId("vips", str(order, "goods_id")) : null;
        if (vip == null || num(vip, "has_textbook") != 1) return;
        JsonObject p = plan(order, List.of(str(vip, "subject_id")));
        order.addProperty("need_address", 1);
        order.add("confirm_address_list", Store.toJson(List.of(obj("id", str(p, "id"), "type", "2"))));
    }

    private static float postage() {
        return num(Store.table("app_config").get(0), "invoice_expressage");
    }

    private static JsonObject invoiceBean(JsonObject inv) {
        JsonObject b = Store.without(inv, "user_id");
        b.addProperty("id", str(inv, "id"));
        b.addProperty("expressage", postage());
        return b;
    }

    private static JsonObject plan(JsonObject order, List<String> subjectIds) {
        return Store.insert("post_plans", obj("user_id", str(order, "user_id"), "order_id", str(order, "order_id"), "title", str(order, "title"),
                "subject_ids", subjectIds, "status", 30, "year", String.valueOf(LocalDate.now().getYear()), "create_time", Store.now()));
    }

    private static List<JsonObject> plans(JsonObject me) {
        return Store.where("post_plans", r -> str(me, "id").equals(str(r, "user_id")));
    }

    private static JsonObject myPlan(Call c, String id) throws ApiServer.ApiError {
        JsonObject p = Store.byId("post_plans", id);
        if (p == null || !c.userId().equals(str(p, "user_id"))) throw new ApiServer.ApiError(404, "包裹不存在");
        return p;
    }

    private static JsonObject paidOrder(Call c, String orderId) throws ApiServer.ApiError {
        JsonObject o = Store.find("orders", "order_id", orderId);
        if (o == null || !c.userId().equals(str(o, "user_id"))) throw new ApiServer.ApiError(404, "订单不存在");
        if (num(o, "status") != Shop.PAID) throw new ApiServer.ApiError(9, "订单未支付");
        return o;
    }

    /** The subjects of the order's package's exam (the siblings of its subject) that have textbooks. */
    private static List<JsonObject> serviceSubjects(JsonObject order) {
        JsonObject s = Store.byId("subjects", str(order, "subject_id"));
        return Store.where("subjects", r -> s != null && str(s, "parent_id").equals(str(r, "parent_id"))
                && !Store.where("textbooks", b -> str(r, "id").equals(str(b, "subject_id"))).isEmpty());
    }

    /** The address is the user's address at the time of confirming; without one the buyer is asked for it. */
    private static void confirm(Call c, JsonObject plan) throws ApiServer.ApiError {
        JsonObject a = Store.find("addresses", "user_id", c.userId());
        if (a == null) throw new ApiServer.ApiError(404, "请先填写收货地址");
        if (num(plan, "status") != 30) throw new ApiServer.ApiError(16, "收货地址已确认");
        for (String f : new String[]{"contact_name", "mobile", "district", "address"}) plan.addProperty(f, str(a, f));
        plan.addProperty("status", 10);
        plan.addProperty("confirm_address_time", Store.now());
        JsonObject order = Store.find("orders", "order_id", str(plan, "order_id"));
        if (order != null && Store.where("post_plans", r -> str(order, "order_id").equals(str(r, "order_id")) && num(r, "status") == 30).isEmpty()) {
            order.addProperty("need_address", 0);
        }
    }

    /** TextBookBean of the package's subjects. */
    private static List<JsonObject> books(JsonObject plan) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement s : plan.getAsJsonArray("subject_ids")) {
            for (JsonObject b : Store.where("textbooks", r -> s.getAsString().equals(str(r, "subject_id")))) {
                out.add(obj("id", str(b, "id"), "title", str(b, "title"), "type_name", str(b, "type_name")));
            }
        }
        return out;
    }

    /** PackageItemBean: a textbook package (type 1; 2 is an invoice) with the address it goes to (the user's own until confirmed). */
    private static JsonObject packageItem(JsonObject me, JsonObject p) {
        JsonObject item = obj("id", str(p, "id"), "order_id", str(p, "order_id"), "title", str(p, "title"), "predict_deliver_time", num(p, "create_time") + 7 * 86400,
                "delivered_count", 0, "goods_count", books(p).size(), "confirm_address_time", num(p, "confirm_address_time"), "number", "",
                "status", num(p, "status"), "type", 1, "order_source", 0);
        JsonObject a = num(p, "status") == 30 ? Store.find("addresses", "user_id", str(me, "id")) : p;
        for (String f : new String[]{"contact_name", "mobile", "district", "address"}) item.addProperty(f, a == null || str(a, f) == null ? "" : str(a, f));
        return item;
    }
}
