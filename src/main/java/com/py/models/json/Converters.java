/*
 * Null-tolerant readers for Gson objects, shared by the converters. A missing or JSON-null key
 * gives 0, false or null. A missing key, or one that is not an array, gives an empty list rather
 * than null.
 */
package com.py.models.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;

final class Converters {

    private Converters() {}

    static long getLong(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? 0 : element.getAsLong();
    }

    static boolean getBoolean(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element != null && !element.isJsonNull() && element.getAsBoolean();
    }

    static String getString(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    static ArrayList<Long> getLongs(JsonObject object, String key) {
        ArrayList<Long> values = new ArrayList<>();
        JsonElement element = object.get(key);
        // Each element must be a number; getAsLong throws on any other element.
        if (element != null && element.isJsonArray()) {
            for (JsonElement value : element.getAsJsonArray()) {
                values.add(value.getAsLong());
            }
        }
        return values;
    }

    /**
     * Elements follow the HashSet's iteration order, so the array's order is unspecified.
     */
    static JsonArray toArray(HashSet<Long> values) {
        JsonArray array = new JsonArray();
        for (Long value : values) {
            array.add(value);
        }
        return array;
    }
}
