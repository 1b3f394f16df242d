/*
 * Auto-complete text box that puts a clear icon in its right compound drawable slot whenever it
 * holds text and removes it when empty, re-checking on every text change. A finger lifted over
 * that icon is consumed and reported to the OnClearListener; every other touch goes to the normal
 * text handling. Emptying the box is left to the listener, since the tap itself changes no text.
 */
package com.quaravia.newvideoplayer.widgets1;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * The search box: shows a clear button on the right while it holds text; a tap on it calls the OnClearListener.
 */
public class ClearableAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public interface OnClearListener {
        void onClear();
    }

    public OnClearListener onClearListener;
    public Drawable clearButton;

    public ClearableAutoCompleteTextView(Context context) {
        super(context);
        init();
    }

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // A null theme loads the drawable with no themed attributes applied.
        clearButton = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel, null);
        // Bounds must be set by hand because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, draws a drawable only at the bounds it already has.
        clearButton.setBounds(0, 0, clearButton.getIntrinsicWidth(), clearButton.getIntrinsicHeight());
        // Runs after the super constructor, so text already set from XML attributes shows the icon
        // from the start.
        showClearButton();
        addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showClearButton();
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void showClearButton() {
        Drawable[] d = getCompoundDrawables();
        // The four slots are left, top, right and bottom; only the right one is replaced, so
        // drawables set elsewhere in the other slots survive.
        setCompoundDrawables(d[0], d[1], length() > 0 ? clearButton : null, d[3]);
    }

    public void setOnClearListener(OnClearListener listener) {
        onClearListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap that ends on the clear button clears the box.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - clearButton.getIntrinsicWidth()) {
            if (onClearListener != null) {
                onClearListener.onClear();
            }
            // the press began in super.onTouchEvent: end its long-press check too
            cancelLongPress();
            // Consuming the lift keeps super from treating it as a normal click or a cursor move.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
