package x3;

import android.util.Log;

/** Stand-in for the Google Mobile Ads SDK's logging and precondition helper. */
public class i_2 {
    public static Object a(Object value, Object message) {
        return value;
    }

    public static void c(String message, Throwable error) {
        Log.e("Ads", message, error);
    }

    public static void d(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
