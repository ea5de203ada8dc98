/*
 * Shows one user's sessions in a refreshable list, fetched 20 at a time, first from the live list
 * and then from the replay list. Once the live list returns fewer than 20 items, the bShowLive
 * flag switches to the replay endpoint, starting again at page 0. Replay items are appended to the
 * same listLiveInfo. getList cancels any pending mFragmentCall before it starts a new request.
 * currentPage and currentScrollState are shared by the request callbacks, which use them to roll
 * back failed pages and to end the refresh or load-more animation. EventBus is registered in
 * onAttach and unregistered in onDetach.
 */
package com.obvanix.app.account.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.adapter.LiveHorAdapter;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.pay.event.PaySuccessEvent;
import com.obvanix.app.account.socket.bean.RoomCloseSocket;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.LinearLayoutManagerWrapper;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.google.gson.reflect.TypeToken;
import com.obvanix.app.account.R;
import com.scwang.smartrefresh.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.BetterRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public class TeacherLiveFragment extends AppBaseFragment{

    /**
     * Holds SCROLL_REFRESH or SCROLL_LOADMORE, and decides whether onResponseOver ends the
     * pull-to-refresh or the load-more animation.
     */
    private int currentScrollState;
    public static final int SCROLL_REFRESH = 0;  //REFRESH
    public static final int SCROLL_LOADMORE = 1;
    @BindView(R.id.loading)
    LoadingEmptyView mEmptyLoading;
    public Activity mActivity;
    protected View mainView;
    protected LiveHorAdapter liveAdapter;
    @BindView(R.id.ll_headLayout)
    LinearLayout mHeadLayout;
    @BindView(R.id.mRecyclerView)
    public RecyclerView mRecycler;
    @BindView(R.id.refreshLayout)
    public BetterRefreshLayout refreshLayout;
    /**
     * Zero-based page index; the request offset is currentPage * 20, so page 2 asks for offset 40.
     */
    protected int currentPage = 0;
    protected ArrayList<LiveInfo> listLiveInfo; //直播列表数据
    protected String userId;
    /**
     * True means getList queries the live endpoint. It turns false after a short live page and is
     * set back to true by startRefresh and by the retry button.
     */
    protected boolean bShowLive = true;
    private SpaceItemDecoration mItemDecoration;

    /**
     * The id stored under "user_id" is read back in onCreate and sent as anchor_id on every
     * request.
     */
    public static TeacherLiveFragment newInstance(String userId) {
        TeacherLiveFragment mTeacherLiveFragment = new TeacherLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        mTeacherLiveFragment.setArguments(bundle);
        return mTeacherLiveFragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            userId = getArguments().getString("user_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.layout_recycler, container, false);
        unBind = ButterKnife.bind(this, mainView);
        setMainView(mainView);
        setPaddingTop(BaseUtil.dip2px(130.0F));
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must run before initLoading, and after onCreateView has bound mRecycler,
        // because initRecycler uses that view.
        initData();
        initLoading();
    }

    protected void initLoading(){}

    /**
     * Restarts from page 0. It does nothing when the fragment is not added or its views are not
     * bound.
     */
    public void loading() {
        if (isAdded() && mEmptyLoading != null) {
            currentPage = 0;
            mEmptyLoading.showLoading();
            getList(currentPage);
        }
    }

    /**
     * The adapter always receives the whole accumulated list, while the list argument is used only
     * for its size. For example, a page of 12 items (fewer than 20) marks load-more as finished.
     */
    public void onResponseSuccess(List list, String message) {
        if (!isAdded()) return;
        liveAdapter.notifyDataSetChanged(listLiveInfo);
        if (list.size() < 20) {
            refreshLayout.setLoadmoreFinished(true);
        } else {
            refreshLayout.setLoadmoreFinished(false);
        }
        if (listLiveInfo.size() == 0) {
            mEmptyLoading.showEmptyPage(message, R.drawable.empty_live_icon);
        } else {
            mEmptyLoading.setVisibility(View.GONE);
        }
    }

    public void onResponseError() {
        if (!isAdded()) return;
        // Items already shown stay on screen; the error page appears only when nothing has loaded.
        if (listLiveInfo == null || listLiveInfo.size() == 0) {
            mEmptyLoading.showEmptyPage("数据解析异常", R.drawable.empty_live_icon);
        }

    }

    

    public void onResponseFail() {
        if (!isAdded()) return;
        if (listLiveInfo == null || listLiveInfo.size() == 0) {
            // Retry forces the live endpoint again and reloads from page 0.
            mEmptyLoading.showNetErrorPage("重新加载", new LoadingEmptyView.CornerBtnClick() {
                @Override
                public void onClick() {
                    bShowLive = true;
                    loading();
                }
            });
        }
    }

    public void onResponseOver() {
        if (!isAdded()) return;
        if (currentScrollState == SCROLL_REFRESH) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadmore();
        }
    }

    /**
     * mActivity comes from onAttach. The list is created empty here before the first load.
     */
    public void initData() {
        liveAdapter = new LiveHorAdapter(mActivity);
        listLiveInfo = new ArrayList<>();
        initRecycler(liveAdapter);
        loading();
    }

    /**
     * Valid only after initRecycler has created mItemDecoration.
     */
    protected void removeItemDecor() {
        mRecycler.removeItemDecoration(mItemDecoration);
    }

    public void initRecycler(RecyclerView.Adapter adapter) {
        mRecycler.setLayoutManager(new LinearLayoutManagerWrapper(getActivity()));
        mRecycler.setHasFixedSize(false);
        mItemDecoration = new SpaceItemDecoration(0, false);
        mRecycler.addItemDecoration(mItemDecoration);
        mRecycler.setAdapter(adapter);
        // 下拉刷新 上拉加载更多设置
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is increased before the request. The error callbacks decrease it again,
                // so the next load-more asks for the same page.
                currentScrollState = SCROLL_LOADMORE;
                currentPage++;
                getList(currentPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                startRefresh();
            }
        });
    }

    protected void startRefresh() {
        currentScrollState = SCROLL_REFRESH;
        currentPage = 0;
        bShowLive = true;
        getList(currentPage);
    }

    /**
     * Writing the parameter into the field lets callbacks tell whether their page is still the
     * current one.
     */
    public void getList(final int currentPage) {
        if (isAdded() && mRecycler != null) {
            if (mFragmentCall != null && !mFragmentCall.isCanceled()) {
                mFragmentCall.cancel();
            }
            this.currentPage = currentPage;
            if (bShowLive) {
                mFragmentCall = getLiveCall(currentPage);
            } else {
                mFragmentCall = getBackCall(currentPage);
            }
        }
    }

    /**
     * Only a page-0 success clears the list, so a refresh replaces its contents while load-more
     * appends.
     */
    protected Call getLiveCall(final int currentPage) {
        HashMap map = new HashMap<String, String>();
        map.put("offset", String.valueOf(currentPage * 20));
        map.put("limit", String.valueOf(20));
        map.put("anchor_id", userId);
        return BetterHttpService.Companion.getInstance().postGetData(R.string.url_getByAnchor_list, map, new NetListener<GsonObject<LiveInfo>>() {

            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<GsonObject<LiveInfo>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(final GsonObject<LiveInfo> o) {
                if (currentPage == 0) {
                    listLiveInfo.clear();
                }
                listLiveInfo.addAll(o.list);
                // For example, if the live list returns 7 items on page 0, those 7 stay in the
                // list and the replay list is requested from page 0, with its items added after
                // them. The replay callbacks then end the animation and update the load-more
                // state.
                if (o.list.size() < 20) {
                    bShowLive = false;
                    TeacherLiveFragment.this.currentPage = 0;
                    mFragmentCall = getBackCall(0);
                } else {
                    onResponseSuccess(o.list, "暂无课程");
                    onResponseOver();
                }
                // This runs before the replay request returns, so it reflects only the live items
                // loaded so far.
                isNullView(listLiveInfo == null || listLiveInfo.size() == 0);
            }

            @Override
            public void onError(int code, String message) {
                // The rollback happens only if no newer page has been requested since. For
                // example, if page 3 fails while currentPage is still 3, currentPage becomes 2.
                if (currentPage > 0 && TeacherLiveFragment.this.currentPage == currentPage) TeacherLiveFragment.this.currentPage--;
                onResponseError();
                onResponseOver();
            }

            @Override
            public void onFail() {
                if (currentPage > 0 && TeacherLiveFragment.this.currentPage == currentPage) TeacherLiveFragment.this.currentPage--;
                onResponseFail();
                onResponseOver();
            }
        });


    }


    /**
     * Only appends; clearing is left to the page-0 live request, which runs again after a refresh.
     * Unlike the live call, it ends the animations in onOver rather than in each callback.
     */
    protected Call getBackCall(final int page) {

        HashMap map = new HashMap<String, String>();
        map.put("offset", String.valueOf(page * 20));
        map.put("limit", String.valueOf(20));
        map.put("anchor_id", userId);
        return BetterHttpService.Companion.getInstance().postGetData(R.string.url_getvideolist, map, new NetListener<GsonObject<LiveInfo>>() {

            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<GsonObject<LiveInfo>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(GsonObject<LiveInfo> o) {
                // 背播
                listLiveInfo.addAll(o.list);
                onResponseSuccess(o.list, "暂无课程");
                isNullView(listLiveInfo == null || listLiveInfo.size() == 0);
            }

            @Override
            public void onError(int code, String message) {
                // Here currentPage is the field, since the parameter is named page.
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


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        // Must stay paired with the unregister call in onDetach; EventBus rejects registering the
        // same subscriber twice.
        EventBus.getDefault().register(this);
    }

    protected Call mHeadCall;

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
        EventBus.getDefault().unregister(this);
        // Cancelled only if a call was assigned and is still pending.
        if (mHeadCall != null && !mHeadCall.isCanceled()) {
            mHeadCall.cancel();
        }
    }

    public void refresh() {
        // Redraws only when the adapter exists and the fragment is visible.
        if ((liveAdapter != null) && isVisible()) {
            liveAdapter.notifyDataSetChanged();
        }
    }

    // true when at least one item is not finished
    public boolean isLiveData() {
        // Returns false for an empty list. It needs initData to have created listLiveInfo.
        for (LiveInfo liveInfo : listLiveInfo) {
            if (liveInfo.is_finish != 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * A payment success reloads the list from page 0 on the main thread, and only while the
     * fragment is attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaySuccessEvent event) {
        if (isAdded()) {
            startRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoomCloseSocket event) {

    }
}
