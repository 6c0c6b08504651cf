package eus.elhuyar.gidaeleaniztunakUsurbil.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

/**
 * Local cache of downloaded data (App.db): strings, and objects stored as Gson JSON strings. It
 * uses the context's default SharedPreferences, not AppPreferences' file, so clear() drops the
 * cached data but keeps the language and settings.
 */
public class TinyDB {

    private SharedPreferences preferences;
    private Gson gson = new Gson();

    public TinyDB(Context appContext) {
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    /**
     * Stores obj as JSON under key, replacing any earlier value. A null obj is stored as "null".
     */
    public void putObject(String key, Object obj) {
        putString(key, gson.toJson(obj));
    }

    /**
     * Reads back a value stored by putObject. Returns null when nothing is stored under key; JSON
     * that does not fit classOfT throws Gson's JsonSyntaxException.
     */
    public <T> T getObject(String key, Class<T> classOfT) {
        String json = getString(key);
        return gson.fromJson(json, classOfT);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Returns an empty string, not null, when nothing is stored under key.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    /**
     * Removes every value stored through this class.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }
}
