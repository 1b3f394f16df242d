/*
 * An AppCompatImageView with only the three standard constructors, each forwarding to the
 * superclass; it adds no drawing of its own, so images show exactly as the parent class shows
 * them.
 */
package com.quaravia.newvideoplayer.widgets1.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The thumbnail of a video cell.
 */
public class RoundedImageView extends AppCompatImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
