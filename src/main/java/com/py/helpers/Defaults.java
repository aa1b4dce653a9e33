/*
 * Wraps one private SharedPreferences file as a key-value store of ints, longs, booleans, strings,
 * string sets and JSON-encoded number lists. An instance must be registered with setSharedDefaults
 * before getSharedDefaults is called, or that call throws. Getters return fixed defaults for
 * missing keys, and setters write through apply.
 */
package com.py.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class Defaults {

    /**
     * These are the stored key names; toString yields the string form the String-keyed methods
     * take, for example Key.DEVICE_ID gives "deviceID".
     */
    public enum Key {
        INITIAL_CLEANUP("initialCleanup"),
        APP_OPENED_COUNT("appOpenedCount"),
        NPS_DISMISSED("npsDismissed"),
        MENTORS_DISMISSED("mentorsDismissed"),
        DID_ASK_FOR_PUSH("didAskForPush"),
        ASK_DAY("askDay"),
        CHECKED_VERSION("checkedVersion"),
        GOAL_START_DAY("goalStartDay"),
        DEVICE_ID("deviceID"),
        COURSE_IDS("courseIDs"),
        SWIFT_FIRST("swiftFirst"),
        RELOGIN("relogin"),
        DOCUMENTS("documents"),
        PICKED_PRICE("pickedPrice");

        private final String text;

        Key(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    private static Defaults sharedDefaults = null;

    private Context context;

    public static void setSharedDefaults(Defaults defaults) {
        sharedDefaults = defaults;
    }

    /**
     * Throws NullPointerException until setSharedDefaults has been given a non-null instance.
     */
    public static Defaults getSharedDefaults() {
        if (sharedDefaults != null) {
            return sharedDefaults;
        } else {
            throw new NullPointerException("Defaults was not initialized!");
        }
    }

    public Defaults(Context context) {
        this.context = context;
    }

    public Context getContext() { return context; }

    /* Retrieve */

    public int intForKey(String key) {
        // In the getters below, missing keys read as 0, false, an empty string or an empty set.
        return getSharedPreferences().getInt(key, 0);
    }

    public long longForKey(String key) {
        return getSharedPreferences().getLong(key, 0);
    }

    public boolean booleanForKey(String key) {
        return getSharedPreferences().getBoolean(key, false);
    }

    public String stringForKey(String key) {
        return getSharedPreferences().getString(key, "");
    }

    /**
     * Android requires that the returned set not be modified, so copy it before changing it.
     */
    public Set<String> stringSetForKey(String key) {
        return getSharedPreferences().getStringSet(key, new HashSet<>());
    }

    /**
     * Arrays are stored as JSON strings such as [1,2,3], written by setIntArray or setLongArray.
     */
    public ArrayList<Integer> intArrayForKey(String key) {
        return arrayForKey(key, new TypeToken<ArrayList<Integer>>() {}.getType());
    }

    public ArrayList<Long> longArrayForKey(String key) { return arrayForKey(key, new TypeToken<ArrayList<Long>>() {}.getType()); }

    /* Internal */

    private SharedPreferences getSharedPreferences() {
        // Every read and write looks up the same "PyPreferences" file in private mode, so all
        // instances share one store.
        return context.getSharedPreferences("PyPreferences", Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getSharedPreferencesEditor() {
        return getSharedPreferences().edit();
    }

    /**
     * A missing key reads as an empty string, which Gson turns into null. Malformed JSON is caught
     * and also gives null, so callers must handle null rather than an empty list.
     */
    private ArrayList arrayForKey(String key, Type type) {
        String data = stringForKey(key);
        if (data == null) {
            return null;
        }

        Gson gson = new Gson();
        ArrayList array = null;
        try {
            array = gson.fromJson(data, type);
        } catch (JsonSyntaxException ignored) {
            // Malformed data yields null
        }

        return array;
    }

    /* Set */

    public void setInt(int value, String key) {
        // apply updates the in-memory values at once and writes to disk in the background.
        getSharedPreferencesEditor().putInt(key, value).apply();
    }

    public void setLong(long value, String key) {
        getSharedPreferencesEditor().putLong(key, value).apply();
    }

    public void setBoolean(boolean value, String key) {
        getSharedPreferencesEditor().putBoolean(key, value).apply();
    }

    /**
     * A null value is ignored, which leaves any old value in place rather than removing the key.
     */
    public void setString(String value, String key) {
        if (value != null) {
            getSharedPreferencesEditor().putString(key, value).apply();
        }
    }

    public void setStringSet(Set<String> value, String key) {
        if (value != null) {
            getSharedPreferencesEditor().putStringSet(key, value).apply();
        }
    }

    /**
     * Encodes, for example, [4, 7] as the string "[4,7]" and stores it through setString; a null
     * list writes nothing.
     */
    public void setIntArray(ArrayList<Integer> value, String key) {
        if (value != null) {
            JsonArray resultArray = new JsonArray();
            for (Integer anInt : value) {
                resultArray.add(anInt);
            }

            setString(resultArray.toString(), key);
        }
    }

    public void setLongArray(ArrayList<Long> value, String key) {
        if (value != null) {
            JsonArray resultArray = new JsonArray();
            for (Long aLong : value) {
                resultArray.add(aLong);
            }

            setString(resultArray.toString(), key);
        }
    }

    /* Other */

    public void removeObject(String key) {
        getSharedPreferencesEditor().remove(key).apply();
    }

    /**
     * Removes every key in the file, not only those listed in Key.
     */
    public void clear() {
        getSharedPreferencesEditor().clear().apply();
    }

}
