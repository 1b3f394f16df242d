package g3;

import android.content.Context;
import android.view.View;

/** Stand-in for the Google Mobile Ads SDK's banner ad view; loads no ad and draws nothing. */
public class f_2 extends View {
    public f_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(e_2 adSize) {
    }

    public void a(d_2 request) {
    }
}
