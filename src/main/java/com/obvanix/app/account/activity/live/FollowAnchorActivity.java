/*
 * Shows two lists of followed rooms: lvLive, fed by url_getfollowed_list, and lvRelive, fed by
 * url_getfollowedlived_list. onCreate binds the views and then runs initData, which sets up both
 * lists and starts getRefreshData. A successful first request chains into getRefreshData1, and
 * pull-to-refresh repeats the same chain. lvLive uses one of two adapters, picked by the app-wide
 * getBLittleShow flag. The mTvRight toggle flips that flag and rebuilds the list through
 * setInitBigSmal. RoomCloseSocket events remove a closed room from listLive while the screen is
 * open.
 */
package com.obvanix.app.account.activity.live;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.LiveHorAdapter;
import com.obvanix.app.account.adapter.LiveRecyclerAdapter;
import com.obvanix.app.account.adapter.MyLiveRecyclerAdapter;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.socket.bean.RoomCloseSocket;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.NoScrollLinearLayoutManager;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.BetterRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 直播
 */
public class FollowAnchorActivity extends AppBaseActivity {

    @BindView(R.id.lv_live)
    RecyclerView lvLive;
    @BindView(R.id.lv_relive)
    RecyclerView lvRelive;
    /**
     * Rows last received from the first request. It stays null until that request succeeds, and
     * deleteItem edits it in place.
     */
    private List<LiveInfo> listLive;
    private LiveRecyclerAdapter adapterLive;
    private MyLiveRecyclerAdapter adapterLived;
    @BindView(R.id.refresh_layout)
    BetterRefreshLayout refreshLayout;

    /**
     * Whichever of adapterHorLive or adapterLive is attached to lvLive at the moment. Every
     * refresh of lvLive goes through this field so it reaches the adapter on screen.
     */
    private com.scwang.smartrefresh.RecyclerAdapter recyclerAdapter1;
    private LiveHorAdapter adapterHorLive;

