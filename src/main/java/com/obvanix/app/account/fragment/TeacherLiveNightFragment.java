/*
 * Lists a teacher's live sessions and then recorded videos in one pull-to-refresh list, with
 * loading, empty and network-error states. Requests go through getList, which picks getLiveCall or
 * getBackCall from bShowLive; when the live endpoint returns a short page, its callback switches
 * bShowLive off and chains straight into the video endpoint, so listLiveInfo accumulates live
 * items followed by videos. Every response ends in onResponseSuccess, onResponseError or
 * onResponseFail, and then onResponseOver, which closes whichever indicator currentScrollState
 * names. Views must be bound in onCreateView before onActivityCreated runs initData, because
 * initRecycler touches mRecycler and refreshLayout.
 */
package com.obvanix.app.account.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.LiveHorAdapter;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.pay.event.PaySuccessEvent;
import com.obvanix.app.account.socket.bean.RoomCloseSocket;
import com.obvanix.app.account.view.LinearLayoutManagerWrapper;
import com.obvanix.app.account.view.LoadingEmptyNightView;
import com.google.gson.reflect.TypeToken;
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

public class TeacherLiveNightFragment extends AppBaseFragment {

    /**
     * Values for currentScrollState; onResponseOver reads them to decide whether to finish the
     * refresh header or the load-more footer.
     */
    public static final int SCROLL_REFRESH = 0;
    public static final int SCROLL_LOADMORE = 1;

    @BindView(R.id.recycler)
    public RecyclerView mRecycler;
    @BindView(R.id.refreshLayout)
    public BetterRefreshLayout refreshLayout;
    @BindView(R.id.ll_headLayout)
    LinearLayout mHeadLayout;
    @BindView(R.id.loading)
    LoadingEmptyNightView mEmptyLoading;
    protected LiveHorAdapter liveAdapter;
    /**
     * Zero-based page of the endpoint currently being paged; it restarts at 0 when paging switches
     * from live to videos.
     */
    protected int currentPage = 0;
    /**
     * True while live items are being paged, false once the video list has taken over; it is reset
     * to true on every full reload.
     */
    protected boolean bShowLive = true;
    /**
     * Holds live items and then videos in one list; the adapter is always redrawn from this list,
     * not from the last page.
     */
    protected ArrayList<LiveInfo> listLiveInfo;
    private int currentScrollState;
    private RecyclerView.ItemDecoration mItemDecor;
    public Activity mActivity;
    protected Call mHeadCall;

