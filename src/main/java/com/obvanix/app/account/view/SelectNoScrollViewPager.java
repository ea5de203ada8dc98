package com.obvanix.app.account.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A {@link NoScrollViewPager} under the name its layout uses.
 */
public class SelectNoScrollViewPager extends NoScrollViewPager {

    public SelectNoScrollViewPager(Context context) {
        super(context);
    }

    public SelectNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
