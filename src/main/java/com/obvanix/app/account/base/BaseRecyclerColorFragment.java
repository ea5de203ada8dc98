/*
 * Pages a list from the server into a RecyclerView with pull-to-refresh and load-more, for a
 * layout backed by a ColorRelativeLayout. The subclass supplies a RecyclerBuilder with the
 * adapter, request parameters, URL id and response type. getList posts one request at a time, 20
 * rows per page. The subclass's Success receives each parsed result and is expected to pass rows
 * on to onResponseSuccess, while the fail and error paths show retry pages when nothing is on
 * screen. currentPage and currentScrollState are shared between the refresh listener and the
 * network callbacks.
 */
package com.obvanix.app.account.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.colorUi.widget.ColorRelativeLayout;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.view.LinearLayoutManagerWrapper;
import com.obvanix.app.account.view.LoadingEmptyNightView;
import com.obvanix.app.account.view.RecycleViewDivider;
import com.obvanix.app.account.R;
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

public abstract class BaseRecyclerColorFragment<T> extends AppBaseFragment{

    @BindView(R.id.recycler_view)
    public RecyclerView mRecycler;
    @BindView(R.id.loading)
    protected LoadingEmptyNightView mEmptyView;
    @BindView(R.id.refreshLayout)
    public BetterRefreshLayout refreshLayout;
    @BindView(R.id.rl_mainLayout)
    protected ColorRelativeLayout rlMainLayout;
    @BindView(R.id.ll_headLayout)
    protected LinearLayout mHeadLayout;
    protected RecyclerBuilder builder;
    /**
     * Rows from every page loaded so far, in order; it is cleared when a page-0 result arrives and
     * appended to for later pages.
     */
    protected ArrayList listLiveInfo;
    /**
     * Zero-based page index; the request offset is currentPage * 20.
     */
    protected int currentPage =0;
    public static final int SCROLL_REFRESH=0;
    public static final int SCROLL_LOADMORE=1;
    /**
     * Records which gesture started the latest request, so onResponseOver closes the matching
     * animation and Success is told whether the rows are a refresh or an appended page.
     */
    protected int currentScrollState;
    protected View mainView;
    /**
     * The empty-page message from the last success, shown again by remove() when the last row goes
     * away.
     */
    private String text;
    private RecyclerView.ItemDecoration itemDecor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView=inflater.inflate(R.layout.layout_recyclernight, container, false);
        // The returned binder is kept in unBind so the bound views can be released later.
        unBind = ButterKnife.bind(this, mainView);
        return mainView;
    }

    public void setTopContentView(View v){
        mHeadLayout.setVisibility(View.VISIBLE);
        // Any earlier header is dropped, so at most one header view is shown.
        mHeadLayout.removeAllViews();
        mHeadLayout.addView(v);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // builder and listLiveInfo must exist before initRecycler and loading run, because both
        // dereference them.
        initData();
        builder=getRecyclerBuilder();
        listLiveInfo = new ArrayList<>();
        initRecycler();
        loading();
    }
    public void loading() {
        currentPage = 0;
        // The loading indicator appears only when no rows are on screen, so a reload keeps the
        // existing rows visible.
        if (listLiveInfo == null || listLiveInfo.size() == 0 ) {
            mEmptyView.showLoading("正在获取数据");
        }
        getList(currentPage);
    }

    public void setMainLayoutBg(int res){
        rlMainLayout.setBackgroundResource(res);
    }

    public void onResponseSuccess(List list, String text, String btnWord, LoadingEmptyNightView.CornerBtnClick call){
        // Page 0 is a first load or refresh, so it replaces earlier pages; any other page is
        // appended.
        if (currentPage == 0)
            listLiveInfo.clear();
        listLiveInfo.addAll(list);
        builder.adapter.notifyDataSetChanged(listLiveInfo);
        // A page shorter than the limit of 20 ends paging: 13 rows disables load-more. Exactly 20
        // keeps it enabled, even if the next page turns out empty.
        if (list.size()<20){
            refreshLayout.setLoadmoreFinished(true);
        }else{
            refreshLayout.setLoadmoreFinished(false);
        }
        this.text=text;
        // The empty page depends on the accumulated list, not on this page, so an empty later page
        // leaves earlier rows shown.
        if (listLiveInfo != null && listLiveInfo.size() == 0) {
            mEmptyView.showEmptyPage(text,btnWord,builder.nullBg, call);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    public void onResponseSuccess(GsonObject gson, String text){
        onResponseSuccess(gson.list,text);
    }

    public void onResponseSuccess(List list,  String text) {
        onResponseSuccess(list,text,null,null);
    }

    public void onResponseError() {
        if (mEmptyView == null)
            return;
        // A full-page error appears only when nothing is displayed; with rows on screen they stay,
        // and only the refresh animation is closed by onResponseOver. Retry restarts from page 0
        // through loading().
        if (listLiveInfo == null || listLiveInfo.size() == 0) {
            mEmptyView.showEmptyPage("数据解析异常", "重新加载", builder.nullBg, new LoadingEmptyNightView.CornerBtnClick() {
                @Override
                public void onClick() {
                    loading();
                }
            });
        }
    }

    public void remove(Object since) {
        // The index is taken before the row is removed, because indexOf would return -1
        // afterwards.
        builder.adapter.notifyItemRemoved(listLiveInfo.indexOf(since));
        listLiveInfo.remove(since);
        if (listLiveInfo != null && listLiveInfo.size() == 0) {
            mEmptyView.showEmptyPage(text, builder.nullBg);
        }
    }

    public void change() {
        builder.adapter.notifyDataSetChanged();
    }
    public void changeDatas(){
        builder.adapter.notifyDataSetChanged(listLiveInfo);
    }

    public void onResponseFail() {
        if (mEmptyView == null)
            return;
        if (listLiveInfo == null || listLiveInfo.size() == 0) {
            mEmptyView.showNetErrorPage("重新加载", new LoadingEmptyNightView.CornerBtnClick() {
                @Override
                public void onClick() {
                    loading();
                }
            });
        }
    }

    public void onResponseOver() {
        // Callbacks can arrive after the fragment is detached or its views are unbound, so both
        // cases skip finishing the animation.
        if(!isAdded())
            return;
        if(refreshLayout==null)
            return;
        if (currentScrollState==SCROLL_REFRESH){
            refreshLayout.finishRefresh();
        }else {
            refreshLayout.finishLoadmore();
        }
    }


    protected abstract void initData();
    protected abstract void Success(T model, int refreshOrLoad);
    protected abstract RecyclerBuilder getRecyclerBuilder();

    protected void removeItemDecor() {
        if (itemDecor != null) {
            mRecycler.removeItemDecoration(itemDecor);
        }
    }

    public boolean isLine() {
        return false;
    }

    public void initRecycler() {
        mRecycler.setLayoutManager(new LinearLayoutManagerWrapper(getActivity()));
        mRecycler.setHasFixedSize(builder.fixedSize);
        // isLine chooses a line divider or spacing taken from the builder.
        if (isLine()) {
            itemDecor = new RecycleViewDivider(getContext());
        } else {
            itemDecor = new SpaceItemDecoration(builder.dividerHeight, builder.firstSpace);
        }
        mRecycler.addItemDecoration(itemDecor);
        mRecycler.setAdapter(builder.adapter);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The scroll state is set before getList so that the callbacks of this request
                // close the right animation.
                currentScrollState=SCROLL_LOADMORE;
                // The page is advanced before the request; rollBackPage undoes this if the request
                // fails.
                currentPage++;
                getList(currentPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentScrollState=SCROLL_REFRESH;
                currentPage = 0;
                getList(currentPage);
            }
        });
    }

    public void getList(int page) {
        // The previous call is cancelled so that only the latest request drives the list, even
        // when no new request is sent below.
        if (mFragmentCall != null) {
            mFragmentCall.cancel();
        }
        this.currentPage = page;
        // Without a parameter map no request is made.
        if (builder == null || builder.setMap() == null)
            return;
        HashMap<String, String> map=builder.setMap();
        // Example: page 2 gives offset 40 and limit 20.
        map.put("offset", "" + (currentPage * 20));
        map.put("limit", "20");
        mFragmentCall= BetterHttpService.Companion.getInstance().postGetData(builder.urlId, map, new NetListener<T>() {
            @NotNull
            @Override
            public Type needType() {
                return builder.needType();
            }

            @Nullable
            @Override
            public Activity needBindActivity() {
                return mActivity;
            }

            @Override
            public void onSuccess(T t) {
                // currentScrollState is read when the response arrives, not when the request was
                // sent.
                Success(t,currentScrollState);
            }

            @Override
            public void onFail() {
                rollBackPage(page);
                onResponseFail();
            }

            @Override
            public void onError(int errorCode, @NotNull String errorMessage) {
                rollBackPage(page);
                onResponseError();
            }

            @Override
            public void onOver() {
                onResponseOver();
            }
        });
    }

    /**
     * Only a failed load-more is undone: if page 3 fails, currentPage goes back to 2, so the next
     * load-more asks for page 3 again. Nothing changes for page 0 or once currentPage has moved,
     * for example after a refresh reset it.
     */
    private void rollBackPage(int page) {
        if (currentScrollState == SCROLL_LOADMORE && currentPage == page && page > 0)
            currentPage = page - 1;
    }

}
