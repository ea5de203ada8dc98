// Stand-in for SmartRefreshLayout 1.0.x (no registry serves it): refresh and load-more callbacks together.
package com.scwang.smartrefresh.layout.listener;

/** Both the refresh and the load-more callback. */
public interface OnRefreshLoadmoreListener extends OnRefreshListener, OnLoadmoreListener {
}
