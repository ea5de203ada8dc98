// Stand-in for SmartRefreshLayout 1.0.x (no registry serves it): the refresh callback.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when a pull-down (or autoRefresh) starts a refresh; the caller ends it with finishRefresh. */
public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshlayout);
}
