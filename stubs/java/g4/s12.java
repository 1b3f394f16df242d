package g4;

import android.content.Context;

/** Stand-in for the Google Mobile Ads SDK's client registry (j.b makes ad loader builders). */
public class s12 {
    public static final s12 j = new s12();
    public final a_2 b = new a_2();

    public static class a_2 {
        public z12 a(Context context, String adUnitId, i9 adapterCreator) {
            return new z12();
        }
    }
}
