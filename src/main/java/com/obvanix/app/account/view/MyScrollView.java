package com.obvanix.app.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll position (OnScrollListener, e.g. to fade a header in) and
 * the direction of each move (UPDownScrollListener: scrollUp when the content moves up, as the
 * finger pushes upwards, scrollDown when it moves back).
 */
public class MyScrollView extends ScrollView {
    private OnScrollListener onScrollListener;
    private UPDownScrollListener upDownScrollListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setOnScrollUpDownListener(UPDownScrollListener listener) {
        this.upDownScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }
        if (upDownScrollListener != null) {
            if (t > oldt) {
                upDownScrollListener.scrollUp();
            } else if (t < oldt) {
                upDownScrollListener.scrollDown();
            }
        }
    }

    /** Gets the vertical scroll position after each change. */
    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    /** Gets the direction of each scroll change. */
    public interface UPDownScrollListener {
        void scrollUp();

        void scrollDown();
    }
}
