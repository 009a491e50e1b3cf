/*
 * Stores and reads values in one named SharedPreferences file, choosing the typed setter or getter
 * from the runtime type of the value or default passed in. Lists are turned into a JSON string
 * with Gson and read back into typed lists. Every write goes through the single editor made in the
 * constructor and is committed at once, so each change is on disk before the call returns.
 */
package com.evtavex.jinglelife.toast;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public class SharedPrefsHelper {

    private SharedPreferences prefs;
    /**
     * Shared by all write methods; each of them commits, so no edits are left pending between
     * calls.
     */
    private SharedPreferences.Editor editor;

    public SharedPrefsHelper(Context context, String prefsName) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS);
        editor = prefs.edit();
    }

    /**
     * Types outside String, Integer, Boolean, Float and Long are stored as their toString() text;
     * for example a Double 1.5 is saved as the string "1.5" and must be read back with a String
     * default.
     */
    public void putValue(String key, Object value) {
        if (value instanceof String)
            editor.putString(key, (String) value);
        else if (value instanceof Integer)
            editor.putInt(key, (int) value);
        else if (value instanceof Boolean)
            editor.putBoolean(key, (boolean) value);
        else if (value instanceof Float)
            editor.putFloat(key, (float) value);
        else if (value instanceof Long)
            editor.putLong(key, (long) value);
        else
            editor.putString(key, value.toString());

        editor.commit();
    }

    /**
     * The same as putValue; lets Kotlin write {@code sharedPrefsHelper[key] = value}.
     */
    public void set(String key, Object value) {
        putValue(key, value);
    }

    /**
     * The default's type picks the getter, so it must match how the key was written:
     * getValue("count", 0) reads an int. Any other default type, including null, reads a string
     * and returns null when the key is absent, dropping the passed default.
     */
    public Object getValue(String key, Object defaultValue) {
        if (defaultValue instanceof String) {
            return prefs.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (int) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (long) defaultValue);
        } else {
            return prefs.getString(key, null);
        }
    }

    /**
     * A null list writes nothing, so any earlier value under the key stays.
     */
    public <T> void putList(String key, ArrayList<T> value) {
        if (value == null) {
            return;
        }
        Gson gson = new Gson();
        String strJson = gson.toJson(value);
        editor.putString(key, strJson);
        editor.commit();
    }

    /**
     * A missing key gives a new empty list rather than null.
     */
    public <T> ArrayList<T> getList(String key, Class<T> type) {
        ArrayList<T> value = new ArrayList<>();
        String json = prefs.getString(key, null);
        if (json == null) {
            return value;
        }
        Gson gson = new Gson();
        // The parameterized type tells Gson to build elements of class T; without it the elements
        // come back as generic maps.
        Type listType = TypeToken.getParameterized(ArrayList.class, type).getType();
        return gson.fromJson(json, listType);
    }

    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

    public void clear() {
        editor.clear();
        editor.commit();
    }

    public Boolean contains(String key) {
        return prefs.contains(key);
    }

    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

}
