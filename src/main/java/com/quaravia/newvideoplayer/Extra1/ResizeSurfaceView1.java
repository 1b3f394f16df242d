/*
 * A SurfaceView whose size is set in pixels from outside through resize; its three constructors
 * pass straight to SurfaceView.
 */
package com.quaravia.newvideoplayer.Extra1;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;

/**
 * The video surface; resize sets its size.
 */
public class ResizeSurfaceView1 extends SurfaceView {

    public ResizeSurfaceView1(Context context) {
        super(context);
    }

    public ResizeSurfaceView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeSurfaceView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void resize(int width, int height) {
        // getLayoutParams is null until the view is attached to a parent, so resize works only
        // after that; setLayoutParams then requests a new layout.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }
}
