/*
 * Lists the users who contributed to a target user, with a header that shows the total received.
 * The base fragment drives loading through the RecyclerBuilder from getRecyclerBuilder, which
 * supplies the response type, endpoint, request parameters and an adapter carrying the header.
 * Success then fills the header and hands the data back to the base. The target id comes from the
 * arguments or from refresh. A theme change event rebuilds the header, builder and adapter, then
 * reloads.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.ContributionRecyclerAdapter;
import com.obvanix.app.account.base.BaseRecyclerColorFragment;
import com.obvanix.app.account.bean.ContributionBean;
import com.obvanix.app.account.bean.ContributionUser;
import com.obvanix.app.account.event.EventThemeChange;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.LinearLayoutManagerWrapper;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomContributeFragment extends BaseRecyclerColorFragment<ContributionBean<ContributionUser>> {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Holds the target user id, from the arguments when given (ARG_PARAM2), else set through refresh.
     */
    private String mParam1;
    private String umeng;
    private View headView;
    private TextView mTvTotalNumber;

    public static RoomContributeFragment newInstance(String umeng) {
        RoomContributeFragment fragment = new RoomContributeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, umeng);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds on the single-argument factory and adds the id to the same arguments bundle, which
     * onCreate reads back.
     */
    public static RoomContributeFragment newInstance(String id, String umeng) {
        RoomContributeFragment fragment = newInstance(umeng);
        fragment.getArguments().putString(ARG_PARAM2, id);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            umeng = getArguments().getString(ARG_PARAM1);
            mParam1 = getArguments().getString(ARG_PARAM2);
        }
    }

    public void refresh(String id) {
        if (BaseUtil.isDestroyed(getActivity())) {
            return;
        }
        mParam1 = id;
        // Reloads from page 0 with the new id.
        getList(0);
    }

    @Override
    protected void initData() {
        // Inflated without a parent; its size is set later in setAdapter. Each call replaces the
        // previous header with a new one.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.view_room_contributtion_head, null);
        mTvTotalNumber = headView.findViewById(R.id.tv_contribution_number);
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<ContributionBean<ContributionUser>>>() {
                }.getType();
            }

            @Override
            public int setUrl() {
                return R.string.url_getamount_anchor;
            }

            @Override
            public HashMap<String, String> setMap() {
                if (TextUtils.isEmpty(mParam1)) {
                    // With no target id the builder gets null instead of a map holding an empty
                    // id.
                    return null;
                }
                HashMap<String, String> vars = new HashMap<>();
                vars.put("target_user_id", mParam1);
                return vars;
            }



            @Override
            public int setNullBg() {
                return R.drawable.empty_comment_icon;
            }

            @Override
            protected boolean setFirstSpace() {
                return false;
            }

            @Override
            public int setDividerHeight() {
                return 0;
            }

            @Override
            public boolean setFixedSize() {
                return false;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                ContributionRecyclerAdapter adapter = new ContributionRecyclerAdapter(getActivity(), umeng, true);
                // Header height scales with screen width: width minus 50 dp, times 165/1008, plus
                // 16 dp. On a 1080 px screen where 50 dp is 150 px and 16 dp is 48 px, (1080 -
                // 150) * 165 / 1008 = 152 in integer arithmetic, so the header is 200 px.
                // Multiplying before dividing keeps the integer result from collapsing to zero.
                int headHeight = ((BaseUtil.getScreenWidth(mActivity) - BaseUtil.dip2px(50)) * 165 / 1008) + BaseUtil.dip2px(16);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headHeight);
                headView.setLayoutParams(param);
                adapter.addHeaderView(headView);
                return adapter;
            }


        }.builder();
    }

    @Override
    protected void Success(ContributionBean<ContributionUser> data, int page) {
        // Puts the total into HTML in a larger, coloured font, which Html.fromHtml turns into
        // styled text.
        String m = "收到钻石<big><font color='#FE7D2F'>" + data.total + "</font></big>";
        mTvTotalNumber.setText(Html.fromHtml(m));
        // Passes the data on to the base fragment, together with the text to use when no one has
        // contributed yet.
        onResponseSuccess(data, "还没有粉丝贡献过哦，加油！");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventThemeChange event) {
        // Skips the rebuild when the fragment is not added to an activity.
        if (this.isAdded()) {
            onStyleRefresh();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    private void onStyleRefresh() {
        // initData must come first. setAdapter attaches headView, so a fresh header has to exist
        // before the builder is made, and Success then writes to the new header's text view.
        initData();
        builder = getRecyclerBuilder();
        // Starts with an empty list, a new layout manager and a new adapter, so nothing from the
        // previous style is kept before loading() is called.
        listLiveInfo = new ArrayList<>();
        mRecycler.setLayoutManager(new LinearLayoutManagerWrapper(getActivity()));
        mRecycler.setHasFixedSize(builder.fixedSize);
        mRecycler.setAdapter(builder.adapter);
        loading();
    }
}
