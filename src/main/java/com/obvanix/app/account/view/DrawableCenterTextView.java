/*
 * Draws a TextView whose left compound drawable and text are centred together as one block: when a
 * left drawable exists, onDraw measures the text, icon and gap, left-aligns the content and shifts
 * the canvas right by half the free width before the normal drawing.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that keeps its left drawable next to the text and centres the two together (a search
 * box hint with its magnifier).
 */
public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float contentWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            // Left alignment puts icon and text at the start, so the single translate below alone
            // decides where the block sits.
            setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            int save = canvas.save();
            // Example: inner width 300, text 100, icon 24 and gap 8 give content 132 and a shift
            // of 84; content wider than the view gets no shift rather than a negative one.
            canvas.translate(Math.max(0, (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2f), 0);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        } else {
            super.onDraw(canvas);
        }
    }
}
