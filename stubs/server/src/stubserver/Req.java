// Part of the stand-in for the shop backend (which can't be had): one request, read leniently, and JSON helpers.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Req {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    final String method, path, host;
    final Map<String, String> query = new HashMap<>();   // keys lowercased
    final JsonObject body;
    final byte[] raw;
    State.User user;

    Req(String method, String path, String rawQuery, String host, byte[] raw) {
        this.method = method;
        this.path = path;
        this.host = host;
        this.raw = raw;
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(dec(k).toLowerCase(), dec(v));
            }
        }
        JsonObject b = new JsonObject();
        if (raw.length > 0) {
            try {
                JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                if (e.isJsonObject()) b = e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // not JSON: no body fields
            }
        }
        body = b;
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** A parameter from the query or the JSON body, the name matched without regard to case. */
    JsonElement el(String k) {
        String q = query.get(k.toLowerCase());
        if (q != null) return new JsonPrimitive(q);
        JsonElement e = body.get(k);
        if (e == null) {
            for (Map.Entry<String, JsonElement> en : body.entrySet()) {
                if (en.getKey().equalsIgnoreCase(k)) return en.getValue();
            }
        }
        return e == null || e.isJsonNull() ? null : e;
    }

    boolean has(String k) {
        return el(k) != null;
    }

    String str(String k) {
        return str(k, "");
    }

    String str(String k, String def) {
        JsonElement e = el(k);
        if (e == null) return def;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    double num(String k, double def) {
        JsonElement e = el(k);
        if (e == null || !e.isJsonPrimitive()) return def;
        try {
            return e.getAsJsonPrimitive().isBoolean() ? (e.getAsBoolean() ? 1 : 0) : Double.parseDouble(e.getAsString().trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    long lng(String k) {
        return (long) num(k, 0);
    }

    int i(String k, int def) {
        return (int) num(k, def);
    }

    boolean bool(String k) {
        JsonElement e = el(k);
        if (e == null || !e.isJsonPrimitive()) return false;
        String s = e.getAsString();
        return s.equalsIgnoreCase("true") || s.equals("1");
    }

    JsonArray arr(String k) {
        JsonElement e = el(k);
        if (e != null && e.isJsonArray()) return e.getAsJsonArray();
        JsonArray a = new JsonArray();
        if (e != null && e.isJsonPrimitive()) {   // "1,2,3" in a query
            for (String s : e.getAsString().split(",")) if (!s.trim().isEmpty()) a.add(s.trim());
        }
        return a;
    }

    int offset() {
        return Math.max(0, i("offset", 0));
    }

    int length() {
        int n = i("length", 20);
        return n <= 0 ? 20 : n;
    }

    /** The logged-in user, or a 401. */
    State.User me() {
        if (user == null) throw new Fail(401, "登录已过期");
        return user;
    }

    // ---- failures ----

    /** A refused request: an HTTP code (200 for a business failure) and the envelope status. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int http, status;

        Fail(int http, int status, String message) {
            super(message);
            this.http = http;
            this.status = status;
        }

        Fail(int http, String message) {
            this(http, 0, message);
        }

        Fail(String message) {
            this(200, 0, message);
        }
    }

    static Fail fail(String message) {
        return new Fail(message);
    }

    // ---- JSON building ----

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Double || v instanceof Float) return new JsonPrimitive(r2(((Number) v).doubleValue()));
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object o : (Collection<?>) v) a.add(j(o));
            return a;
        }
        return GSON.toJsonTree(v);
    }

    /** An object from name, value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n + 1 < kv.length; n += 2) o.add((String) kv[n], j(kv[n + 1]));
        return o;
    }

    static JsonObject put(JsonObject o, Object... kv) {
        for (int n = 0; n + 1 < kv.length; n += 2) o.add((String) kv[n], j(kv[n + 1]));
        return o;
    }

    static double r2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    /** A page {list, total, hasNextPage} cut from all by the request's offset and length. */
    static JsonObject page(List<?> all, Req r) {
        int from = Math.min(r.offset(), all.size()), to = Math.min(all.size(), from + r.length());
        return o("list", all.subList(from, to), "total", all.size(), "hasNextPage", to < all.size());
    }

    // ---- reading seed-shaped objects ----

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || !e.isJsonPrimitive() ? 0 : e.getAsDouble();
    }

    static long l(JsonObject o, String k) {
        return (long) d(o, k);
    }

    static boolean b(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    static JsonObject ob(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonArray ar(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
