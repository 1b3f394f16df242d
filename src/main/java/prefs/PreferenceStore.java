/*
 * Static access to one private SharedPreferences file used for the app's settings. Getters supply
 * defaults for absent keys, so callers never receive null. Writers commit each value on its own.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in the SharedPreferences file "ConnectPreferences". An absent string
 * reads as "0", an absent int as 0.
 */
public class PreferenceStore {

    public static final String FILE = "ConnectPreferences";

    /**
     * Opened by name on each call; the platform returns the same cached instance for the same file
     * name.
     */
    public static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return preferences(context).getString(key, "0");
    }

    public static int getInt(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    public static void saveString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background,
        // reporting no failure to the caller.
        preferences(context).edit().putString(key, value).apply();
    }

    public static void saveInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

}
