// Stand-in for SmartRefreshLayout 1.0.x (no registry serves it): the refresh layout's API.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * A layout that refreshes when its content is pulled down at the top and loads more when it is
 * pulled up at the bottom, until the caller finishes each.
 */
public interface RefreshLayout {

    void finishRefresh();

    void finishLoadmore();

    /** No more data: pulling up loads nothing until this is set back to false. */
    void setLoadmoreFinished(boolean finished);

    boolean isLoadmoreFinished();

    void setEnableRefresh(boolean enable);

    boolean isEnableRefresh();

    void setEnableLoadmore(boolean enable);

    boolean isEnableLoadmore();

    /** The content bounces on a pull at either end, and neither refreshes nor loads. */
    void setEnablePureScrollMode(boolean enable);

    /** Starts a refresh after the delay, as if the user had pulled. */
    void autoRefresh(int delayed);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadmoreListener(OnLoadmoreListener listener);

    void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener);

    void setOnMultiPurposeListener(OnMultiPurposeListener listener);
}
