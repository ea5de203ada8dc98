package com.obvanix.app.account.view;

import android.content.Context;
import android.util.AttributeSet;

import com.obvanix.app.account.widget.JTabLayout;

/**
 * The tab bar of the paper, coupon and VIP screens: a {@link JTabLayout} under the name their
 * layouts use.
 */
public class HTabLayout extends JTabLayout {

    public HTabLayout(Context context) {
        super(context);
    }

    public HTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
