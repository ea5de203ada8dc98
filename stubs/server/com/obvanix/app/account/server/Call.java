// Stand-in for the app's API server: one request, its form fields and the user its _api_token names.
package com.obvanix.app.account.server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/** A posted request: the fields BetterHttpService sends (caller's fields plus the _api_* common ones). */
final class Call {
    final String name;
    final Map<String, String> form;
    /** Sent beside data as extra_data when a handler sets it. */
    Object extra;

    Call(String name, Map<String, String> form) {
        this.name = name;
        this.form = form;
    }

    /** The field's value, "" when absent. */
    String p(String key) {
        String v = form.get(key);
        return v == null ? "" : v;
    }

    /** The first of the fields that is present and not empty, "" when none is. */
    String any(String... keys) {
        for (String k : keys) if (!p(k).isEmpty()) return p(k);
        return "";
    }

    int i(String key, int def) {
        try {
            return Integer.parseInt(p(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The field's value, or code 1 "missing <key>" when absent. */
    String need(String key) throws ApiServer.ApiError {
        if (p(key).isEmpty()) throw new ApiServer.ApiError(1, "缺少参数 " + key);
        return p(key);
    }

    /** The logged-in user, or null for a guest (no token). A token that no session holds counts as a guest. */
    JsonObject userOrNull() {
        String id = Store.sessions.get(p("_api_token"));
        return id == null ? null : Store.byId("users", id);
    }

    /** The logged-in user: without a token code 11, with a token that no session holds code 15 (both end the login). */
    JsonObject user() throws ApiServer.ApiError {
        if (p("_api_token").isEmpty()) throw new ApiServer.ApiError(11, "请先登录");
        JsonObject u = userOrNull();
        if (u == null) throw new ApiServer.ApiError(15, "登录已过期，请重新登录");
        return u;
    }

    String userId() throws ApiServer.ApiError {
        return Store.str(user(), "id");
    }

    /** The rows of the page asked for by offset/limit (limit 20 when absent). */
    <T> List<T> page(List<T> rows) {
        int offset = Math.max(0, i("offset", 0));
        int limit = i("limit", 20);
        if (limit <= 0) limit = 20;
        if (offset >= rows.size()) return rows.subList(0, 0);
        return rows.subList(offset, Math.min(rows.size(), offset + limit));
    }
}
