// Stand-in for the app's API server: its data, loaded from seed.json at each start and changed by the app's writes.
package com.obvanix.app.account.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Tables of JSON records (one per top-level array of seed.json), the login sessions and the SMS codes sent.
 * A seed string "now", "now+N" or "now-N" becomes the epoch second N seconds from the start, "img:name" the address
 * of a picture the stand-in serves, "page:name" that of its page /page/name. All access holds LOCK.
 */
final class Store {
    static final Object LOCK = new Object();
    static final Gson GSON = new Gson();
    static final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    /** token -> user id */
    static final Map<String, String> sessions = new HashMap<>();
    /** mobile -> last code sent */
    static final Map<String, String> smsCodes = new HashMap<>();
    private static long startTime;

    private Store() {
    }

    static void reset() {
        synchronized (LOCK) {
            tables.clear();
            sessions.clear();
            smsCodes.clear();
            startTime = System.currentTimeMillis() / 1000;
            try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
                JsonObject seed = JsonParser.parseReader(in).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                    List<JsonObject> rows = new ArrayList<>();
                    for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(resolve(row).getAsJsonObject());
                    tables.put(e.getKey(), rows);
                }
            } catch (Exception e) {
                throw new IllegalStateException("seed.json", e);
            }
        }
    }

    private static JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) o.add(f.getKey(), resolve(f.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(resolve(x));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("img:")) {
            return new JsonPrimitive(ApiServer.image(e.getAsString().substring(4)));
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("page:")) {
            return new JsonPrimitive(ApiServer.page(e.getAsString().substring(5)));
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().matches("now([+-]\\d+)?")) {
            String s = e.getAsString();
            return new JsonPrimitive(startTime + (s.length() > 3 ? Long.parseLong(s.substring(s.charAt(3) == '+' ? 4 : 3)) : 0));
        }
        return e;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    static List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) if (test.test(row)) out.add(row);
        return out;
    }

    static JsonObject find(String table, String key, String value) {
        for (JsonObject row : table(table)) if (value != null && value.equals(str(row, key))) return row;
        return null;
    }

    static JsonObject byId(String table, String id) {
        return find(table, "id", id);
    }

    /** Adds the row with the next free numeric id (unless it has one) and returns it. */
    static JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            long max = 0;
            for (JsonObject r : table(table)) {
                try {
                    max = Math.max(max, Long.parseLong(str(r, "id")));
                } catch (NumberFormatException ignored) {
                }
            }
            row.addProperty("id", max + 1);
        }
        table(table).add(row);
        return row;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key) {
        try {
            return (int) Double.parseDouble(str(o, key));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }

    /** A copy without the given fields. */
    static JsonObject without(JsonObject o, String... keys) {
        JsonObject c = o.deepCopy();
        for (String k : keys) c.remove(k);
        return c;
    }

    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.add((String) keyValues[i], toJson(keyValues[i + 1]));
        return o;
    }

    static JsonArray array(List<? extends JsonElement> rows) {
        JsonArray a = new JsonArray();
        for (JsonElement r : rows) a.add(r);
        return a;
    }

    static JsonElement toJson(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object x : (List<?>) v) a.add(toJson(x));
            return a;
        }
        return GSON.toJsonTree(v);
    }
}
