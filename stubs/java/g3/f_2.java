package g3;

import android.content.Context;
import android.view.View;

/** Stand-in for the Google Mobile Ads SDK's banner ad view; loads no ad and draws nothing. */
public class f_2 extends View {
    public f_2(Context context) {
        super(context);
    }

    /** No ad is loaded, so the banner takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(e_2 adSize) {
    }

    public void a(d_2 request) {
    }
}
