/*
 * Callback contract reporting a tab position for selection and reselection events.
 */
package com.obvanix.app.account.jtab.listener;

/**
 * 描述 tab选择监听
 */
public interface OnTabSelectedListener {
    void onTabSelected(int position);

    void onTabReselected(int position);
}
