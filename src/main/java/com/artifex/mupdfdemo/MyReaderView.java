package com.artifex.mupdfdemo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

/**
 * ReaderView that reports page changes to an {@link OnPageChangeListener}.
 */
@SuppressLint("ViewConstructor")
public class MyReaderView extends ReaderView {
    OnPageChangeListener onPageChangeListener;

    public MyReaderView(Context context) {
        super(context);
    }

    public MyReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyReaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @return the number of pages held by the adapter, or 0 if there is no adapter
     */
    public int getPtfSize() {
        return mAdapter != null ? mAdapter.getCount() : 0;
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    @Override
    protected void onMoveToChild(int i) {
        // onMoveToChild gets a zero-based child index, but the listener expects a 1-based page, so
        // index 0 of a 10-page adapter reports (1, 10).
        onPageChangeListener.onPageChanged(i + 1, this.getPtfSize());
    }
}
