package g3;

import android.content.Context;

/** Stand-in for the Google Mobile Ads SDK's native ad loader; loads no ad. */
public class c_2 {
    public c_2(Context context, Object loader) {
    }

    public void a(d_2 request) {
    }
}
