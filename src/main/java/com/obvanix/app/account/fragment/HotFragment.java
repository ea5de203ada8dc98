/*
 * Shows hot live courses followed by finished courses in one paged RecyclerView, under a header
 * that previews up to three followed teachers. Paging goes through getList: while bShowLive is
 * true it loads the live list, and a live page shorter than 20 items sets bShowLive to false and
 * chains straight into page 0 of the finished list, whose items are appended to the same
 * listLiveInfo. currentPage, bShowLive and listLiveInfo are shared by the refresh listener, both
 * request callbacks and the EventBus handlers. Setup must run initData before initLoading, because
 * initLoading starts the first load, which needs the adapters and the list.
 */
package com.obvanix.app.account.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.adapter.LiveHorAdapter;
import com.obvanix.app.account.adapter.LiveRecyclerAdapter;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.HotLiveEvent;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.bean.TeacherBean;
import com.obvanix.app.account.bean.ktlin.RetentionTeacherBean;
import com.obvanix.app.account.event.EventRoomSubScribleChange;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.module.meiti.meiti.MeiTiPublicActivity;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.socket.bean.RoomCloseSocket;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.LinearLayoutManagerWrapper;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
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
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;

/**
 * 热门 直播列表、回播列表
 */
public class HotFragment extends AppBaseFragment {
    /**
     * Set in onAttach and cleared in onDetach; the live-list callbacks pass it to
     * BaseUtil.isDestroyed before they touch any views.
     */
    public Activity mActivity;

    @BindView(R.id.rv_recycler)
    public RecyclerView mRecycler;
    @BindView(R.id.loading)
    LoadingEmptyView mEmptyLoading;
    @BindView(R.id.ll_headLayout)
    LinearLayout mHeadLayout;
    @BindView(R.id.refreshLayout)
    BetterRefreshLayout refreshLayout;
    protected View mainView;

    protected CircleImageView ivHead1, ivHead2, ivHead3;

    /**
     * This is the adapter currently attached to mRecycler, either liveAdapter or bigAdapter,
     * chosen by BaseApplication's getBLittleShow flag.
     */
    private RecyclerAdapter betterAdapter;
    private LiveHorAdapter liveAdapter;
    private LiveRecyclerAdapter bigAdapter;
    /**
     * One backing list holds both live and finished items; the adapters receive a shallow clone of
     * it, not the list itself.
     */
    protected ArrayList<LiveInfo> listLiveInfo;
    /**
     * Zero-based page index with 20 items per page, so page 2 requests offset 40.
     */
    protected int currentPage = 0;
    /**
     * Pull-to-refresh and the retry button set this back to true; it becomes false once the live
     * list runs short.
     */
    protected boolean bShowLive = true;//是否显示正在直播的数据

    public HotFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        // onDetach undoes this registration and also cancels any pending header request.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.layout_recycler, container, false);
        unBind = ButterKnife.bind(this, mainView);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must come first, because initLoading ends by calling loading, which uses the
        // adapter and listLiveInfo that initData creates.
        initData();
        initLoading();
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

    /**
     * Reads the getBLittleShow flag again, swaps the matching adapter into the list and refills it
     * from the current data; it returns without doing anything until initData has built both
     * adapters.
     */
    public void setInitBigSmal() {
        if (liveAdapter == null || bigAdapter == null) return;
        betterAdapter = BaseApplication.getInstance().getBLittleShow() ? liveAdapter : bigAdapter;
        mRecycler.setLayoutManager(new LinearLayoutManagerWrapper(getActivity()));
        mRecycler.setHasFixedSize(true);
        mRecycler.setAdapter(betterAdapter);
        betterAdapter.notifyDataSetChanged((ArrayList<LiveInfo>) listLiveInfo.clone());
    }

    public void loading() {
        currentPage = 0;
        mEmptyLoading.showLoading();
        getList(currentPage);
    }

    /**
     * Hands the adapter a copy of the whole accumulated list. Load-more is closed only when this
     * page had fewer than 20 items and the finished list is the one being loaded, because a short
     * live page leads into the finished list instead. Whether the empty page shows depends on the
     * total list, not on this page.
     */
    public void onResponseSuccess(List response, String emptyInfo) {
        if (!isAdded()) return;

        betterAdapter.notifyDataSetChanged((ArrayList<LiveInfo>) listLiveInfo.clone());
        if (response.size() < 20 && !bShowLive) {
            refreshLayout.setLoadmoreFinished(true);
        } else {
            refreshLayout.setLoadmoreFinished(false);
        }
        if (listLiveInfo.size() == 0) {
            mEmptyLoading.showEmptyPage(emptyInfo, R.drawable.empty_live_icon);
        } else {
            mEmptyLoading.setVisibility(View.GONE);
        }
    }

    public void onResponseError() {
        // Items already loaded stay on screen; the parse-error page appears only when nothing has
        // been loaded yet.
        if (listLiveInfo == null || listLiveInfo.size() == 0) {
            mEmptyLoading.showEmptyPage("数据解析异常", R.drawable.empty_live_icon);
        }
    }

