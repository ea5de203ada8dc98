/*
 * Shares touches between the scroll view and the pad inside it by pointer count: a gesture stays
 * with the pad until a second finger appears, then the scroll view takes the rest of it and
 * scrolls.
 */
package com.obvanix.app.account.view.scratch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Holds the scratch pad, which is wider than the screen: one finger draws on the pad, two fingers
 * move it sideways.
 */
public class CustomScrollView extends HorizontalScrollView {
    private boolean twoFingers;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            twoFingers = false;
        }
        // Returning true takes the gesture from the pad, which then gets a cancel; the base class
        // still sees the event.
        if (ev.getPointerCount() > 1) {
            twoFingers = true;
            super.onInterceptTouchEvent(ev);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getPointerCount() > 1) {
            twoFingers = true;
        }
        // Single-finger events arriving here never reach the base class and do not scroll; once a
        // second finger has appeared, scrolling goes on after it lifts, until the gesture ends.
        boolean handled = twoFingers && super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            twoFingers = false;
        }
        return handled;
    }
}
