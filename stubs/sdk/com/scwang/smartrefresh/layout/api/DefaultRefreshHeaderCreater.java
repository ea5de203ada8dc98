// Stand-in for SmartRefreshLayout 1.0.x (no registry serves it): makes the header of each new layout.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/** Makes the header of every refresh layout that has none of its own. */
public interface DefaultRefreshHeaderCreater {

    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
