/*
 * Gson deserializer that builds a Realm Card from one card object, copying the id, order, type,
 * randomize flag and content.
 */
package com.py.models.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.py.models.realm.Card;

import java.lang.reflect.Type;

/**
 * Reads a card. Its content is kept as text: HTML stays as it is, JSON content is stored as JSON.
 */
public class CardConverter implements JsonDeserializer<Card> {

    @Override
    public Card deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        Card card = new Card();
        // id and type must be present; when either is absent, get returns null and the call
        // throws.
        card.setId(object.get("id").getAsLong());
        // A missing or null order becomes 0.
        card.setOrder(Converters.getLong(object, "order"));
        card.setType(object.get("type").getAsString());
        card.setRandomize(object.has("randomize") && object.get("randomize").getAsBoolean());

        JsonElement content = object.get("content");
        if (content != null && !content.isJsonNull()) {
            // String content such as HTML is unquoted by getAsString, while an object or array is
            // re-encoded by toString. For example, [{"answer":"x"}] is kept as that JSON text.
            card.setContent(content.isJsonPrimitive() ? content.getAsString() : content.toString());
        }
        return card;
    }
}
