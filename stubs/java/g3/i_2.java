package g3;

import android.content.Context;

/** Stand-in for the Google Mobile Ads SDK's interstitial ad; loads no ad. */
public class i_2 {
    public final a_2 a = new a_2();

    public i_2(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(b_2 listener) {
    }

    /** Is an ad loaded: never. */
    public boolean a() {
        return false;
    }

    /** The interstitial's loader: a(request) loads nothing, c() shows nothing. */
    public static class a_2 {
        public void a(d_2.b_2 request) {
        }

        public void c() {
        }
    }
}