    @BindView(R.id.tv_follow_living)
    TextView mTvFollowLiving;
    @BindView(R.id.tv_follow_lived)
    TextView mTvFollowed;
    @BindView(R.id.empty_loading)
    LoadingEmptyView mEmptyLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: ButterKnife needs the content view to find views, and initData reads
        // the bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_anchor);
        ButterKnife.bind(this);
        initData();
    }

    public void setInitBigSmal() {
        // The flag is read from BaseApplication, so the choice is shared by the whole app and is
        // not per screen.
        recyclerAdapter1 = BaseApplication.getInstance().getBLittleShow() ? adapterHorLive : adapterLive;
        lvLive.setLayoutManager(new NoScrollLinearLayoutManager(this));
        lvLive.setHasFixedSize(true);
        while (lvLive.getItemDecorationCount() > 0) lvLive.removeItemDecorationAt(0);
        lvLive.addItemDecoration(new SpaceItemDecoration(BaseApplication.getInstance().getBLittleShow() ? 1 : BaseUtil.dip2px(10), true));
        lvLive.setAdapter(recyclerAdapter1);
        // Hands the current rows to the newly attached adapter, so the switch keeps what is
        // already loaded without a network call.
        recyclerAdapter1.notifyDataSetChanged(listLive);
    }

    private void initData() {
        // The toggle stays hidden until the first request returns a non-empty list.
        mTvRight.setVisibility(View.GONE);
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(BaseApplication.getInstance().getBLittleShow() ? R.drawable.little_live_icon : R.drawable.big_live_icon), null);
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the shared flag first, because the icon on the next line and
                // setInitBigSmal both read the new value.
                BaseApplication.getInstance().setBLittleShow(!BaseApplication.getInstance().getBLittleShow());
                mTvRight.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(BaseApplication.getInstance().getBLittleShow() ? R.drawable.little_live_icon : R.drawable.big_live_icon), null);
                setInitBigSmal();
            }
        });
        setTitle("我的订阅");
        adapterLive = new LiveRecyclerAdapter(this);
        adapterHorLive = new LiveHorAdapter(this);
        // Repeats the adapter choice made in setInitBigSmal. Here there are no decorations to
        // clear yet.
        recyclerAdapter1 = BaseApplication.getInstance().getBLittleShow() ? adapterHorLive : adapterLive;
        adapterLived = new MyLiveRecyclerAdapter(this);
        lvLive.setLayoutManager(new NoScrollLinearLayoutManager(this));
        lvLive.setHasFixedSize(true);
        lvLive.addItemDecoration(new SpaceItemDecoration(BaseApplication.getInstance().getBLittleShow() ? 1 : BaseUtil.dip2px(10), true));
        lvLive.setAdapter(recyclerAdapter1);
        lvRelive.setLayoutManager(new NoScrollLinearLayoutManager(this));
        lvRelive.setHasFixedSize(true);
        lvRelive.addItemDecoration(new SpaceItemDecoration(BaseApplication.getInstance().getBLittleShow() ? 1 : BaseUtil.dip2px(10), true));
        lvRelive.setAdapter(adapterLived);
        lvLive.setFocusable(false);
        lvRelive.setFocusable(false);

        mTvFollowLiving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty-state text closes the screen.
                finish();
            }
        });
        ArrayList<LiveInfo> listLived = new ArrayList<>();
        // Starts the second adapter with an empty list, so it has data before any request returns.
        adapterLived.notifyDataSetChanged(listLived);
        // Load-more is off. Both requests only ever fetch offset 0, so a pull reloads the first
        // page.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getRefreshData();
            }
        });
        // The loading view stays up until the first request succeeds or fails. If the user is not
        // logged in, no request is sent and it is never dismissed.
        mEmptyLoading.showLoading();
        getRefreshData();
    }

    public void getRefreshData() {
        if (!BaseApplication.getLoginStatus()) return;
        HashMap<String, String> params = new HashMap<>();
        // Fetches one page of at most 20 rows starting at offset 0. The values are sent as
        // strings.
        params.put("offset", "0");
        params.put("limit", "20");
        // The call is stored in mActivityCall. getRefreshData1 later overwrites it with its own
        // call.
        mActivityCall = BetterHttpService.Companion.getInstance().post(R.string.url_getfollowed_list, params, new NetListener<GsonObject<LiveInfo>>() {
            @NotNull
            @Override
            public Type needType() {
                // Gives the full generic wrapper type at runtime, since erasure removes
                // GsonObject<LiveInfo> from the listener's type.
                return new TypeToken<NetGsonBean<GsonObject<LiveInfo>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(GsonObject<LiveInfo> result) {
                mEmptyLoading.setVisibility(View.GONE);
                // Starts the second request before this list is shown. The refresh spinner is
                // stopped in that request's onOver, not here.
                getRefreshData1();
                listLive = result.list;
                // An empty result shows mTvFollowLiving and hides both lvLive and the mTvRight
                // toggle. A non-empty one does the reverse.
                if (!listLive.isEmpty()) {
                    recyclerAdapter1.notifyDataSetChanged(listLive);
                    mTvFollowLiving.setVisibility(View.GONE);
                    lvLive.setVisibility(View.VISIBLE);
                    mTvRight.setVisibility(View.VISIBLE);
                } else {
                    mTvFollowLiving.setVisibility(View.VISIBLE);
                    lvLive.setVisibility(View.GONE);
                    mTvRight.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail() {
                super.onFail();
                // On failure the chain stops here, so the spinner has to be finished in this
                // method. The retry button reruns the whole chain.
                refreshLayout.finishRefresh();
                mEmptyLoading.showNetErrorPage("重新加载", new LoadingEmptyView.CornerBtnClick() {
                    @Override
                    public void onClick() {
                        getRefreshData();
                    }
                });
            }

            @Override
            public void onOver() {
                super.onOver();
            }
        });
    }

    public void getRefreshData1() {
        if (!BaseApplication.getLoginStatus()) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", "0");
        params.put("limit", String.valueOf(20));
        mActivityCall = BetterHttpService.Companion.getInstance().post(R.string.url_getfollowedlived_list, params, new NetListener<GsonObject<LiveInfo>>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<GsonObject<LiveInfo>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(GsonObject<LiveInfo> result) {
                // Unlike the first request, this replaces the second adapter's rows directly
                // without keeping a copy in a field.
                adapterLived.notifyDataSetChanged(result.list);
                if (!result.list.isEmpty()) {
                    // The mTvFollowed header appears only when the second list has rows, and it is
                    // hidden on error or failure.
                    mTvFollowed.setVisibility(View.VISIBLE);
                } else {
                    mTvFollowed.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code, String msg) {
                mTvFollowed.setVisibility(View.GONE);
            }

            @Override
            public void onFail() {
                mTvFollowed.setVisibility(View.GONE);
            }

            @Override
            public void onOver() {
                // The refresh spinner ends here in every outcome of the second request, after the
                // callbacks above have run.
                refreshLayout.finishRefresh();
                super.onOver();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoomCloseSocket data) {
        if (data.room_info.room_id != null) {
            deleteItem(data.room_info.room_id);
        }
    }

    public void deleteItem(String room_id) {
        if (adapterLive != null && listLive != null && !listLive.isEmpty()) {
            // List.remove(Object) drops the first element equal to a LiveInfo built from this room
            // id, so the match depends on LiveInfo's equals. If nothing matches, the list is
            // unchanged, but the views are still refreshed.
            listLive.remove(new LiveInfo(room_id));
            // After the removal the empty state is checked again. Removing the last room shows
            // mTvFollowLiving and hides lvLive.
            if (!listLive.isEmpty()) {
                recyclerAdapter1.notifyDataSetChanged(listLive);
                mTvFollowLiving.setVisibility(View.GONE);
                lvLive.setVisibility(View.VISIBLE);
            } else {
                mTvFollowLiving.setVisibility(View.VISIBLE);
                lvLive.setVisibility(View.GONE);
            }
        }
    }
}
