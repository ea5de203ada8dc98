// Stand-in for SmartRefreshLayout 1.0.x (no registry serves it): the states of a refresh layout.
package com.scwang.smartrefresh.layout.constant;

/** Where a refresh layout is: at rest, pulled (before or past the trigger), refreshing or loading. */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    PullToUpLoad,
    ReleaseToLoad,
    Loading
}
