package g4;

import android.graphics.drawable.Drawable;

/** Stand-in for the Google Mobile Ads SDK's native ad image (b: its drawable). */
public class g1_2 {
    public Drawable b;
}
