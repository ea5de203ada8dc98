package com.obvanix.app.account.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The study-progress ring of the VIP class pages: a {@link CircleProgressBar} under the name
 * their layouts use.
 */
public class VipCircleProgressBar extends CircleProgressBar {

    public VipCircleProgressBar(Context context) {
        super(context);
    }

    public VipCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
