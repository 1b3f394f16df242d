/*
 * Static, purpose-named writers over PreferenceStore: putString stores a string, and each
 * save...Field method stores an int under the key the caller passes. All of them write to the same
 * preferences file in the same way, so only the key decides what is overwritten. Values are read
 * back through the inherited getString and getInt.
 */
package prefs;

import android.content.Context;

/**
 * The video list's settings: the sort order, the chosen fields and each field's marker value.
 */
public class PreferenceHelper extends PreferenceStore {

    public static void putString(Context context, String key, String value) {
        saveString(context, key, value);
    }

    public static void saveThumbnailField(Context context, String key, int value) {
        saveInt(context, key, value);
    }

    public static void saveLengthField(Context context, String key, int value) {
        saveInt(context, key, value);
    }

    public static void saveExtensionField(Context context, String key, int value) {
        saveInt(context, key, value);
    }

    public static void saveResolutionField(Context context, String key, int value) {
        saveInt(context, key, value);
    }

    public static void saveLocationField(Context context, String key, int value) {
        saveInt(context, key, value);
    }

    public static void saveSizeField(Context context, String key, int value) {
        saveInt(context, key, value);
    }

}
