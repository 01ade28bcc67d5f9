/*
 * Part of the server stand-in (server.NewsServer), which stands in for the app's own server: the
 * JSON building blocks the answers are made of. Every answer is an object with "code" ("1111"
 * for success, as the app's callbacks check) and "desc", plus what the caller's bean reads.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collection;
import java.util.Map;

final class Json {
    static final String OK = "1111";
    /** Code of a refused request (bad input, not allowed, not found). */
    static final String FAIL = "1000";
    /** Code of a request that needs a logged-in user and carries none. */
    static final String NO_LOGIN = "1002";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private Json() {
    }

    /** An object from alternating keys and values; values go through el(). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], el(kv[i + 1]));
        }
        return o;
    }

    static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(el(item));
        }
        return a;
    }

    /** Numbers go out as strings, as the app's beans mostly read them. */
    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof Collection) {
            return arr((Collection<?>) v);
        }
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                o.add(String.valueOf(e.getKey()), el(e.getValue()));
            }
            return o;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** {"code":"1111","desc":desc} plus the given keys and values. */
    static JsonObject ok(String desc, Object... kv) {
        JsonObject o = obj("code", OK, "desc", desc);
        JsonObject rest = obj(kv);
        for (Map.Entry<String, JsonElement> e : rest.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    static JsonObject fail(String desc) {
        return obj("code", FAIL, "desc", desc);
    }

    static JsonObject fail(String code, String desc) {
        return obj("code", code, "desc", desc);
    }

    static JsonObject noLogin() {
        return fail(NO_LOGIN, "请先登录");
    }

    /** A string member of o, or def when it is missing or null. */
    static String str(JsonObject o, String key, String def) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? def : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
