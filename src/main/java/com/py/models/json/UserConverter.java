/*
 * Converts between a Realm User and the user service's JSON in both directions. On the way in, it
 * fills the plain fields and the completed lesson and quiz id sets. It also parks each chapter
 * status as an id/status map on the user, for a later saveChapters call to match against stored
 * chapters. On the way out, it flattens the completed and in-progress chapter lists into one
 * chapters array, tagging each entry with its ChapterStatus name.
 */
package com.py.models.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.py.models.realm.Chapter;
import com.py.models.realm.User;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * A user as the user service sends and takes it:
 * {"id", "name", "email", "lessons": [ids], "quizzes": [ids], "chapters": [{"id", "status"}]}.
 * Progress goes by ids: the Realm graph itself (with its backlinks) can't be serialised.
 */
public class UserConverter implements JsonDeserializer<User>, JsonSerializer<User> {

    @Override
    public User deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        User user = new User();
        user.setId(Converters.getLong(object, "id"));
        user.setName(Converters.getString(object, "name"));
        user.setEmail(Converters.getString(object, "email"));
        // Duplicate ids collapse in the HashSet; the setter then joins the set into one stored
        // string.
        user.setCompletedLessonIDs(new HashSet<>(Converters.getLongs(object, "lessons")));
        user.setCompletedQuizIDs(new HashSet<>(Converters.getLongs(object, "quizzes")));

        JsonElement chapters = object.get("chapters");
        if (chapters != null && chapters.isJsonArray()) {
            for (JsonElement element : chapters.getAsJsonArray()) {
                HashMap<String, Object> chapter = new HashMap<>();
                // Each chapter entry needs both an id and a status. The id is stored as a Long,
                // and saveChapters reads it back through Number.
                chapter.put("id", element.getAsJsonObject().get("id").getAsLong());
                chapter.put("status", element.getAsJsonObject().get("status").getAsString());
                // getChapters is the @Ignore list, so these maps live only on this new unmanaged
                // object until saveChapters applies them.
                user.getChapters().add(chapter);
            }
        }
        return user;
    }

    @Override
    public JsonElement serialize(User user, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject object = new JsonObject();
        object.addProperty("id", user.getId());
        object.addProperty("name", user.getName());
        object.addProperty("email", user.getEmail());
        object.add("lessons", Converters.toArray(user.getCompletedLessonIDs()));
        object.add("quizzes", Converters.toArray(user.getCompletedQuizIDs()));

        JsonArray chapters = new JsonArray();
        // Completed chapters come first, then in-progress ones. The status is the enum name, e.g.
        // "COMPLETED", which is the same text that saveChapters compares against.
        addChapters(chapters, user.getCompleted(), User.ChapterStatus.COMPLETED);
        addChapters(chapters, user.getInProgress(), User.ChapterStatus.IN_PROGRESS);
        object.add("chapters", chapters);
        return object;
    }

    private static void addChapters(JsonArray array, List<Chapter> chapters, User.ChapterStatus status) {
        for (Chapter chapter : chapters) {
            JsonObject object = new JsonObject();
            object.addProperty("id", chapter.getId());
            object.addProperty("status", status.toString());
            array.add(object);
        }
    }
}
