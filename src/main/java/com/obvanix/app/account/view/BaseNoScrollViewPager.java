package com.obvanix.app.account.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A {@link NoScrollViewPager} under the name its layout uses.
 */
public class BaseNoScrollViewPager extends NoScrollViewPager {

    public BaseNoScrollViewPager(Context context) {
        super(context);
    }

    public BaseNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
