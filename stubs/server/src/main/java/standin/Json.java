// Stand-in for the app's server, for runs and tests here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Lenient reads of request fields: the app sends numbers as text and text as numbers in places, so
 * each read accepts either form.
 */
final class Json {

    private Json() {
    }

    static boolean has(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull();
    }

    /** The value as text ("" for a missing key or null); numbers and booleans give their text. */
    static String str(JsonObject object, String key) {
        if (!has(object, key)) {
            return "";
        }
        JsonElement value = object.get(key);
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** The value as a whole number, or fallback when it is missing or not a number. */
    static int integer(JsonObject object, String key, int fallback) {
        String text = str(object, key).trim();
        if (text.isEmpty()) {
            return fallback;
        }
        try {
            return (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static double number(JsonObject object, String key, double fallback) {
        String text = str(object, key).trim();
        if (text.isEmpty()) {
            return fallback;
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** true for true, "true" or "1"; fallback when missing. */
    static boolean bool(JsonObject object, String key, boolean fallback) {
        if (!has(object, key)) {
            return fallback;
        }
        String text = str(object, key).trim();
        return text.equalsIgnoreCase("true") || text.equals("1");
    }

    static JsonObject object(JsonObject object, String key) {
        return has(object, key) && object.get(key).isJsonObject() ? object.getAsJsonObject(key) : null;
    }

    /** The text as a whole number, or fallback when it is missing, blank or not a number. */
    static int parse(String text, int fallback) {
        try {
            return text == null || text.trim().isEmpty() ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A numeric id as a number for ordering; an id that is not a number sorts last. */
    static long idNumber(String id) {
        try {
            return Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }

    static String text(String value) {
        return value == null ? "" : value.trim();
    }

    /** "first last" of a person's profile. */
    static String fullName(JsonObject person) {
        return (str(person, "first_name") + " " + str(person, "last_name")).trim();
    }

    static JsonArray array(JsonObject object, String key) {
        return has(object, key) && object.get(key).isJsonArray() ? object.getAsJsonArray(key) : null;
    }

    static JsonObject of(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            object.add((String) keysAndValues[i], toElement(keysAndValues[i + 1]));
        }
        return object;
    }

    static JsonElement toElement(Object value) {
        if (value == null) {
            return com.google.gson.JsonNull.INSTANCE;
        }
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        return new JsonPrimitive(String.valueOf(value));
    }
}
