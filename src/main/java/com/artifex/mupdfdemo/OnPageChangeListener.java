package com.artifex.mupdfdemo;

/**
 * PageChangedListener
 */
public interface OnPageChangeListener {
    /**
     * When page is changed.
     * @param page the current page, starting at 1
     * @param total the number of pages
     */
    void onPageChanged(int page, int total);
}
