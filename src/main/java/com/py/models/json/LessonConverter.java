/*
 * Gson deserializer that maps one lesson object onto a new Realm Lesson. Optional fields are read
 * through Converters, and each element of cards is handed back to the Gson context to become a
 * Card.
 */
package com.py.models.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.py.models.realm.Card;
import com.py.models.realm.Lesson;

import io.realm.RealmList;

import java.lang.reflect.Type;

/**
 * Reads a lesson with its cards (through the Card adapter) and its list of references.
 */
public class LessonConverter implements JsonDeserializer<Lesson> {

    @Override
    public Lesson deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        Lesson lesson = new Lesson();
        // id and type are required: when either is absent, get returns null and the call throws.
        lesson.setId(object.get("id").getAsLong());
        lesson.setOrder(Converters.getLong(object, "order"));
        lesson.setTitle(Converters.getString(object, "title"));
        lesson.setHtml(Converters.getString(object, "html"));
        // type must spell a Lesson.LessonType constant exactly, including case, or valueOf throws
        // IllegalArgumentException.
        lesson.setType(Lesson.LessonType.valueOf(object.get("type").getAsString()));
        lesson.setQuizzable(Converters.getBoolean(object, "quizzable"));
        lesson.setTryAgain(Converters.getBoolean(object, "try_again"));
        lesson.setInitiateSubscription(Converters.getBoolean(object, "initiate_subscription"));
        lesson.setReferences(Converters.getLongs(object, "references"));

        // A lesson without a cards array still gets an empty list, not null.
        RealmList<Card> cards = new RealmList<>();
        JsonElement cardsJson = object.get("cards");
        if (cardsJson != null && cardsJson.isJsonArray()) {
            for (JsonElement card : cardsJson.getAsJsonArray()) {
                // The context uses whatever adapter its Gson has for Card, so CardConverter
                // applies only if that Gson has it registered.
                cards.add(context.deserialize(card, Card.class));
            }
        }
        lesson.setCards(cards);
        return lesson;
    }
}
