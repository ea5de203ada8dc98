// Stand-in for the app's API server: paper goods (papers sold one by one) and the test centre's packages sold by the month.
package com.obvanix.app.account.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.obvanix.app.account.server.Api.need;
import static com.obvanix.app.account.server.Api.on;
import static com.obvanix.app.account.server.Store.num;
import static com.obvanix.app.account.server.Store.obj;
import static com.obvanix.app.account.server.Store.str;

/**
 * "paper_goods" sell one paper each (a paper for_sale opens once bought, on its own or in a package). "tk_packages" are the test centre's packages of a
 * subject: type 5 teaching aids (their papers, paper_ids), 6 knowledge-point practice and 7 error-prone points (the
 * subject's knowledge points); they are bought for some months at a discount (app_config.tk_expire_discount), a type 5 one paper
 * at a time or all its papers left, the others alone or with their siblings (the subject's other packages). A paid
 * order's "covers" lists what it opened ("p" + package id, "q" + paper id) until pay_time + months.
 */
final class Goods {
    private static final int PACKAGE_DISCOUNT = 8;

    private Goods() {
    }

    static void register() {
        on("tkpapergoods_getsubjectlist", c -> obj("list", subjects(c, g -> true)));
        on("tkpapergoods_getmysubjectlist", c -> {
            JsonObject me = c.user();
            return obj("list", subjects(c, g -> Shop.owns(me, "paper_goods", str(g, "id"))));
        });
        on("getpapergoods_list", c -> goodsList(c, Api.filter(c, "paper_goods", "subject_id")));
        on("tkpapergoods_getmylist", c -> {
            JsonObject me = c.user();
            return goodsList(c, Store.where("paper_goods", g -> Shop.owns(me, "paper_goods", str(g, "id"))
                    && (c.p("subject_id").isEmpty() || c.p("subject_id").equals(str(g, "subject_id")))));
        });
        on("getpapergood_info", c -> {
            JsonObject g = need("paper_goods", c.p("id"));
            JsonObject me = c.userOrNull();
            boolean bought = me != null && Shop.owns(me, "paper_goods", str(g, "id"));
            JsonObject d = goodsItem(me, g);
            long begin = num(g, "sell_begin_time");
            d.addProperty("buy_count_sum", sold(g));
            d.addProperty("purchased", bought ? 1 : 0);
            d.addProperty("sell_begin_remain_sec", Math.max(0, begin - Store.now()));
            d.addProperty("paper_name", str(Store.byId("papers", str(g, "paper_id")), "name"));
            d.add("share_info", share(g));
            return d;
        });

        // the test centre
        on("tk_package_list", c -> {
            JsonObject me = c.userOrNull();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : packages(c.p("subject_id"), c.p("type"))) {
                JsonObject s = Store.byId("subjects", str(p, "subject_id"));
                int questions = 0;
                for (JsonObject paper : papers(p)) questions += questionsOf(str(paper, "id")).size();
                out.add(obj("type", str(p, "type"), "id", str(p, "id"), "subject_id", str(p, "subject_id"), "subject_name", str(s, "name"),
                        "img_url", str(p, "img_url"), "point_cnt", points(p).size(), "paper_cnt", papers(p).size(),
                        "small_question_cnt", "5".equals(str(p, "type")) ? questions : pointQuestions(p).size(),
                        "has_buy", me != null && opened(me, "p" + str(p, "id")) ? 1 : 0));
            }
            JsonObject choice = me == null ? null : choice(me, c);
            return obj("list", out, "choice_ids", choice == null ? List.of() : choice.get("choice_ids"));
        });
        on("tk_package_select", c -> {
            JsonObject choice = choice(c.user(), c);
            choice.add("choice_ids", Store.toJson(c.p("choice_ids").isEmpty() ? List.of() : List.of(c.p("choice_ids").split(","))));
            return "";
        });
        Api.Handler info = c -> {
            JsonObject me = c.userOrNull();
            JsonObject p = need("tk_packages", c.p("package_id"));
            boolean all = me != null && opened(me, "p" + str(p, "id"));
            List<JsonObject> paperList = new ArrayList<>(), configs = new ArrayList<>();
            for (JsonObject paper : papers(p)) {
                String id = str(paper, "id");
                List<JsonObject> bigs = new ArrayList<>();
                if (paper.has("big_questions")) {
                    for (JsonElement b : paper.getAsJsonArray("big_questions")) {
                        JsonObject big = b.getAsJsonObject();
                        bigs.add(obj("id", str(big, "id"), "name", str(big, "name"), "question_cnt", str(big, "small_cnt"),
                                "cnt", "0", "last_submit_id", ""));
                    }
                }
                paperList.add(obj("difficulty", str(paper, "difficulty"), "isOpen", false, "id", id, "name", str(paper, "name"),
                        "question_cnt", questionsOf(id).size(), "exam_duration", str(paper, "exam_duration"), "cnt", submissions(me, id).size(),
                        "type", str(p, "type"), "year", str(paper, "year") == null ? "" : str(paper, "year"), "price", str(p, "paper_price"),
                        "has_buy", all || me != null && opened(me, "q" + id) ? 1 : 0, "last_submit_id", last(submissions(me, id)),
                        "big_questions", bigs));
            }
            // what the package is practised by (its type 5 papers, its type 6 and 7 knowledge points), each of the package's type,
            // which the whole-package order reads from the first
            if ("5".equals(str(p, "type"))) {
                for (JsonObject paper : paperList) {
                    configs.add(obj("config_id", str(paper, "id"), "id", str(paper, "id"), "type", "5", "name", str(paper, "name"), "cnt", num(paper, "cnt"),
                            "question_cnt", num(paper, "question_cnt"), "last_submit_id", str(paper, "last_submit_id")));
                }
            } else {
                for (Map.Entry<String, String> point : points(p).entrySet()) {
                    List<JsonObject> done = new ArrayList<>();
                    for (JsonObject s : me == null ? List.<JsonObject>of() : Store.where("submissions", r -> str(me, "id").equals(str(r, "user_id")))) {
                        if (point.getKey().equals(str(s, "point_id"))) done.add(s);
                    }
                    configs.add(obj("config_id", point.getKey(), "id", point.getKey(), "type", str(p, "type"), "name", point.getValue(), "cnt", done.size(),
                            "question_cnt", Store.where("questions", q -> point.getKey().equals(str(q, "point_id"))).size(), "last_submit_id", last(done)));
                }
            }
            JsonObject s = Store.byId("subjects", str(p, "subject_id"));
            return obj("package_info", obj("type", str(p, "type"), "id", str(p, "id"), "subject_id", str(p, "subject_id"), "subject_name", str(s, "name"),
                    "img_url", str(p, "img_url"), "intro", str(p, "intro"), "price", str(p, "month_price"), "has_buy", all ? 1 : 0),
                    "paper_list", paperList, "hf_config_list", configs);
        };
        on("tk_package_book_infor", info);
        on("tk_package_test_infor", info);
        on("tk_package_error_infor", info);
        on("tk_package_price", c -> {
            JsonObject me = c.user();
            JsonObject p = need("tk_packages", c.p("package_id"));
            if (opened(me, "p" + str(p, "id"))) throw new ApiServer.ApiError(13, "您已购买过该题库");
            JsonObject s = Store.byId("subjects", str(p, "subject_id"));
            Map<String, String> part = new LinkedHashMap<>(), all = new LinkedHashMap<>(), partOrigin = new LinkedHashMap<>(), allOrigin = new LinkedHashMap<>();
            for (JsonElement e : discounts()) {
                String month = str(e.getAsJsonObject(), "month");
                part.put(month, money(price(me, c, p, false, Integer.parseInt(month), true)));
                all.put(month, money(price(me, c, p, true, Integer.parseInt(month), true)));
                partOrigin.put(month, money(price(me, c, p, false, Integer.parseInt(month), false)));
                allOrigin.put(month, money(price(me, c, p, true, Integer.parseInt(month), false)));
            }
            return obj("price_config", obj("part", part, "all", all, "part_origin", partOrigin, "all_origin", allOrigin),
                    "package_info", obj("id", str(p, "id"), "subject_id", str(p, "subject_id"), "subject_name", str(s, "name"), "type", str(p, "type")),
                    "package_discount", PACKAGE_DISCOUNT, "unbuy_paper_count", unbought(me, p).size(), "unbuy_sibling_package_count", siblings(me, p).size(),
                    "expire_discount_config", discounts());
        });
        on("tk_submit_order", c -> {
            JsonObject me = c.user();
            JsonObject p = need("tk_packages", c.p("package_id"));
            int month = c.i("month", 0);
            boolean known = false;
            for (JsonElement e : discounts()) known |= month == num(e.getAsJsonObject(), "month");
            if (!known) throw new ApiServer.ApiError(1, "请选择购买时长");
            boolean buyAll = "1".equals(c.p("is_buy_all"));
            float price = price(me, c, p, buyAll, month, true);
            if (!c.p("price").isEmpty() && Math.abs(Float.parseFloat(c.p("price")) - price) > 0.01f) throw new ApiServer.ApiError(17, "价格已变更，请重新下单");
            List<String> covers = new ArrayList<>();
            boolean onePaper = "5".equals(str(p, "type")) && !buyAll;
            if (onePaper) covers.add("q" + need("papers", c.need("paper_id")).get("id").getAsString());
            else if ("5".equals(str(p, "type"))) for (JsonObject paper : unbought(me, p)) covers.add("q" + str(paper, "id"));
            if (!onePaper) covers.add("p" + str(p, "id"));
            if (buyAll && !"5".equals(str(p, "type"))) for (JsonObject sib : siblings(me, p)) covers.add("p" + str(sib, "id"));
            JsonObject goods = obj("id", String.join(",", covers) + "@" + Store.now(), "title", str(p, "name"), "price", price,
                    "subject_id", str(p, "subject_id"), "cover_url", str(p, "img_url"));
            JsonObject reply = Shop.order(c, "tk_package", goods);
            JsonObject order = Store.find("orders", "order_id", str(reply, "order_id"));
            order.add("covers", Store.toJson(covers));
            order.addProperty("month", month);
            return reply;
        });
        // the user's VIP packages with their subjects, for the VIP paper tabs
        on("tk_vip_subject_list", c -> {
            JsonObject me = c.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : Store.where("vips", r -> Shop.owns(me, "vip", str(r, "id")))) {
                JsonObject s = Store.byId("subjects", str(v, "subject_id"));
                out.add(obj("id", str(v, "id"), "name", str(v, "title"), "subject_info", List.of(obj("id", str(s, "id"), "name", str(s, "name")))));
            }
            return obj("list", out);
        });
    }

    /** Whether a paid, unexpired test-centre order of the user covers the key ("p" package id or "q" paper id), or a bought VIP package gives the package. */
    static boolean opened(JsonObject me, String key) {
        if (Shop.covered(me, "tk_package", key)) return true;
        for (JsonObject v : Store.where("vips", r -> r.has("given_tk_package_ids") && Shop.owns(me, "vip", str(r, "id")))) {
            if (key.startsWith("p") && v.getAsJsonArray("given_tk_package_ids").contains(new com.google.gson.JsonPrimitive(key.substring(1)))) return true;
        }
        return false;
    }

    /** Whether a paper is open to the user: free unless for_sale, then once bought as paper goods or in a package. */
    static boolean paperOpen(JsonObject me, JsonObject paper) {
        if (num(paper, "for_sale") != 1) return true;
        String id = str(paper, "id");
        List<JsonObject> goods = Store.where("paper_goods", g -> id.equals(str(g, "paper_id")));
        List<JsonObject> packs = Store.where("tk_packages", p -> p.getAsJsonArray("paper_ids").contains(new com.google.gson.JsonPrimitive(id)));
        if (me == null) return false;
        for (JsonObject g : goods) if (Shop.owns(me, "paper_goods", str(g, "id"))) return true;
        for (JsonObject p : packs) if (opened(me, "p" + str(p, "id"))) return true;
        return opened(me, "q" + id);
    }

    private static List<JsonObject> subjects(Call c, java.util.function.Predicate<JsonObject> goods) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : related(c.p("subject_id"))) {
            if (Store.where("paper_goods", g -> str(s, "id").equals(str(g, "subject_id")) && goods.test(g)).isEmpty()) continue;
            out.add(obj("id", str(s, "id"), "name", str(s, "name"), "icon_url", str(s, "icon_url")));
        }
        return out;
    }

    /** The subject with its siblings, or the children of a top subject. */
    private static List<JsonObject> related(String subjectId) {
        JsonObject s = Store.byId("subjects", subjectId);
        String parent = s == null ? "" : "0".equals(str(s, "parent_id")) ? str(s, "id") : str(s, "parent_id");
        return Store.where("subjects", r -> parent.equals(str(r, "parent_id")));
    }

    private static List<JsonObject> packages(String subjectId, String type) {
        List<String> ids = new ArrayList<>();
        for (JsonObject s : related(subjectId)) ids.add(str(s, "id"));
        return Store.where("tk_packages", p -> ids.contains(str(p, "subject_id")) && (type.isEmpty() || type.equals(str(p, "type"))));
    }

    private static JsonObject choice(JsonObject me, Call c) {
        for (JsonObject r : Store.where("tk_choices", x -> str(me, "id").equals(str(x, "user_id")) && c.p("subject_id").equals(str(x, "subject_id"))
                && c.p("type").equals(str(x, "type")))) return r;
        return Store.insert("tk_choices", obj("user_id", str(me, "id"), "subject_id", c.p("subject_id"), "type", c.p("type"), "choice_ids", List.of()));
    }

    private static List<JsonObject> papers(JsonObject pack) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : pack.getAsJsonArray("paper_ids")) out.add(Store.byId("papers", id.getAsString()));
        return out;
    }

    private static List<JsonObject> questionsOf(String paperId) {
        return Store.where("questions", q -> paperId.equals(str(q, "paper_id")));
    }

    /** The knowledge points (id to name) of the package's subject's questions. */
    private static Map<String, String> points(JsonObject pack) {
        Map<String, String> out = new LinkedHashMap<>();
        for (JsonObject q : pointQuestions(pack)) {
            for (JsonElement p : q.getAsJsonArray("points")) out.put(str(p.getAsJsonObject(), "id"), str(p.getAsJsonObject(), "name"));
        }
        return out;
    }

    private static List<JsonObject> pointQuestions(JsonObject pack) {
        return Store.where("questions", q -> str(pack, "subject_id").equals(str(q, "subject_id")) && q.has("points"));
    }

    private static List<JsonObject> submissions(JsonObject me, String paperId) {
        if (me == null) return List.of();
        return Store.where("submissions", r -> str(me, "id").equals(str(r, "user_id")) && paperId.equals(str(r, "paper_id")));
    }

    private static String last(List<JsonObject> submissions) {
        return submissions.isEmpty() ? "" : str(submissions.get(submissions.size() - 1), "id");
    }

    private static List<JsonObject> unbought(JsonObject me, JsonObject pack) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject paper : papers(pack)) if (!opened(me, "q" + str(paper, "id"))) out.add(paper);
        return out;
    }

    private static List<JsonObject> siblings(JsonObject me, JsonObject pack) {
        return Store.where("tk_packages", p -> str(pack, "subject_id").equals(str(p, "subject_id")) && !str(pack, "id").equals(str(p, "id"))
                && !opened(me, "p" + str(p, "id")));
    }

    private static com.google.gson.JsonArray discounts() {
        return Store.table("app_config").get(0).getAsJsonArray("tk_expire_discount");
    }

    /**
     * What the months cost: a type 5 package's one paper (paper_price) or, bought whole, its papers left at the
     * package discount; another package its month_price, bought with its siblings at the package discount. Less the
     * months' discount when discounted.
     */
    private static float price(JsonObject me, Call c, JsonObject pack, boolean all, int months, boolean discounted) throws ApiServer.ApiError {
        float base;
        if ("5".equals(str(pack, "type"))) {
            if (!all) need("papers", c.need("paper_id"));
            base = Float.parseFloat(str(pack, "paper_price")) * (all ? unbought(me, pack).size() : 1);
        } else {
            base = Float.parseFloat(str(pack, "month_price"));
            if (all) for (JsonObject s : siblings(me, pack)) base += Float.parseFloat(str(s, "month_price"));
        }
        if (all) base = base * PACKAGE_DISCOUNT / 10;
        float discount = 10;
        for (JsonElement e : discounts()) if (num(e.getAsJsonObject(), "month") == months) discount = Float.parseFloat(str(e.getAsJsonObject(), "discount"));
        return base * months * (discounted ? discount / 10 : 1);
    }

    private static String money(float v) {
        return String.format("%.2f", v);
    }

    private static int sold(JsonObject goods) {
        return Store.where("orders", r -> "paper_goods".equals(str(r, "goods_type")) && str(goods, "id").equals(str(r, "goods_id"))
                && num(r, "status") == Shop.PAID).size() + num(goods, "buy_count_set");
    }

    private static JsonObject share(JsonObject goods) {
        return obj("title", str(goods, "goods_name"), "content", str(goods, "intro"), "url", str(goods, "share_url"), "image", str(goods, "cover_url"));
    }

    /** PaperStoryBean: the goods with its paper's figures and the user's practice on it; the PDF only once bought. */
    private static JsonObject goodsItem(JsonObject me, JsonObject g) {
        JsonObject paper = Store.byId("papers", str(g, "paper_id"));
        boolean bought = me != null && Shop.owns(me, "paper_goods", str(g, "id"));
        JsonObject item = Store.without(g, "buy_count_set", "share_url", "cover_url");
        item.addProperty("buy_count_sum", String.valueOf(sold(g)));
        item.addProperty("subject_name", str(Store.byId("subjects", str(g, "subject_id")), "name"));
        item.addProperty("exam_duration", num(paper, "exam_duration"));
        item.addProperty("small_cnt", questionsOf(str(paper, "id")).size());
        item.addProperty("difficulty", str(paper, "difficulty"));
        item.addProperty("exercise_cnt", submissions(me, str(paper, "id")).size());
        item.addProperty("last_submit_id", last(submissions(me, str(paper, "id"))));
        if (!bought) item.addProperty("pdf_url", "");
        return item;
    }

    private static JsonObject goodsList(Call c, List<JsonObject> goods) {
        JsonObject me = c.userOrNull();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : c.page(goods)) out.add(goodsItem(me, g));
        JsonObject first = goods.isEmpty() ? null : goods.get(0);
        return obj("list", out, "share_info", first == null ? null : share(first));
    }
}
