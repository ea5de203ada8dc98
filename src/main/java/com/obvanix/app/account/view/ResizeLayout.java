package com.obvanix.app.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root layout of the chat screen: tells its listener when it is measured and when its size
 * changes, which is when the soft keyboard opens or closes.
 */
public class ResizeLayout extends LinearLayout {
    private OnSizeChangedListner listener;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListner(OnSizeChangedListner listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (listener != null) {
            listener.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    /** Gets the measure specs of each pass and each change of size. */
    public interface OnSizeChangedListner {
        void onMeasure(int newWidthMeasureSpec, int newHeightMeasureSpec);

        void onSizeChanged(int w, int h, int oldw, int oldh);
    }
}
