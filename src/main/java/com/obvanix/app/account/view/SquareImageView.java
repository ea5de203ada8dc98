/*
 * Makes the image square by measuring it with its width spec in place of the height spec, so the
 * height follows the width the parent offers.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView as tall as it is wide (used for QR codes).
 */
public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact width of 300px is passed as the height too, giving 300 by 300.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
