/*
 * Text view that acts as a button with centred, clickable text. Without a background from the
 * layout or style, it gets a blue shape with 4dp rounded corners and white text. Between touch
 * down and up or cancel it dims to 70% opacity.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Button with rounded corners: blue with white text unless the layout or setBackgroundResource
 * gives another background. While pressed it dims, unless setIsOnTouch(false) turns that off.
 */
public class CornerButton extends AppCompatTextView {
    private boolean isOnTouch = true;

    public CornerButton(Context context) {
        this(context, null);
    }

    public CornerButton(Context context, AttributeSet attrs) {
        // textViewStyle as the default style attribute gives the usual TextView styling to views
        // built from layouts.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CornerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        // Being clickable makes super.onTouchEvent consume the down event, so the up or cancel
        // that restores the alpha still arrives.
        setClickable(true);
        // The default shape and the white text are set together only here, so a custom background
        // keeps its own text colour.
        if (getBackground() == null) {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.parseColor("#2AA9FF"));
            shape.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                    getResources().getDisplayMetrics()));
            setBackground(shape);
            setTextColor(Color.WHITE);
        }
    }

    public void setIsOnTouch(boolean isOnTouch) {
        this.isOnTouch = isOnTouch;
        // The alpha is reset so that turning dimming off mid-press does not leave the button at
        // 0.7.
        setAlpha(1f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isOnTouch) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                setAlpha(0.7f);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                setAlpha(1f);
            }
        }
        // The superclass still handles clicks; the alpha change only adds to that.
        return super.onTouchEvent(event);
    }
}
