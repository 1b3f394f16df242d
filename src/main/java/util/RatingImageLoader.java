package util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads the rating dialog's star images.
 */
public class RatingImageLoader {

    public static void load(Context ctx, int drawableRes, ImageView view) {
        Glide.with(ctx).load(drawableRes).into(view);
    }
}
