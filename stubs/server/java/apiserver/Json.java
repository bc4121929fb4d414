// Stand-in replacement for the app's backend API, used by the tests and the start command:
// small helpers for reading and building Gson JSON values.
package apiserver;

import com.google.gson.*;

import java.util.Arrays;
import java.util.Map;

final class Json {
    private Json() { }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static Integer num(JsonObject o, String k) {
        String s = str(o, k);
        try {
            return s == null ? null : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Double dbl(JsonObject o, String k) {
        String s = str(o, k);
        try {
            return s == null ? null : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static boolean eq(JsonObject o, String k, Integer v) {
        return v != null && v.equals(num(o, k));
    }

    static JsonObject objOf(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** The array under k; an array sent as JSON text (e.g. "[]") is parsed; anything else is empty. */
    static JsonArray arrOf(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e != null && e.isJsonPrimitive()) {
            try {
                e = JsonParser.parseString(e.getAsString());
            } catch (RuntimeException ex) {
                e = null;
            }
        }
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object x : (Iterable<?>) v) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    /** obj("a", 1, "b", "x") gives {"a":1,"b":"x"}; null values are kept as JSON null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonArray arr(Object... v) {
        return el(Arrays.asList(v)).getAsJsonArray();
    }

    /** Copies the plain (non-object, non-array) values of src into dst, except the keys in skip. */
    static JsonObject copyPlain(JsonObject src, JsonObject dst, String... skip) {
        for (Map.Entry<String, JsonElement> e : src.entrySet())
            if ((e.getValue().isJsonPrimitive() || e.getValue().isJsonNull()) && !Arrays.asList(skip).contains(e.getKey()))
                dst.add(e.getKey(), e.getValue());
        return dst;
    }
}
