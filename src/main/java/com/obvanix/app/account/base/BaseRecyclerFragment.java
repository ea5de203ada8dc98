/*
 * Pages server data into a RecyclerView with pull-to-refresh and load-more, 20 rows per request,
 * using the plain layout_recycler layout. The subclass supplies a RecyclerBuilder with adapter,
 * parameters, URL id and response type, and receives each parsed result in Success. It decides
 * when to call onResponseSuccess. Most entry points first return when mEmptyView is unbound or the
 * activity is destroyed, so late network callbacks do nothing. The refresh listener is installed
 * by the overridable initSmartListener. Error callbacks pass on the code and message.
 */
package com.obvanix.app.account.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.LinearLayoutManagerWrapper;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.view.RecycleViewDivider;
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

public abstract class BaseRecyclerFragment<T> extends AppBaseFragment {

    @BindView(R.id.recycler_view)
    public RecyclerView mRecycler;
    @BindView(R.id.loading)
    public LoadingEmptyView mEmptyView;
    @BindView(R.id.refreshLayout)
    public BetterRefreshLayout refreshLayout;
    @BindView(R.id.vip_base_bottom_view_text)
    public TextView mBottomText;
    @BindView(R.id.rl_mainLayout)
    public RelativeLayout rlMainLayout;
    protected RecyclerBuilder builder;
    protected ArrayList listLiveInfo;
    protected int currentPage =0;
    public static final int SCROLL_REFRESH=0;
    public static final int SCROLL_LOADMORE=1;
    protected int currentScrollState;
    protected View mainView;
    /**
     * The last empty-page message passed to onResponseSuccess, reused by remove() when the list
     * becomes empty.
     */
    protected String text;
    @BindView(R.id.ll_headLayout)
    LinearLayout mHeadLayout;
    /**
     * Kept so initRecycler and removeItemDecor can take off the decoration they added.
     */
    private RecyclerView.ItemDecoration mItemDecor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView=inflater.inflate(R.layout.layout_recycler, container, false);
        unBind = ButterKnife.bind(this, mainView);
        return mainView;
    }

    public void setTopContentView(View v){
        mHeadLayout.setVisibility(View.VISIBLE);
        mHeadLayout.removeAllViews();
        mHeadLayout.addView(v);
    }

    public void setPadding(int mTop, int mBottom) {
        // Only vertical padding is set; left and right are forced to 0.
        mRecycler.setPadding(0, mTop, 0, mBottom);
    }

    public void setRlMainLayoutBg(int res) {
        rlMainLayout.setBackgroundResource(res);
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
        if(mEmptyView==null||BaseUtil.isDestroyed(getActivity())){
            return;
        }
        currentPage = 0;
        if (listLiveInfo == null || listLiveInfo.size() == 0 ) {
            mEmptyView.showLoading("正在获取数据");
        }
        getList(currentPage);
    }

    public void onResponseSuccess(List list, String text, String btnWord, LoadingEmptyView.CornerBtnClick call){
        if(mEmptyView==null||BaseUtil.isDestroyed(getActivity())){
            return;
        }
        if (currentPage == 0)
            listLiveInfo=new ArrayList<>();
        listLiveInfo.addAll(list);
        builder.adapter.notifyDataSetChanged(listLiveInfo);
        // A page shorter than 20 rows, such as 7, disables load-more; a full page of 20 keeps it
        // enabled.
        if (list.size()<20){
            refreshLayout.setLoadmoreFinished(true);
        }else{
            refreshLayout.setLoadmoreFinished(false);
        }
        this.text=text;
        if (listLiveInfo != null && listLiveInfo.size() == 0) {
            mEmptyView.showEmptyPage(text,btnWord,builder.nullBg, call);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * A variant for a CharSequence message and a button callback with no button word; it does not
     * update the text field, so remove() keeps the earlier message.
     */
    public void onResponseSuccess(List list, CharSequence text, LoadingEmptyView.CornerBtnClick call){
        if(mEmptyView==null||BaseUtil.isDestroyed(getActivity())){
            return;
        }
        if (currentPage == 0)
            listLiveInfo=new ArrayList<>();
        listLiveInfo.addAll(list);
        builder.adapter.notifyDataSetChanged(listLiveInfo);
        if (list.size()<20){
            refreshLayout.setLoadmoreFinished(true);
        }else{
            refreshLayout.setLoadmoreFinished(false);
        }
        if (listLiveInfo != null && listLiveInfo.size() == 0) {
            mEmptyView.showEmptyPage(text,builder.nullBg, call);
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

    public void onResponseError(int errorCode,final String errorMsg) {
        if(mEmptyView==null||BaseUtil.isDestroyed(getActivity())){
            return;
        }
        // A full error page appears only when no rows are shown; retry restarts from page 0
        // through loading().
        if (listLiveInfo == null || listLiveInfo.size() == 0) {
            mEmptyView.showEmptyPage("数据解析异常", "重新加载", builder.nullBg, new LoadingEmptyView.CornerBtnClick() {
                @Override
                public void onClick() {
                    loading();
                }
            });
        }
    }

    public void remove(Object since) {
        // The index is taken before removal, since indexOf returns -1 once the row is gone.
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
        if(mEmptyView==null||BaseUtil.isDestroyed(getActivity())){
            return;
        }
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
        if(mEmptyView==null||BaseUtil.isDestroyed(getActivity())){
            return;
        }
        // Even with views present, a detached fragment or a missing refresh layout leaves the
        // animation as it is.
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
        if(mEmptyView==null||BaseUtil.isDestroyed(getActivity())){
            return;
        }
        if (isLine()) {
            mRecycler.removeItemDecoration(mItemDecor);
        } else {
            mRecycler.removeItemDecoration(mItemDecor);
        }
    }

    public boolean isLine() {
        return false;
    }

    public void initRecycler() {
        mRecycler.setLayoutManager(new LinearLayoutManagerWrapper(getActivity()));
        mRecycler.setHasFixedSize(builder.fixedSize);
        // The previous decoration is removed first so that calling initRecycler again does not
        // stack spacing.
        if (mItemDecor != null) {
            mRecycler.removeItemDecoration(mItemDecor);
        }
        if (isLine()) {
            mItemDecor = new RecycleViewDivider(getContext());
        } else {
            mItemDecor = new SpaceItemDecoration(builder.dividerHeight, builder.firstSpace);
        }
        mRecycler.addItemDecoration(mItemDecor);
        mRecycler.setAdapter(builder.adapter);

        initSmartListener();
    }

    protected void initSmartListener() {
        // The scroll state is set before getList so the callbacks finish the matching animation;
        // load-more advances the page first, and a failure rolls it back.
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                currentScrollState=SCROLL_LOADMORE;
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

    private void rollbackLoadmorePage(int requestPage) {
        // Example: a failed load-more for page 3 sets currentPage back to 2, unless a refresh or
        // newer request has already changed it.
        if (currentScrollState == SCROLL_LOADMORE && currentPage == requestPage && requestPage > 0) {
            currentPage = requestPage - 1;
        }
    }

    public void getList(int page) {
        // Only the latest request stays active; the old call is cancelled even if no new one is
        // sent below.
        if (mFragmentCall != null) {
            mFragmentCall.cancel();
        }
        this.currentPage = page;
        // The page is captured for the callbacks, because currentPage may change while the request
        // is pending.
        final int requestPage = page;
        if (builder == null || builder.setMap() == null)
            return;
        HashMap<String, String> map=builder.setMap();
        // Example: page 3 gives offset 60 and limit 20.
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
                // The scroll state is read when the response arrives, telling Success whether the
                // rows replace or extend the list.
                Success(t,currentScrollState);
            }

            @Override
            public void onError(int errorCode, @NotNull String errorMessage) {
                rollbackLoadmorePage(requestPage);
                onResponseError(errorCode,errorMessage);
            }

            @Override
            public void onFail() {
                rollbackLoadmorePage(requestPage);
                onResponseFail();
            }


            @Override
            public void onOver() {
                onResponseOver();
            }
        });
    }
}
