package g3;

import android.content.Context;

/** Stand-in for the Google Mobile Ads SDK's ad size (adaptive banner size for a width in dp). */
public class e_2 {
    public static e_2 a(Context context, int width) {
        return new e_2();
    }
}
