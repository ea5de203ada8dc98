package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

/** The app's default pull-up footer (BaseApplication hands it to every refresh layout). */
public class BetterClassicsFooter extends ClassicsFooter {

    public BetterClassicsFooter(Context context) {
        super(context);
    }

    public BetterClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
