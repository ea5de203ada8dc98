package com.obvanix.app.account.util;

import android.graphics.drawable.Drawable;

/**
 * The vertically centred image span of the live-room message list, found there by its own class
 * so that other badges in the same text are not taken for it.
 */
public class VerticalImageSpan1 extends VerticalImageSpan {

    public VerticalImageSpan1(Drawable drawable) {
        super(drawable);
    }
}
