/*
 * Base screen for a paged list loaded over the network, with pull-to-refresh and load-more.
 * Subclasses supply initData, a RecyclerBuilder (adapter, request id, parameters, response type
 * and layout options) and a Success handler. onCreate sets the layout, binds the views, runs
 * initData, takes the builder and wires the RecyclerView and refresh layout; onResume reloads page
 * 0. getList requests pages of 20 rows through offset and limit and hands each parsed result to
 * Success. The onResponseSuccess overloads replace the rows on page 0, append them on later pages,
 * and decide whether more pages can load. currentPage and currentScrollState are shared by the
 * refresh callbacks and the response handlers, and the empty view shows loading, empty or error
 * pages only while no rows are shown.
 */
package com.obvanix.app.account.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.view.LinearLayoutManagerWrapper;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.scwang.smartrefresh.RecyclerBuilder;
import com.scwang.smartrefresh.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.BetterRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseRecyclerActivity<T> extends AppBaseActivity {
    /**
     * Values for currentScrollState: whether the current request came from a refresh or a
     * load-more, which decides which indicator onResponseOver stops.
     */
    public static final int SCROLL_REFRESH = 0;
    public static final int SCROLL_LOADMORE = 1;

    @BindView(R.id.rl_mainLayout)
    RelativeLayout rl_mainLayout;
    @BindView(R.id.ll_bottomLayout)
    LinearLayout mBottomLayout;
    @BindView(R.id.ll_headLayout)
    LinearLayout mHeadLayout;
    @BindView(R.id.listview)
    public RecyclerView mRecycler;
    @BindView(R.id.loading)
    protected LoadingEmptyView mEmptyView;
    @BindView(R.id.fab)
    public Button mFloatingButton;
    @BindView(R.id.refreshLayout)
    public BetterRefreshLayout refreshLayout;
    @BindView(R.id.vip_base_ll_meng)
    protected LinearLayout vipBaseLlMeng;

    protected RecyclerBuilder builder;


    /**
     * Rows shown by the adapter; created in initRecycler, cleared on page 0 and appended to on
     * later pages.
     */
    public ArrayList listLiveInfo;

    /**
     * Zero-based page index; one page is 20 rows, so page n asks for offset n*20.
     */
    protected int currentPage = 0;
    private int currentScrollState;

    /**
     * Last status text passed to onResponseSuccess, reused by remove when the list becomes empty.
     */
    private String text;
    /**
     * When false, a response never turns load-more back on, even for a full page.
     */
    private boolean needLoadMore = true;

    protected void needLoadMore(boolean needLoadMore) {
        this.needLoadMore = needLoadMore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must exist before ButterKnife binds, and builder must be set
        // before initRecycler reads its adapter and options; initData runs first, so
        // getRecyclerBuilder can use what it sets up.
        initContentView();
        ButterKnife.bind(this);
        initData();
        builder = getRecyclerBuilder();
        initRecycler();
    }

    /**
     * Makes the header area visible and replaces anything it held with headView;
     * setBottomContentView does the same for the footer area.
     */
    public void setTopContentView(View headView) {
        mHeadLayout.setVisibility(View.VISIBLE);
        mHeadLayout.removeAllViews();
        mHeadLayout.addView(headView);

    }

    public void setBottomContentView(View headView) {
        mBottomLayout.setVisibility(View.VISIBLE);
        mBottomLayout.removeAllViews();
        mBottomLayout.addView(headView);
    }

    public void setBackgroundColor(int color) {
        // color is a color resource id, not a color value.
        rl_mainLayout.setBackgroundColor(getResources().getColor(color));
    }

    protected abstract void initData();

    /**
     * Reloads from page 0 each time the screen returns to the foreground, including straight after
     * onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 刷新列表
        loading();

    }

    protected void initContentView() {
        setContentView(R.layout.layout_recycler);
    }

    /**
     * Resets to page 0 in refresh mode; the loading page appears only when no rows are shown, so a
     * reload over existing rows keeps them visible until the response arrives.
     */
    public void loading() {
        currentScrollState = SCROLL_REFRESH;
        currentPage = 0;
        if (listLiveInfo == null || listLiveInfo.size() == 0) {
            mEmptyView.showLoading("正在获取数据");
        }
        getList(currentPage);
    }

    public void onResponseSuccess(List list, String status, String nullStr, LoadingEmptyView.CornerBtnClick cornerBtnClick) {
        // Page 0 replaces the rows; later pages are appended.
        if (currentPage == 0) {
            listLiveInfo.clear();
        }
        listLiveInfo.addAll(list);
        builder.adapter.notifyDataSetChanged(listLiveInfo);
        // A page with fewer than 20 rows is taken as the last one: 20 rows on page 1 keeps
        // load-more on, 7 rows turns it off.
        if (list.size() >= 20 && needLoadMore) {
            refreshLayout.setLoadmoreFinished(false);
        } else {
            refreshLayout.setLoadmoreFinished(true);
        }

        text = status;
        // If no rows remain after merging, the empty page shows the given status, text and button;
        // otherwise the empty view is hidden.
        if (listLiveInfo != null && listLiveInfo.size() == 0) {
            mEmptyView.showEmptyPage(status, nullStr, builder.nullBg, cornerBtnClick);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }


    public void onResponseSuccess(GsonObject obj, String status, String nullStr, LoadingEmptyView.CornerBtnClick cornerBtnClick) {
        // A null object shows the empty page and leaves the rows and the load-more state
        // unchanged.
        if (obj == null) {
            mEmptyView.showEmptyPage(status, nullStr, builder.nullBg, cornerBtnClick);
            return;
        }
        onResponseSuccess(obj.list, status, nullStr, cornerBtnClick);
    }

    /**
     * Same as the list form below, whose empty page has no button.
     */
    public void onResponseSuccess(GsonObject obj, String status) {
        onResponseSuccess(obj.list, status);
    }

    /**
     * Same merge and load-more rule as the four-argument list form, but the empty page shows only
     * the status and the builder's background.
     */
    public void onResponseSuccess(List list, String status) {
        if (currentPage == 0) {
            listLiveInfo.clear();
        }
        listLiveInfo.addAll(list);
        builder.adapter.notifyDataSetChanged(listLiveInfo);
        if (list.size() >= 20 && needLoadMore) {
            refreshLayout.setLoadmoreFinished(false);
        } else {
            refreshLayout.setLoadmoreFinished(true);
        }
        text = status;
        if (listLiveInfo != null && listLiveInfo.size() == 0) {
            mEmptyView.showEmptyPage(status, builder.nullBg);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The error page replaces the view only when no rows are shown; existing rows stay in place.
     * Its button restarts from page 0.
     */
    public void onResponseError(int code, String msg) {
        if (listLiveInfo == null || listLiveInfo.size() == 0) {
            mEmptyView.showEmptyPage("数据解析异常", "重新加载", builder.nullBg, new LoadingEmptyView.CornerBtnClick() {
                @Override
                public void onClick() {
                    loading();
                }
            });
        }
    }

    /**
     * Removes one row by equality and, if that empties the list, shows the last status text.
     */
    public void remove(Object obj) {
        listLiveInfo.remove(obj);
        builder.adapter.notifyDataSetChanged(listLiveInfo);
        if (listLiveInfo != null && listLiveInfo.size() == 0) {
            mEmptyView.showEmptyPage(text, builder.nullBg);
        }
    }

    /**
     * Redraws the current rows without handing over a new list, for rows changed in place.
     */
    public void change() {
        builder.adapter.notifyDataSetChanged();
    }




    /**
     * Network failure page with a reload button, shown only when the list is empty.
     */
    public void onResponseFail() {
        if (listLiveInfo == null || listLiveInfo.size() == 0) {
            mEmptyView.showNetErrorPage("重新加载", new LoadingEmptyView.CornerBtnClick() {
                @Override
                public void onClick() {
                    loading();
                }
            });
        }
    }



    /**
     * Stops the indicator that matches the mode of the last request.
     */
    public void onResponseOver() {
        if (currentScrollState == SCROLL_REFRESH) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadmore();
        }
    }

    public void initRecycler() {
        // The list is created here, after builder is set, so the response handlers always have a
        // list to clear and fill.
        listLiveInfo = new ArrayList();
        initManager();
        mRecycler.setAdapter(builder.adapter);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more moves to the next page; if that request fails, rollbackPage steps back
                // so the next attempt asks for the same page.
                currentScrollState = SCROLL_LOADMORE;
                currentPage++;
                getList(currentPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentScrollState = SCROLL_REFRESH;
                currentPage = 0;
                getList(currentPage);
            }
        });
    }

    /**
     * Default layout: a vertical linear list with fixed-size and spacing options taken from the
     * builder; subclasses may override it.
     */
    protected void initManager() {
        mRecycler.setLayoutManager(new LinearLayoutManagerWrapper(this));
        mRecycler.setHasFixedSize(builder.fixedSize);
        mRecycler.addItemDecoration(new SpaceItemDecoration(builder.dividerHeight, builder.firstSpace));
    }


    public void getList(int num) {
        // Starting a new request cancels the one still held in mActivityCall.
        if (mActivityCall != null) {
            mActivityCall.cancel();
        }
        currentPage = num;
        // requestedPage keeps the page this request asked for, so a failure rolls back only if no
        // newer request has changed currentPage since.
        final int requestedPage = currentPage;
        HashMap<String, String> map = builder.setMap();
        // A null map from the builder sends no request, though currentPage has already been set to
        // num.
        if (map == null) return;
        // The offset is the page times 20: page 2 sends offset 40 with limit 20.
        map.put("offset", "" + currentPage * 20);
        map.put("limit", "20");

        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(builder.urlId, map, new NetListener<T>() {
            @NotNull
            @Override
            public Type needType() {
                return builder.needType();
            }

            @Override
            public void onSuccess(T obj) {
                // Passes the mode current when the response arrives, which a newer refresh or
                // load-more may have changed.
                Success(obj, currentScrollState);
            }

            @Nullable
            @Override
            public Activity needBindActivity() {
                return BaseRecyclerActivity.this;
            }



            @Override
            public void onOver() {
                // Stops the refresh or load-more indicator for this request.
                onResponseOver();
            }

            @Override
            public void onFail() {
                rollbackPage(requestedPage);
                onResponseFail();
            }

            @Override
            public void onError(int errCode, @NotNull String errMsg) {
                rollbackPage(requestedPage);
                onResponseError(errCode, errMsg);
            }
        });
    }

    /**
     * Example: a load-more for page 3 fails while currentPage is still 3, so it goes back to 2; a
     * failed page 0, or a page already moved on by a newer request, is left alone.
     */
    private void rollbackPage(int requestedPage) {
        if (requestedPage > 0 && currentPage == requestedPage) {
            currentPage = requestedPage - 1;
        }
    }

    /**
     * Called once in onCreate, after initData; initRecycler and getList read the returned builder.
     */
    protected abstract RecyclerBuilder getRecyclerBuilder();

    /**
     * Receives each parsed response together with SCROLL_REFRESH or SCROLL_LOADMORE.
     */
    protected abstract void Success(T obj, int scroll);

}
