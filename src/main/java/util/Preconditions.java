/*
 * Static forwarders gathered in one place: a null check and two checks on media URIs and thumbnail
 * sizes from Glide's utilities, plus reads from PreferenceStore. Each one returns exactly what the
 * method it wraps returns.
 */
package util;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;

import prefs.PreferenceStore;

/**
 * Argument checks for the loaders and buffers, and the settings that the lists read.
 */
public class Preconditions {

    public static <T> T checkNotNull(T arg, String message) {
        // Returns arg unchanged when it is non-null; a null arg makes Glide's check throw with the
        // given message.
        return com.bumptech.glide.util.Preconditions.checkNotNull(arg, message);
    }

    public static boolean isValidSize(int width, int height) {
        return MediaStoreUtil.isThumbnailSize(width, height);
    }

    public static boolean isMediaUri(Uri uri) {
        return MediaStoreUtil.isMediaStoreUri(uri);
    }

    public static boolean isVideoUri(Uri uri) {
        return MediaStoreUtil.isMediaStoreVideoUri(uri);
    }

    public static String getPreference(Context context, String key) {
        // An absent key reads as "0", not null.
        return PreferenceStore.getString(context, key);
    }

    public static int getIntPreference(Context context, String key) {
        // An absent key reads as 0.
        return PreferenceStore.getInt(context, key);
    }

}
