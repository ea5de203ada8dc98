// Stand-in for SmartRefreshLayout 1.0.x (no registry serves it): the load-more callback.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when a pull-up at the end starts loading more; the caller ends it with finishLoadmore. */
public interface OnLoadmoreListener {

    void onLoadmore(RefreshLayout refreshlayout);
}
