// Stand-in for the MuPDF viewer (com.artifex.mupdfdemo; no registry serves it, its renderer is native): shows one page at a time.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Shows the adapter's pages one at a time, filling the view; a horizontal fling goes to the next
 * page (leftwards) or the previous one. Each page shown is reported to onMoveToChild (0-based),
 * the first when the adapter is set.
 */
public class ReaderView extends AdapterView<Adapter> {

    protected Adapter mAdapter;
    private View mChild;
    private final GestureDetector mGestures;

    public ReaderView(Context context) {
        this(context, null);
    }

    public ReaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    showPage(getSelectedItemPosition() + (velocityX < 0 ? 1 : -1));
                }
                return true;
            }
        });
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        showPage(0);
    }

    @Override
    public View getSelectedView() {
        return mChild;
    }

    @Override
    public void setSelection(int position) {
        showPage(position);
    }

    @Override
    public int getSelectedItemPosition() {
        return mChild == null ? INVALID_POSITION : (Integer) mChild.getTag();
    }

    private void showPage(int index) {
        if (mAdapter == null || index < 0 || index >= mAdapter.getCount()) {
            return;
        }
        if (mChild != null) {
            removeViewInLayout(mChild);
        }
        mChild = mAdapter.getView(index, null, this);
        mChild.setTag(index);
        addViewInLayout(mChild, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
        requestLayout();
        invalidate();
        onMoveToChild(index);
    }

    /** A page was shown (0-based). */
    protected void onMoveToChild(int i) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mChild != null) {
            mChild.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mChild != null) {
            mChild.layout(0, 0, right - left, bottom - top);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestures.onTouchEvent(event);
    }
}
