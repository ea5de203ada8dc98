// Stand-in for FancyShowCaseView (me.toptas.fancyshowcase; no registry serves it): where the focused view is.
package me.toptas.fancyshowcase;

import android.view.View;

/** The focused view's centre and size, in the overlay's (the window's) pixels. */
public class Calculator {

    private final int mCircleCenterX;
    private final int mCircleCenterY;
    private final int mFocusWidth;
    private final int mFocusHeight;

    Calculator(View focus) {
        int[] location = new int[2];
        if (focus != null) {
            focus.getLocationInWindow(location);
        }
        mFocusWidth = focus == null ? 0 : focus.getWidth();
        mFocusHeight = focus == null ? 0 : focus.getHeight();
        mCircleCenterX = location[0] + mFocusWidth / 2;
        mCircleCenterY = location[1] + mFocusHeight / 2;
    }

    public int getCircleCenterX() {
        return mCircleCenterX;
    }

    public int getCircleCenterY() {
        return mCircleCenterY;
    }

    public int getFocusWidth() {
        return mFocusWidth;
    }

    public int getFocusHeight() {
        return mFocusHeight;
    }
}
