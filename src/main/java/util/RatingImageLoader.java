package util;

import android.content.Context;
import android.widget.ImageView;

/**
 * Sets the rating dialog's star images. Plain setImageResource: Glide would load them later, on its
 * own threads, and clear the image meanwhile.
 */
public class RatingImageLoader {

    public static void load(Context ctx, int drawableRes, ImageView view) {
        view.setImageResource(drawableRes);
    }
}
