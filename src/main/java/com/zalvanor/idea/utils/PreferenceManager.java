/*
 * Wraps one private SharedPreferences file, fetched through the application object on each call,
 * so any class can use it without its own Context. saveValue picks the storage type from the
 * runtime class of the value, and reads must use the matching getter: an Integer saved with putInt
 * throws ClassCastException when read with getString.
 */
package com.zalvanor.idea.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zalvanor.idea.app.MyApplication;

/**
 * The app's key-value store. Objects are kept as Gson JSON.
 */
public class PreferenceManager {

    private static final String NAME = "idea_preferences";

    private static SharedPreferences prefs() {
        return MyApplication.getApp().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a String, an Integer as int, or any other object as JSON.
     */
    public static void saveValue(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Any other type, such as a Long or a Boolean, is also stored as JSON text, so 5L
            // comes back through getString as "5".
            editor.putString(key, new Gson().toJson(value));
        }
        // apply writes to disk in the background, and later reads in this process see the new
        // value at once.
        editor.apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    /**
     * The object stored under key, or null when there is none.
     */
    public static <T> T getObject(String key, Class<T> type) {
        String json = prefs().getString(key, null);
        // A missing key reads as null and returns null here without calling Gson.
        if (StringUtils.isEmpty(json)) return null;
        return new Gson().fromJson(json, type);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public static void removeAll() {
        // Clears every key in this file, including keys saved by other screens.
        prefs().edit().clear().apply();
    }
}
