/*
 * Turns the horizontal seek bar upright by swapping width and height when measuring and sizing,
 * then rotating the canvas a quarter turn before the base class draws. Touches are mapped from the
 * y position to progress here rather than by the base class. The listener is kept in a field so
 * that touch handling can call it directly while the base class's own copy is detached.
 */
package com.quaravia.newvideoplayer.widgets1;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * An equalizer band: a seek bar drawn upright, the top end being the maximum.
 */
public class VerticalSeekBar1 extends AppCompatSeekBar {

    /**
     * Kept here because the base class exposes no getter for its listener.
     */
    public OnSeekBarChangeListener listener;

    public VerticalSeekBar1(Context context) {
        super(context);
    }

    public VerticalSeekBar1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
        listener = l;
        super.setOnSeekBarChangeListener(l);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passing height as width lets the base class lay its track out along the long, vertical
        // side.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with the specs swapped, then swaps the result back, so the view takes the
        // upright shape in its parent.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 turns the drawing's x axis upward; the translate by -getHeight() in the
        // rotated frame moves the drawing back into the view's bounds.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar consumes no touches, so they fall through to the views beneath.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The listener hears of the change once, as made by the user.
                super.setOnSeekBarChangeListener(null);
                // Maps y from the top (max) to the bottom (0): with max 100 and height 200, y 50
                // gives 100 - 25 = 75; a touch past either end gives a value outside the range,
                // which setProgress clamps.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                super.setOnSeekBarChangeListener(listener);
                // Recomputes the thumb's place, since setProgress on the swapped layout does not
                // move it where it is drawn.
                updateThumb();
                if (listener != null) {
                    listener.onProgressChanged(this, getProgress(), true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        listener.onStopTrackingTouch(this);
                    }
                }
                break;
        }
        // Returning true for every event, ACTION_DOWN included, keeps the following moves and the
        // lift coming to this view.
        return true;
    }

    // Lays the thumb out again at the current progress (the width and height are swapped).
    public void updateThumb() {
        // The override swaps the two arguments, so the base class sees the upright sizes again.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
