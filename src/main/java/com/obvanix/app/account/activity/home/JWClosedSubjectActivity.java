/*
 * Base activity for a paged list with pull-to-refresh and load-more, where a subclass supplies
 * request setup through a RecyclerBuilder and handles each decoded response in Success. onCreate
 * binds views, runs initData, takes the builder, configures the RecyclerView and refresh listener,
 * then loads page 0. getList posts offset and limit, at 20 rows per page, to builder.urlId and
 * routes callbacks to the onResponse methods, which update listLiveInfo, the adapter, the
 * load-more state and the empty view. currentPage and currentScrollState are shared by the
 * listener, the request callbacks and these handlers.
 */
package com.obvanix.app.account.activity.home;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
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

public abstract class JWClosedSubjectActivity <T> extends AppBaseActivity {
    public static final int SCROLL_REFRESH = 0;
    public static final int SCROLL_LOADMORE = 1;

    @BindView(R.id.recylerview)
    public RecyclerView mRecycler;
    @BindView(R.id.empty_view)
    LoadingEmptyView mEmptyView;
    @BindView(R.id.refreshLayout)
    BetterRefreshLayout refreshLayout;

    /**
     * Set in onCreate before initRecycler, which reads its adapter, spacing and size flag; getList
     * later reads its map, urlId and type.
     */
    private RecyclerBuilder builder;
    /**
     * Zero-based page index, so page n requests offset 20 times n; reset by loading and refresh,
     * raised by load-more.
     */
    private int currentPage = 0;
    /**
     * Starts at 0, so the first load counts as a refresh; onResponseOver uses it to pick which
     * indicator to finish.
     */
    private int currentScrollState;

    protected ArrayList listLiveInfo;
    /**
     * Empty-page message from the last success, reused by remove when the list becomes empty.
     */
    private String text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_jwclosed);
        ButterKnife.bind(this);
        initData();
        // Order matters: initRecycler reads builder and creates listLiveInfo, which loading and
        // the response handlers then use.
        builder = getRecyclerBuilder();
        initRecycler();
        loading();
    }



    public void loading() {
        currentPage = 0;
        // The full-page loading state is shown only when no rows are displayed, so a reload keeps
        // existing rows visible.
        if (listLiveInfo == null || listLiveInfo.size() == 0)
            mEmptyView.showLoading("正在获取数据");
        getList(currentPage);
    }

    public void onResponseSuccess(GsonObject gsonObject,String text) {
        onResponseSuccess(gsonObject.list,text);
    }

    public void onResponseSuccess(List list,String text) {
        // Page 0 replaces the list contents; later pages append to them.
        if (currentPage == 0) {
            listLiveInfo.clear();
        }
        int beforeSize = listLiveInfo.size();
        listLiveInfo.addAll(list);
        builder.adapter.notifyDataSetChanged(listLiveInfo);
        // A short page is taken as the last one: 20 rows keeps load-more on, 7 rows turns it off.
        if (list.size() < 20) {//本次返回条数小于20
            refreshLayout.setLoadmoreFinished(true);
        } else {
            refreshLayout.setLoadmoreFinished(false);
        }
        this.text=text;
        if (listLiveInfo != null && listLiveInfo.size() == 0) {
            mEmptyView.showEmptyPage(text,builder.nullBg);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    public void onResponseError() {
        // With rows already shown, an error leaves them in place instead of covering them with the
        // error page.
        if (listLiveInfo == null || listLiveInfo.size() == 0) {
            mEmptyView.showEmptyPage("数据解析异常", "重新加载", builder.nullBg, new LoadingEmptyView.CornerBtnClick() {
                @Override
                public void onClick() {
                    loading();
                }
            });
        }
    }

    public void remove(Object item){
        // The index is looked up before removal, since afterwards indexOf would no longer find the
        // item.
        builder.adapter.notifyItemRemoved(listLiveInfo.indexOf(item));
        listLiveInfo.remove(item);
        if (listLiveInfo != null && listLiveInfo.size() == 0) {
            mEmptyView.showEmptyPage(text,builder.nullBg);
        }
    }

    public void change(){
        builder.adapter.notifyDataSetChanged();
    }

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

    public void onResponseOver() {
        // Finishes whichever indicator the last listener callback started.
        if (currentScrollState == SCROLL_REFRESH) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadmore();
        }
    }

    protected abstract void initData();

    protected abstract RecyclerBuilder getRecyclerBuilder();

    public void initRecycler() {
        listLiveInfo = new ArrayList();
        mRecycler.setLayoutManager(new LinearLayoutManagerWrapper(JWClosedSubjectActivity.this));
        mRecycler.setHasFixedSize(builder.fixedSize); //高度是否固定
        mRecycler.addItemDecoration(new SpaceItemDecoration(builder.dividerHeight, builder.firstSpace));
        mRecycler.setAdapter(builder.adapter);

        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                currentScrollState = SCROLL_LOADMORE;
                // Advanced before requesting; getList steps it back if this request errors or
                // fails.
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

    public void getList(final int page) {
        // The previous request is cancelled before a new one starts.
        if (mActivityCall != null)
            mActivityCall.cancel();
        currentPage = page;
        final HashMap map = builder.setMap();
        // A null map from the builder means no request is sent.
        if (map == null) {
            return;
        }
        // For example, page 2 sends offset 40 with limit 20.
        map.put("offset", "" + 20 * currentPage);
        map.put("limit", "20");
        mActivityCall= BetterHttpService.Companion.getInstance().post(builder.urlId, map, new NetListener<T>() {
            @Override
            @NotNull
            public Type needType() {
                // The builder decides the type the response is decoded into as T.
                return builder.needType();
            }

            @Override
            public void onSuccess(T o) {
                Success(o,currentScrollState);
            }

            @Override
            public void onError(int resultCode, @NotNull String msg) {
                // Only a later page that is still current is stepped back, so the next load-more
                // retries it; failing page 3 returns currentPage to 2.
                if (page > 0 && currentPage == page) currentPage--;
                onResponseError();
            }

            @Override
            public void onFail() {
                if (page > 0 && currentPage == page) currentPage--;
                onResponseFail();
            }

            @Override
            public void onOver() {
                onResponseOver();
            }
        });
    }

    protected abstract void Success(T o, int currentScrollState);
}
