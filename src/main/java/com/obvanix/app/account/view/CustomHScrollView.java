package com.obvanix.app.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * HorizontalScrollView that passes each of its scroll changes to every registered listener, so
 * the rows of a table can follow its header.
 */
public class CustomHScrollView extends HorizontalScrollView {
    private final List<OnScrollChangedListener> listeners = new ArrayList<>();

    public CustomHScrollView(Context context) {
        super(context);
    }

    public CustomHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addOnScrollChangedListener(OnScrollChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollChangedListener listener : listeners) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /** Gets the new and old scroll offsets. */
    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
