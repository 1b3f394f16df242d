package utils;

import android.content.Context;
import android.content.SharedPreferences;

import prefs.PreferenceStore;

/**
 * Keeps the promotion data of the start and exit screens and the time of each fetch. An absent
 * value reads as "".
 */
public class AppPrefs {

    public final SharedPreferences preferences;

    public AppPrefs(Context context) {
        preferences = PreferenceStore.preferences(context.getApplicationContext());
    }

    public static AppPrefs getInstance(Context context) {
        return new AppPrefs(context);
    }

    public String getValue(String key) {
        return preferences.getString(key, "");
    }

    public void setValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

}
