/*
 * Base for activities that show a paged list in a RecyclerView inside a pull-to-refresh layout,
 * with an overlay for loading, empty and error states. Subclasses supply the adapter, divider
 * height, empty-page image and one Flowable per page. getList subscribes to that Flowable and
 * passes each result to onResponseSuccess or onResponseFail, then calls onResponseOver to stop the
 * refresh or load-more animation. currentPage and currentScrollState are shared between the
 * refresh listener and the subscriber. initData must run first, because it creates the list and
 * the adapter.
 */
package com.obvanix.app.account.question.base;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.OrderItem;
import com.obvanix.app.account.question.http.CommonSubscriber;
import com.obvanix.app.account.view.LinearLayoutManagerWrapper;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.BetterRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListActivity extends BaseRxActivity {
    @BindView(R.id.recylerview)
    public RecyclerView mRecycler;
    @BindView(R.id.refreshlayout)
    BetterRefreshLayout refreshLayout;
    @BindView(R.id.nv_empty_loading)
    protected
    LoadingEmptyView mEmptyView;
    private RecyclerAdapter adapter;
    protected ArrayList arrayList;
    /**
     * Index of the page last requested; 0 is the first page, and it replaces the list rather than
     * appending to it.
     */
    private int currentPage = 0;
    // 0 after a pull-to-refresh, 1 after a load-more
    private int currentScrollState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recycler);
        ButterKnife.bind(this);
        initData();
        initLoading();
    }


    /**
     * Restarts at page 0. The loading overlay appears only while nothing is listed, so a reload
     * over existing rows keeps them on screen.
     */
    public void loading() {
        currentPage = 0;
        if (arrayList == null || arrayList.size() == 0) {
            mEmptyView.showLoading("正在获取数据");
        }
        getList(currentPage);
    }

    protected abstract Flowable<List> getFlowable(int page);

    protected abstract void initLoading();

    public void onResponseSuccess(List list) {
        if (currentPage == 0) {
            arrayList.clear();
        }
        arrayList.addAll(list);
        adapter.notifyDataSetChanged(arrayList);
        // A page with fewer than 20 items is treated as the last one. With 20 items load-more
        // stays enabled; with 7 it is turned off.
        if (list.size() < 20) {
            refreshLayout.setLoadmoreFinished(true);
        } else {
            refreshLayout.setLoadmoreFinished(false);
        }
        if (arrayList != null && arrayList.size() == 0) {
            mEmptyView.showEmptyPage("没有任何内容~", getNullBg());
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the retry page only when nothing is listed; otherwise the existing rows stay and no
     * message appears.
     */
    public void onResponseError() {
        if (arrayList == null || arrayList.size() == 0) {
            mEmptyView.showEmptyPage("数据解析异常", "重新加载", getNullBg(), new LoadingEmptyView.CornerBtnClick() {
                @Override
                public void onClick() {
                    loading();
                }
            });
        }
    }

    /**
     * ArrayList.remove(Object) matches by equals. An item that is not present leaves the list
     * unchanged, but the adapter is still refreshed.
     */
    public void remove(Object orderItem) {
        arrayList.remove(orderItem);
        adapter.notifyDataSetChanged(arrayList);
        if (arrayList != null && arrayList.size() == 0) {
            mEmptyView.showEmptyPage("没有任何内容~", getNullBg());
        }
    }

    /**
     * The item must already be in the list, matched by equals; otherwise indexOf gives -1 and get
     * throws. Only status is copied into the stored instance.
     */
    public void change(OrderItem orderItem) {
        OrderItem data = (OrderItem) arrayList.get(arrayList.indexOf(orderItem));
        data.status = orderItem.status;
        adapter.notifyDataSetChanged(arrayList);
    }


    public void onResponseFail(String msg) {
        if (arrayList == null || arrayList.size() == 0) {
            mEmptyView.showNetErrorPage("重新加载", new LoadingEmptyView.CornerBtnClick() {
                @Override
                public void onClick() {
                    loading();
                }
            });
        }
    }


    public void onResponseOver() {
        // Only the refresh listener sets this state: IDLE marks a refresh and DRAGGING a
        // load-more. A request from loading() keeps the previous state, which starts as 0 (IDLE),
        // so it finishes the refresh.
        if (currentScrollState == RecyclerView.SCROLL_STATE_IDLE) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadmore();
        }

    }

    public void initData() {
        adapter = getAdapter();
        int height = getDividerHeight();
        arrayList = new ArrayList();
        mRecycler.setLayoutManager(new LinearLayoutManagerWrapper(this));
        mRecycler.setHasFixedSize(false);
        mRecycler.addItemDecoration(new SpaceItemDecoration(height, false));
        mRecycler.setAdapter(adapter);
        // Load-more advances the page by one. Refresh resets the page to 0, so the next successful
        // response replaces the list.
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refresh) {
                currentScrollState = RecyclerView.SCROLL_STATE_DRAGGING;
                currentPage = currentPage + 1;
                getList(currentPage);
            }

            @Override
            public void onRefresh(RefreshLayout refresh) {
                currentScrollState = RecyclerView.SCROLL_STATE_IDLE;
                currentPage = 0;
                getList(currentPage);
            }
        });

    }

    protected abstract int getNullBg();

    protected abstract int getDividerHeight();

    protected abstract RecyclerAdapter getAdapter();


    public void getList(int page) {
        currentPage = page;
        Flowable<List> flowable = getFlowable(currentPage);
        addSubscribe(flowable.subscribeWith(new CommonSubscriber<List>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed load-more steps the page back. For example, if page 3 fails,
                // currentPage returns to 2 and the next load-more asks for page 3 again. mErrorMsg
                // is read after super.onError has run.
                if (currentPage > 0) {
                    currentPage = currentPage - 1;
                }
                onResponseFail(mErrorMsg);
                onResponseOver();
            }

            @Override
            public void onNext(List list) {

                // Null results are dropped here. They neither clear the list, nor stop
                // load-more, nor show the empty page.
                if (list != null) {
                    onResponseSuccess(list);
                }
                onResponseOver();
            }
        }));

    }
}
