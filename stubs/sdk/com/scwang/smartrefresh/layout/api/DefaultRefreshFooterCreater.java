// Stand-in for SmartRefreshLayout 1.0.x (no registry serves it): makes the footer of each new layout.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/** Makes the footer of every refresh layout that has none of its own. */
public interface DefaultRefreshFooterCreater {

    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
