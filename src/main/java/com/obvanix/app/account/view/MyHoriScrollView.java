/*
 * A HorizontalScrollView that reports each change of its horizontal scroll offset to one optional
 * listener. The listener is replaced by each call to setOnScrollListener.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MyHoriScrollView extends HorizontalScrollView {
    public interface OnScrollListener{
        /**
         * scor receives the new horizontal scroll position, in pixels.
         */
        public void onScroll(int scor);
    }

    private OnScrollListener listener;

    public void setOnScrollListener(OnScrollListener listener){
        this.listener=listener;
    }

    public MyHoriScrollView(Context context) {
        super(context);
    }

    public MyHoriScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHoriScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass handles the scroll change before the listener is notified. A null
        // listener means no notification is sent.
        super.onScrollChanged(l, t, oldl, oldt);
        if(listener!=null){
            listener.onScroll(l);
        }
    }
}
