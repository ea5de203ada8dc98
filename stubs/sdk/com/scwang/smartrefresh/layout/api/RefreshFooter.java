// Stand-in for SmartRefreshLayout 1.0.x (no registry serves it): the pull-up footer's API.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/** The view shown below the content while it is pulled up or loading more. */
public interface RefreshFooter {

    View getView();

    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);

    /** Shows that there is no more data to load. */
    void setLoadmoreFinished(boolean finished);
}
