package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

/** The app's default pull-down header (BaseApplication hands it to every refresh layout). */
public class BetterClassicsHeader extends ClassicsHeader {

    public BetterClassicsHeader(Context context) {
        super(context);
    }

    public BetterClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
