package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The app's refresh layout. setIsTouch(false) stops it from taking pulls, so touches go straight to
 * the content (for a list inside a sliding panel that is not collapsed); it takes them again after
 * setIsTouch(true).
 */
public class BetterRefreshLayout extends SmartRefreshLayout {

    private boolean isTouch = true;

    public BetterRefreshLayout(Context context) {
        super(context);
    }

    public BetterRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BetterRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsTouch(boolean isTouch) {
        this.isTouch = isTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return isTouch && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return isTouch && super.onTouchEvent(e);
    }
}
