package com.py.models.card;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * One answer of a card: the value (an option's text, or a pattern an answer must match), the
 * feedback shown for it and whether it is right.
 */
public class Content {
    public String value;
    public String output;
    public boolean correct;

    public Content(JsonElement element, String valueKey, String outputKey) {
        JsonObject object = element.getAsJsonObject();
        value = string(object, valueKey);
        output = string(object, outputKey);
        correct = object.has("correct") && object.get("correct").getAsBoolean();
    }

    private static String string(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
