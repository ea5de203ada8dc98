package com.obvanix.app.account.util;

import android.graphics.drawable.Drawable;

/**
 * An inline image (an order tag, a formula picture) centred on the text line.
 */
public class DrawableSpan extends VerticalImageSpan {

    public DrawableSpan(Drawable drawable) {
        super(drawable);
    }
}
