/*
 * Wraps one SharedPreferences instance behind typed getters and setters, and every read falls back
 * to the default the caller passes. Each put or remove opens its own editor and applies it alone,
 * so several writes in a row are separate commits, not one batch. Change listeners are registered
 * directly on the wrapped preferences.
 */
package io.zenrolin.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

/**
 * Typed access to one SharedPreferences file, by default the app's default preferences. Writes are
 * applied at once in memory and saved to disk in the background.
 */
public class PreferenceStore {

    private final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        // Delegates to the other constructor with the default preferences of the given context.
        this(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public PreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Static form for callers that hold a SharedPreferences but no PreferenceStore. It does the
     * same lookup as the instance method.
     */
    public static String getString(SharedPreferences preferences, String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    /**
     * Returns null when the key is not set.
     */
    public Set<String> getStringSet(String key) {
        // The returned set belongs to SharedPreferences and must not be modified. Copy it before
        // changing it and writing it back.
        return preferences.getStringSet(key, null);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void putString(String key, String value) {
        // A new editor per call means each write is applied on its own, with no batching across
        // calls.
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putStringSet(String key, Set<String> values) {
        preferences.edit().putStringSet(key, values).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * Removes every key of this preferences file.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }

    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // SharedPreferences keeps registered listeners only weakly, so the caller must hold a
        // strong reference or the callbacks can stop.
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