    public void onResponseFail() {
        if (listLiveInfo == null || listLiveInfo.size() == 0) {
            mEmptyLoading.showNetErrorPage("重新加载", new LoadingEmptyView.CornerBtnClick() {
                @Override
                public void onClick() {
                    // The retry button starts again from the live list at page 0.
                    bShowLive = true;
                    loading();
                }
            });
        }
    }

    public void onResponseOver() {
        // Both spinners are stopped here; this runs after each outcome so neither keeps spinning.
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
    }

    public void initData() {

        bigAdapter = new LiveRecyclerAdapter(mActivity);
        liveAdapter = new LiveHorAdapter(mActivity);

        // Uses the same flag as setInitBigSmal, so both places pick the same adapter.
        betterAdapter = BaseApplication.getInstance().getBLittleShow() ? liveAdapter : bigAdapter;

        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.content_view));
        mRecycler.addItemDecoration(divider);
        listLiveInfo = new ArrayList<>();

        mRecycler.setLayoutManager(new LinearLayoutManagerWrapper(getActivity()));
        mRecycler.setHasFixedSize(true);
        mRecycler.setAdapter(betterAdapter);

        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts the live-then-finished sequence from page 0.
                currentPage = 0;
                bShowLive = true;
                getList(currentPage);
            }

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // If this page does not load, the error and failure callbacks roll this increment
                // back.
                currentPage++;
                getList(currentPage);
            }
        });
    }

    public void getList(int page) {
        // Calls made before the views are bound, or after the fragment has been removed, are
        // ignored.
        if (!isAdded() || mRecycler == null) return;
        // Any request still in flight is cancelled before the next one starts.
        if (mFragmentCall != null && !mFragmentCall.isCanceled()) {
            mFragmentCall.cancel();
        }
        currentPage = page;
        if (bShowLive) {
            mFragmentCall = getLiveCall(page);
        } else {
            mFragmentCall = getBackCall(page);
        }
        // Loading the first page also refreshes the followed-teacher header.
        if (page == 0) {
            focusViewHead();
        }
    }

    protected Call getLiveCall(final int page) {
        HashMap<String, String> map = new HashMap<>();
        // Asks for one 20-item page of the hot live list for the current subject; the other fixed
        // parameters are sent as they stand.
        map.put("offset", String.valueOf(page * 20));
        map.put("limit", String.valueOf(20));
        map.put("sort_type", "1");
        map.put("is_rec", "0");
        map.put("subject_id", BaseApplication.getInstance().getSubjectId());
        map.put("date_range", "1");

        return BetterHttpService.Companion.getInstance().postGetData(R.string.url_gethot_list, map, new NetListener<GsonObject<LiveInfo>>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<GsonObject<LiveInfo>>>() {}.getType();
            }

            @Nullable
            @Override
            public Activity needBindActivity() {
                return mActivity;
            }

            @Override
            public void onSuccess(GsonObject<LiveInfo> listGsonObject) {
                if (BaseUtil.isDestroyed(mActivity)) {
                    return;
                }
                // Page 0 replaces the list, and later pages are appended to it.
                if (page == 0) {
                    listLiveInfo.clear();
                }
                listLiveInfo.addAll(listGsonObject.list);
                // A short page means the live list has run out. With 7 items, for example, the
                // code switches to the finished list and requests its page 0, which appends after
                // those 7 and renders everything. The success and over steps are therefore left to
                // that follow-up call.
                if (listGsonObject.list.size() < 20) {
                    bShowLive = false;
                    currentPage = 0;
                    mFragmentCall = getBackCall(0);
                } else {
                    onResponseSuccess(listGsonObject.list, "今日无课程");
                    onResponseOver();
                }
                // Posted after every successful live page, including the one that hands over to
                // the finished list.
                EventBus.getDefault().post(new HotLiveEvent());
            }

            @Override
            public void onError(int code, @Nullable String msg) {
                if (BaseUtil.isDestroyed(mActivity)) {
                    return;
                }
                // Undoes the load-more increment: if currentPage went to 3, it drops back to 2 so
                // the next load-more asks for page 3 again. This is skipped if another request has
                // already changed currentPage.
                if (page > 0 && currentPage == page) currentPage--;
                onResponseError();
                onResponseOver();
            }

            @Override
            public void onFail() {
                if (BaseUtil.isDestroyed(mActivity)) {
                    return;
                }
                if (page > 0 && currentPage == page) currentPage--;
                onResponseFail();
                onResponseOver();
            }

        });
    }

    /**
     * Requests one 20-item page of the finished list. Its page 0 appends after any live items
     * already loaded, and it stops the spinners from onOver rather than from each outcome.
     */
    protected Call getBackCall(final int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(page * 20));
        map.put("limit", String.valueOf(20));
        map.put("subject_id", BaseApplication.getInstance().getSubjectId());
        return BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_finishlist, map, new NetListener<GsonObject<LiveInfo>>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<GsonObject<LiveInfo>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(GsonObject<LiveInfo> listGsonObject) {
                listLiveInfo.addAll(listGsonObject.list);
                onResponseSuccess(listGsonObject.list, "今日无课程");
            }

            @Override
            public void onError(int code, @Nullable String msg) {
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

    protected void initLoading() {
        // Builds the followed-teacher header once and then starts the first load. Its button sends
        // guests to the login screen and sends logged-in users to MeiTiPublicActivity with the
        // Teacher_Allow_Video tag.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_focus_anchor, null);
        ivHead1 = view.findViewById(R.id.iv_head_1);
        ivHead2 = view.findViewById(R.id.iv_head_2);
        ivHead3 = view.findViewById(R.id.iv_head_3);
        view.findViewById(R.id.tv_focus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseApplication.getLoginStatus()) {
                    LoginPageActivity.startLoginActivity(getActivity());
                    return;
                }
                Intent it = new Intent();
                it.setClass(mActivity, MeiTiPublicActivity.class);
                it.putExtra("MeitiPublicTag", "Teacher_Allow_Video");
                startActivity(it);
            }
        });
        mHeadLayout.addView(view);
        mHeadLayout.setVisibility(View.VISIBLE);
        loading();
    }

    /**
     * Stored so that onDetach can cancel a header request that has not finished.
     */
    protected Call mHeadCall;

    private void focusViewHead() {
        // Skipped for guests, and also before initLoading has looked up the head views.
        if (!BaseApplication.getLoginStatus() || ivHead1 == null) {
            return;
        }
        mHeadCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_follow_teacher_list, null, new NetListener<RetentionTeacherBean>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<RetentionTeacherBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(RetentionTeacherBean teacherInfoBean) {
                List<TeacherBean> teacherBeanList = teacherInfoBean.getList();
                if (teacherBeanList == null || teacherBeanList.size() == 0) {
                    // With no followed teachers, all three heads are hidden.
                    ivHead1.setVisibility(View.INVISIBLE);
                    ivHead2.setVisibility(View.INVISIBLE);
                    ivHead3.setVisibility(View.INVISIBLE);
                    return;
                }
                // 一个，两个，倒着填
                if (teacherBeanList.size() == 1) {
                    initHead(teacherBeanList.get(0).avatar_url, ivHead3);
                    ivHead2.setVisibility(View.INVISIBLE);
                    ivHead1.setVisibility(View.INVISIBLE);
                } else if (teacherBeanList.size() == 2) {
                    initHead(teacherBeanList.get(0).avatar_url, ivHead2);
                    initHead(teacherBeanList.get(1).avatar_url, ivHead3);
                    ivHead1.setVisibility(View.INVISIBLE);
                } else if (teacherBeanList.size() >= 3) {
                    // With more than three teachers, only the first three are shown.
                    initHead(teacherBeanList.get(0).avatar_url, ivHead1);
                    initHead(teacherBeanList.get(1).avatar_url, ivHead2);
                    initHead(teacherBeanList.get(2).avatar_url, ivHead3);
                }
            }
        });
    }

    public void initHead(String img, CircleImageView img_head) {
        // Makes the view visible again, since an earlier response may have hidden it, then loads
        // the avatar with a resize query appended to the image address and default_icon passed
        // along.
        img_head.setVisibility(View.VISIBLE);
        HttpBetter.applyShowImage(getContext(), img + "?x-oss-process=image/resize,m_mfit,h_60,w_60", R.drawable.default_icon, img_head);
    }

    // 当前正在播出 课程结束后移除直播列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoomCloseSocket msg) {
        // Events without a room id are ignored.
        if (msg.room_info.room_id != null) {
            deleteItem(msg.room_info.room_id);
        }
    }

    public void deleteItem(String liveId) {
        if (listLiveInfo != null) {
            // Removes the first element that equals a LiveInfo built from this id, so matching
            // follows LiveInfo's equals; the adapter is then refreshed with its no-argument
            // notify, without being handed a new copy.
            listLiveInfo.remove(new LiveInfo(liveId));
            betterAdapter.notifyDataSetChanged();
        }
    }


    public void refresh() {
        // Skipped while the fragment is hidden; onUserVisible calls this again when the fragment
        // is shown.
        if (betterAdapter != null && isVisible()) {
            betterAdapter.notifyDataSetChanged();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventRoomSubScribleChange event) {
        //预约
        if (event.getRoom_id() != null && listLiveInfo != null) {
            for (int i = 0; i < listLiveInfo.size(); i++) {
                LiveInfo liveInfo = listLiveInfo.get(i);
                // Updates every item with a matching room id, not only the first one found.
                if (liveInfo.room_id.equals(event.getRoom_id())) {
                    liveInfo.is_subscribe = event.is_subscribe();
                }
            }
            refresh();
        }
    }


    @Override
    public void onUserVisible() {
        super.onUserVisible();
        refresh();
    }

    public boolean isLiveData() {
        // Returns true when any loaded item has an is_finish value other than 1, and false for a
        // null or empty list.
        if (listLiveInfo != null && listLiveInfo.size() != 0) {
            for (LiveInfo liveInfo : listLiveInfo) {
                if (liveInfo.is_finish != 1) {
                    return true;
                }
            }
        }
        return false;
    }

    public void showEmptyLoading() {
        mEmptyLoading.showLoading("正在获取数据");
    }
}
