/*
 * Shows a paged list of LiveInfo items loaded from the URL resource passed as the "resId"
 * argument. getRecyclerBuilder builds two builders with identical requests that differ only in
 * adapter, LiveHorAdapter or LiveRecyclerAdapter, and returns the one matching BaseApplication's
 * getBLittleShow flag; setInitBigSmal swaps between them later. Each request sends sort_type,
 * is_rec and subject_id, plus an optional kw keyword taken from preEdStr, which setData or search
 * set. Between onAttach and onDetach the fragment listens on EventBus, removing a room's item when
 * it closes and reloading after a payment.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.LiveHorAdapter;
import com.obvanix.app.account.adapter.LiveRecyclerAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.bean.ktlin.EventBusData;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.pay.event.PaySuccessEvent;
import com.obvanix.app.account.socket.bean.RoomCloseSocket;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BackLiveFragment extends BaseRecyclerFragment<GsonObject<LiveInfo>> {

    /**
     * String resource id that serves both as the request URL in setUrl and as the key that picks
     * the empty-list message in Success; it is 0 if no arguments were given.
     */
    private int resId;
    /**
     * Search keyword; while null, no kw parameter is sent.
     */
    private String preEdStr;
    private RecyclerBuilder builderLitter;
    private RecyclerBuilder builderBig;

    /**
     * Does nothing until getRecyclerBuilder has created both builders. It clears the current item
     * decoration, points the shared builder at the layout the getBLittleShow flag selects, then
     * rebuilds the recycler and re-applies the current data via changeDatas.
     */
    public void setInitBigSmal() {
        if (null != builderLitter && null != builderBig) {
            if (BaseApplication.getInstance().getBLittleShow()) {
                removeItemDecor();
                builder = builderLitter;
            } else {
                removeItemDecor();
                builder = builderBig;
            }
            initRecycler();
            changeDatas();
        }
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        // Compact layout. setUrl and setMap read resId and preEdStr on each call rather than at
        // build time, so later keyword changes reach the next request.
        builderLitter = new RecyclerBuilder() {
            @Override
            public Type needType() {
                // The anonymous TypeToken subclass keeps the full generic type, so Gson can parse
                // the response as NetGsonBean<GsonObject<LiveInfo>>.
                return new TypeToken<NetGsonBean<GsonObject<LiveInfo>>>() {
                }.getType();
            }

            @Override
            public int setUrl() {
                return resId;
            }

            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> map = new HashMap<>();
                map.put("sort_type", "1");
                map.put("is_rec", "0");
                map.put("subject_id", BaseApplication.getInstance().getSubjectId());
                // kw is sent only when a keyword is set; an empty string is not null, so it is
                // still sent as kw="".
                if (preEdStr != null) {
                    map.put("kw", preEdStr);
                }
                return map;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return new LiveHorAdapter(getActivity());
            }

            @Override
            public int setDividerHeight() {
                return 1;
            }

            @Override
            protected boolean setFirstSpace() {
                return false;
            }

            @Override
            public boolean setFixedSize() {
                return true;
            }

            @Override
            public int setNullBg() {
                return R.drawable.empty_live_icon;
            }
        }.builder();
        // Large layout with the same request settings as the compact builder; only the adapter
        // differs.
        builderBig = new RecyclerBuilder() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<GsonObject<LiveInfo>>>() {
                }.getType();
            }

            @Override
            public int setUrl() {
                return resId;
            }

            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> map = new HashMap<>();
                map.put("sort_type", "1");
                map.put("is_rec", "0");
                map.put("subject_id", BaseApplication.getInstance().getSubjectId());
                if (preEdStr != null) {
                    map.put("kw", preEdStr);
                }
                return map;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return new LiveRecyclerAdapter(getActivity());
            }

            @Override
            public int setDividerHeight() {
                return 1;
            }

            @Override
            protected boolean setFirstSpace() {
                return false;
            }

            @Override
            public boolean setFixedSize() {
                return true;
            }

            @Override
            public int setNullBg() {
                return R.drawable.empty_live_icon;
            }
        }.builder();

        // The initial choice follows the same flag that setInitBigSmal checks later.
        if (BaseApplication.getInstance().getBLittleShow()) {
            return builderLitter;
        } else {
            return builderBig;
        }
    }


    @Override
    public void onResponseOver() {
        // Skips finishing the refresh and load-more indicators once the fragment is no longer
        // added.
        if (isAdded()) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    protected void initData() {
    }


    @Override
    protected void Success(GsonObject<LiveInfo> response, int page) {
        // Posts an EventBusData under code 1675265 that says whether this page's list is empty,
        // before the page goes to the base class.
        EventBus.getDefault().post(new EventBusData(1675265, response.list.isEmpty(), ""));
        // The empty-state text depends on resId: the video-list URL shows the no-replay-courses
        // message, and any other URL shows the no-booked-courses message.
        onResponseSuccess(response, resId == R.string.url_getvideolist ? "暂无回看课程" : "暂无预约课程");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // resId stays 0 when the fragment is created without arguments; newInstance always
            // supplies it.
            resId = getArguments().getInt("resId");
        }
    }

    /**
     * Stores resId in the arguments Bundle, so it survives fragment recreation and onCreate reads
     * it back.
     */
    public static BackLiveFragment newInstance(int resId) {
        BackLiveFragment fragment = new BackLiveFragment();
        Bundle args = new Bundle();
        args.putInt("resId", resId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration is paired with the unregister in onDetach, so the subscriber methods below
        // run only while the fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoomCloseSocket bean) {
        // Removes the item only when the closed room has an id; removal goes through the base
        // remove with a LiveInfo that carries just that id.
        if (bean.room_info.room_id != null) {
            deleteItem(bean.room_info.room_id);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaySuccessEvent bean) {
        // Reloads the list after a payment, but only while the fragment is attached.
        if (isAdded()) {
            loading();
        }
    }

    public void deleteItem(String room_id) {
        remove(new LiveInfo(room_id));
    }

    /**
     * Sets the keyword without loading; it takes effect on the next request.
     */
    public void setData(String searchEt) {
        this.preEdStr = searchEt;
    }

    /**
     * Sets the keyword and reloads at once if the fragment is attached; otherwise the keyword
     * waits for the next load.
     */
    public void search(String searchEt){
        this.preEdStr = searchEt;
        if (isAdded()) {
            loading();
        }
    }

    /**
     * Puts the empty view into its loading state with the message "fetching data".
     */
    public void showEmptyLoading() {
        mEmptyView.showLoading("正在获取数据");
    }

}
