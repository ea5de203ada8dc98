/*
 * Paged list screen whose subclasses supply the adapter, the divider height, the first load and a
 * getCall that starts the request for one page. Pull-to-refresh and load-more both go through
 * getList, which cancels the previous call and stores the new one. The subclass reports each
 * result through onResponseSuccess, onResponseError or onResponseFail, and then through
 * onResponseOver. onCreate binds the views before initData, and initData must run before any
 * response arrives, because it creates the adapter and the list that the response methods use.
 */
package com.obvanix.app.account.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.BetterAdapter;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.scwang.smartrefresh.layout.BetterRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public abstract class CollectListActivity extends AppBaseActivity {

    @BindView(R.id.btn_all)public Button mBtnAll;
    @BindView(R.id.btn_delete)public Button mBtnDelete;

    @BindView(R.id.ll_bottom)public LinearLayout mLinearBottom;
    @BindView(R.id.loading)public LoadingEmptyView mEmptyLoading;

    @BindView(R.id.recycler)public ListView mRecycler;
    @BindView(R.id.refreshLayout)BetterRefreshLayout refreshLayout;

    private BetterAdapter adapter;
    /**
     * Rows collected over all pages loaded since the last page-0 request; the adapter is refreshed
     * from this list.
     */
    private ArrayList listLiveInfo;
    /**
     * currentPage is the page last requested, and loadedPage is the page whose rows were last
     * added. Load-more builds on loadedPage, so a failed request does not skip a page: with
     * loadedPage 2, load-more asks for 3, and if that fails it asks for 3 again.
     */
    private int currentPage = 0;
    private int loadedPage = 0;

    protected abstract BetterAdapter getAdapter();
    protected abstract void initLoading();
    protected abstract Call getCall(int currentPage);
    protected abstract int getDividerHeight();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_collectlistview);
        ButterKnife.bind(this);
        initData();
        // Runs after initData, so subclasses can call loading() from here.
        initLoading();
    }

    /**
     * Shows the loading view and starts again from page 0; the error pages' reload buttons also
     * come here.
     */
    public void loading() {
        mEmptyLoading.showLoading();
        currentPage = 0;
        getList(currentPage);
    }

    public void onResponseSuccess(GsonObject gb, String msg) {
        onResponseSuccess(gb.list,msg);
    }

    public void onResponseSuccess(List list, String msg) {
        // A page-0 response replaces the rows, and any later page appends to them.
        if (currentPage == 0) {
            listLiveInfo.clear();
        }
        loadedPage = currentPage;
        listLiveInfo.addAll(list);
        adapter.notifyDataSetChanged(listLiveInfo);
        // A page shorter than 20 rows is taken as the last one: 13 rows turns load-more off.
        // Exactly 20 rows leaves it on, so the next request may come back empty.
        if (list.size() < 20) {
            refreshLayout.setLoadmoreFinished(true);
        } else {
            refreshLayout.setLoadmoreFinished(false);
        }
        // The empty page shows only when no rows have been collected at all, not when just the
        // latest page is empty.
        if (listLiveInfo != null && listLiveInfo.size() == 0) {
            mEmptyLoading.showEmptyPage(msg, R.drawable.empty_course_icon);
        } else {
            mEmptyLoading.setVisibility(View.GONE);
        }
    }

    public void onResponseError() {
        // If rows are already on screen they stay, and the error page only replaces an empty list.
        if (listLiveInfo == null || listLiveInfo.size() == 0) {
            mEmptyLoading.showEmptyPage("数据异常", "重新加载",R.drawable.empty_course_icon,
                    new LoadingEmptyView.CornerBtnClick() {
                        @Override
                        public void onClick() {
                            loading();
                        }
                    });
        }
    }

    public void onResponseFail() {
        if (listLiveInfo == null || listLiveInfo.size() == 0) {
            mEmptyLoading.showNetErrorPage("重新加载", new LoadingEmptyView.CornerBtnClick() {
                @Override
                public void onClick() {
                    loading();
                }
            });
        }
    }

    public List getAllList() {
        return listLiveInfo;
    }

    /**
     * Stops both the refresh and the load-more indicators whichever one was running; subclasses
     * call this after each response.
     */
    public void onResponseOver() {
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
    }

    public void initData() {
        adapter = getAdapter();
        int dividerHeight = getDividerHeight();
        listLiveInfo = new ArrayList();
        mRecycler.setDividerHeight(dividerHeight);
        mRecycler.setAdapter(adapter);
        //下拉刷新和加载更多 监听
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Asks for the page after the last one that was actually added.
                currentPage = loadedPage + 1;
                getList(currentPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 0;
                getList(currentPage);
            }
        });
    }

    /**
     * The parameter shadows the field, so this.currentPage is what gets updated.
     */
    public void getList(int currentPage) {
        // Only one request is kept at a time, so a refresh cancels a load-more still running, and
        // the reverse.
        if (mActivityCall != null) {
            mActivityCall.cancel();
        }
        this.currentPage = currentPage;
        // getCall is expected to start the request; the returned call is kept so that it can be
        // cancelled later.
        mActivityCall = getCall(currentPage);
    }
}