    protected String userId;
    public String umeng;
    /**
     * Vertical offset set from outside through initPaddingTop; scrollToView uses it when the final
     * list is empty.
     */
    protected int paddingTop;
    /**
     * Gate for scrollToView; it is true only while an empty result has scrolled the root view
     * down.
     */
    protected boolean isNull;
    protected View mainView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.layout_recyclernight, container, false);
        unBind = ButterKnife.bind(this, mainView);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initLoading();
    }

    /**
     * mActivity comes from onAttach, so this must run after attach; the adapter is created once
     * and reused by every later page.
     */
    public void initData() {
        liveAdapter = new LiveHorAdapter(mActivity, umeng, true);
        listLiveInfo = new ArrayList<>();
        initRecycler(liveAdapter);
    }

    protected void initLoading(){
    }

    /**
     * Full reload from live page 0 with the loading view shown; ignored when the fragment is not
     * added or the loading view is unbound.
     */
    public void loading() {
        if (isAdded() && null != mEmptyLoading) {
            currentPage = 0;
            bShowLive = true;
            mEmptyLoading.showLoading();
            getList(currentPage);
        }
    }

    /**
     * Redraws the whole accumulated list, then judges paging from this page only: fewer than 20
     * items marks load-more finished. For example, a 7-item page disables load-more, while a full
     * page of 20 leaves it enabled. The empty page uses the total list, so a short last page after
     * earlier data still hides the loading view.
     */
    public void onResponseSuccess(List list, String empty) {
        if (!isAdded()) {
            return;
        }
        liveAdapter.notifyDataSetChanged(listLiveInfo);

        if (list.size() < 20) {
            refreshLayout.setLoadmoreFinished(true);
        } else {
            refreshLayout.setLoadmoreFinished(false);
        }
        if (listLiveInfo.size() == 0) {
            mEmptyLoading.showEmptyPage(empty, R.drawable.empty_live_icon);
        } else {
            mEmptyLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the error page only when nothing has loaded yet; with items on screen the existing
     * list stays and only the indicator is closed by onResponseOver.
     */
    public void onResponseError() {
        if (!isAdded()) {
            return;
        }
        if (listLiveInfo == null || listLiveInfo.size() == 0) {
            mEmptyLoading.showEmptyPage("数据解析异常", R.drawable.empty_live_icon);
        }

    }

    public void onResponseFail() {
        if (!isAdded()) {
            return;
        }
        if (listLiveInfo == null || listLiveInfo.size() == 0) {
            if (mEmptyLoading != null) {
                mEmptyLoading.showNetErrorPage("重新加载", new LoadingEmptyNightView.CornerBtnClick() {
                    @Override
                    public void onClick() {
                        // Retrying always restarts with live items at page 0, even if the failure
                        // happened while paging videos.
                        bShowLive = true;
                        loading();
                    }
                });
            }

        }
    }

    public void onResponseOver() {
        if (!isAdded()) {
            return;
        }
        if (currentScrollState == SCROLL_REFRESH) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadmore();
        }
    }

    protected void removeItemDecor() {
        mRecycler.removeItemDecoration(mItemDecor);
    }

    /**
     * Keeps the decoration in mItemDecor so removeItemDecor can take off the same instance later.
     */
    public void initRecycler(RecyclerView.Adapter adapter) {
        mRecycler.setLayoutManager(new LinearLayoutManagerWrapper(getActivity()));
        mRecycler.setHasFixedSize(false);
        mItemDecor = new SpaceItemDecoration(0, false);
        mRecycler.addItemDecoration(mItemDecor);
        mRecycler.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                startRefresh();
            }

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The state is set before the request so onResponseOver finishes the footer rather
                // than the header.
                currentScrollState = SCROLL_LOADMORE;
                currentPage++;
                getList(currentPage);
            }
        });
    }

    /**
     * Pull-to-refresh restarts the live-then-videos sequence; it does not clear listLiveInfo
     * itself, which the live callback does when page 0 arrives.
     */
    protected void startRefresh() {
        currentScrollState = SCROLL_REFRESH;
        currentPage = 0;
        bShowLive = true;
        getList(currentPage);
    }

    /**
     * Any call still in flight is cancelled first so mFragmentCall refers only to the newest
     * request, whichever endpoint it hits.
     */
    public void getList(int page) {
        if (!isAdded() || mRecycler == null) {
            return;
        }
        if (mFragmentCall != null && !mFragmentCall.isCanceled()) {
            mFragmentCall.cancel();
        }

        currentPage = page;
        if (bShowLive) {
            mFragmentCall = getLiveCall(page);
        } else {
            mFragmentCall = getBackCall(page);
        }

    }

    /**
     * Page size is fixed at 20, so offset is page times 20: page 2 sends offset 40, limit 20.
     */
    protected Call getLiveCall(final int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(page * 20));
        map.put("limit", String.valueOf(20));
        map.put("anchor_id", userId);
        return BetterHttpService.Companion.getInstance().postGetData(R.string.url_getByAnchor_list, map, new NetListener<GsonObject<LiveInfo>>() {
            @Override
            public void onSuccess(GsonObject<LiveInfo> gsonObject) {
                // Page 0 replaces the list; later pages append to it.
                if (page == 0) {
                    listLiveInfo.clear();
                }
                listLiveInfo.addAll(gsonObject.list);
                // Fewer than a full page of live items: continue with the recorded videos
                if (gsonObject.list.size() < 20) {
                    bShowLive = false;
                    currentPage = 0;
                    mFragmentCall = getBackCall(0);
                } else {
                    onResponseSuccess(gsonObject.list, "暂无课程");
                    onResponseOver();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Steps the page back so the next load-more asks for the same page again; for
                // example, failing on page 3 leaves currentPage at 2. The equality check avoids
                // undoing a page counter that a newer request has already moved.
                if (page > 0 && currentPage == page) currentPage--;
                onResponseError();
                onResponseOver();
            }

            @Override
            public void onFail() {
                if (page > 0 && currentPage == page) currentPage--;
                onResponseFail();
                onResponseOver();
            }

            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<GsonObject<LiveInfo>>>() {
                }.getType();
            }

        });
    }

    /**
     * Video paging uses its own offsets from 0, independent of how many live pages came before; a
     * load-more after the switch requests page 1, offset 20.
     */
    protected Call getBackCall(final int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(page * 20));
        map.put("limit", String.valueOf(20));
        map.put("anchor_id", userId);
        return BetterHttpService.Companion.getInstance().postGetData(R.string.url_getvideolist, map, new NetListener<GsonObject<LiveInfo>>() {
            @Override
            public void onSuccess(GsonObject<LiveInfo> gsonObject) {
                // Never clears the list, because page 0 of videos is appended after the live
                // items.
                listLiveInfo.addAll(gsonObject.list);
                onResponseSuccess(gsonObject.list, "暂无课程");

                // An empty final list with a positive paddingTop scrolls the root view down by
                // that amount. Otherwise scrollToView runs before isNull is cleared, so a view
                // that was scrolled down for an earlier empty result is scrolled back to 0.
                if (listLiveInfo.size() == 0 && paddingTop > 0) {
                    isNull = true;
                    scrollToView(0, paddingTop);
                } else {
                    scrollToView(0, 0);
                    isNull = false;
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (page > 0 && currentPage == page) currentPage--;
                onResponseError();
            }

            @Override
            public void onFail() {
                if (page > 0 && currentPage == page) currentPage--;
                onResponseFail();
            }

            // Unlike the live callback, the indicator is closed here from onOver rather than in
            // each branch.
            @Override
            public void onOver() {
                onResponseOver();
            }

            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<GsonObject<LiveInfo>>>() {
                }.getType();
            }
        });
    }

    /**
     * EventBus registration here is paired with unregistration in onDetach; keep them paired.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mActivity = getActivity();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
        EventBus.getDefault().unregister(this);

        if (mHeadCall != null && !mHeadCall.isCanceled()) {
            mHeadCall.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoomCloseSocket event) {

    }

    /**
     * Re-renders the current items without fetching, and only while the fragment is visible.
     */
    public void refresh() {
        if (liveAdapter != null && isVisible()) {
            liveAdapter.notifyDataSetChanged();
        }
    }

    /**
     * True when at least one item has is_finish other than 1; an empty list returns false.
     */
    public boolean isLiveData() {
        boolean b = false;
        for (LiveInfo info : listLiveInfo) {
            if (info.is_finish != 1) {
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * Setting the id reloads at once if the fragment is added; otherwise the id is just stored for
     * a later load.
     */
    public void setuserId(String user_id) {
        this.userId = user_id;
        if (isAdded()) {
            loading();
        }
    }

    public void scrollToView(int x, int y) {
        if (isNull) {
            mainView.scrollTo(x, y);
        }
    }

    public void initPaddingTop(int y) {
        paddingTop = y;
    }

    /**
     * A payment success reloads from the live list at page 0 with the refresh state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaySuccessEvent event) {
        if (isAdded()) {
            startRefresh();
        }
    }

}
