/*
 * Resolves a colour resource id to its colour int through ContextCompat.
 */
package app.color;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Colours from resources.
 */
public class ColorResolver {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
