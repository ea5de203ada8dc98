/*
 * Shows the replay course list inside the host GenBackActivity, with an optional index strip above
 * it. refreshData pulls the list and the current room id from the host, scrolls to the matching
 * entry and rebuilds the strip. A pick in the strip plays that entry through the adapter.
 * SpeedCheckEvent posts arrive on the main thread and move both the strip and the list to a new
 * index. The fragment stays registered on the EventBus from onAttach to onDetach, so events can
 * arrive while the views are not yet bound or already released, which is why the handler checks
 * for null.
 */
package com.obvanix.app.account.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.live.GenBackActivity;
import com.obvanix.app.account.adapter.VipRetryListAdapter;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.colorUi.widget.ColorView;
import com.obvanix.app.account.event.SpeedCheckEvent;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.UmengStatistic;
import com.obvanix.app.account.view.SpeedCheckScrollView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RetryTimeTableFragment extends AppBaseFragment implements SpeedCheckScrollView.SpeedListener {

    @BindView(R.id.recycler)
    public RecyclerView mRecycler;
    @BindView(R.id.ll_headLayout)
    LinearLayout mHeadLayout;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    private VipRetryListAdapter adapter;

    /**
     * Null until refreshData copies it from the host activity. speedOnCheck and setCurrentIndex
     * index into it.
     */
    private List<LiveInfo> list;
    private String courseId;
    /**
     * Rebuilt on each refreshData call when the list has at least six entries. For shorter lists
     * it is not rebuilt and the header is hidden.
     */
    SpeedCheckScrollView speedScrollView;

    public static RetryTimeTableFragment newInstance(String courseId) {
        RetryTimeTableFragment fragment = new RetryTimeTableFragment();
        Bundle args = new Bundle();
        args.putString("Param2", courseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the key written by newInstance. The value is passed to the adapter in initData.
        courseId = getArguments().getString("Param2");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.layout_recyclernight, container, false);
        unBind = ButterKnife.bind(this, view);
        return view;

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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initData() {
        // Pull-to-refresh and load-more are both switched off, so the content only changes through
        // refreshData.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        adapter = new VipRetryListAdapter(getActivity(), courseId, "18#&&#播放器页-课表列表页-播放按钮");
        mRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecycler.setAdapter(adapter);
        // Hands the adapter the list as it stands, which is still null unless refreshData has
        // already run.
        adapter.notifyDataSetChanged(list);
    }


    public void setTopContentView(View view) {
        mHeadLayout.setVisibility(View.VISIBLE);
        // Clearing first keeps only the new view, so repeated refreshes do not stack strips.
        mHeadLayout.removeAllViews();
        mHeadLayout.addView(view);
    }


    private void initSpeedScrollView(List<LiveInfo> lives, int position) {
        // Lists shorter than six entries get no strip. For example, five lives hide the header,
        // while six build one.
        if (lives == null || lives.size() < 6) {
            mHeadLayout.setVisibility(View.GONE);
            return;
        }
        speedScrollView = new SpeedCheckScrollView(getContext(), lives, this);
        setTopContentView(speedScrollView);
        // Must follow setTopContentView, which clears the header; otherwise the divider would be
        // removed again.
        headAddLine();
        // Marks the entry that refreshData found for the current room.
        speedScrollView.checkSpeedBtn(position);
    }

    @SuppressLint("ResourceType")
    private void headAddLine() {
        // Builds a divider 0.3 dp high across the full width and appends it below the strip.
        int height = BaseUtil.dip2px(0.3f);
        ColorView bottom = new ColorView(getContext());
        bottom.setBackgroundResource(R.attr.video_linecolor);
        RelativeLayout.LayoutParams bottomparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        bottomparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottom.setLayoutParams(bottomparams);
        mHeadLayout.addView(bottom);
    }

    @Override
    public void speedOnCheck(int index) {
        HashMap<String, String> vars = new HashMap<>();
        vars.put("video_type", "livevideo");
        UmengStatistic.onEventMap("play_list_indexplay_btn", vars);
        // Relies on list having been set by refreshData. The strip index is used directly as the
        // list position.
        adapter.itemClick(list.get(index), index, "19#&&#播放器页-类电视剧索引-播放按钮");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpeedCheckEvent event) {
        // Ignores events that arrive after the host activity is destroyed.
        if (BaseUtil.isDestroyed(mActivity)) {
            return;
        }
        if (speedScrollView != null) {
            speedScrollView.checkSpeedBtn(event.index);
        }
        if (mRecycler != null) {
            setCurrentIndex(event.index);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }


    public void setCurrentIndex(int currentIndex) {
        // Guards against -1 from a failed lookup and against indices past the end. For example,
        // index 7 on a five-entry list does nothing.
        if (list != null && currentIndex != -1 && currentIndex < list.size()) {
            mRecycler.smoothScrollToPosition(currentIndex);
        }
    }

    public void refreshData() {
        if (BaseUtil.isDestroyed(mActivity)) {
            return;
        }
        if (mRecycler == null) {
            return;
        }
        // Casts the host to GenBackActivity, so any other host activity throws ClassCastException
        // here.
        list = ((GenBackActivity) mActivity).getListLiveInfos();
        int currentIndex = 0;
        if (list != null && ((GenBackActivity) mActivity).room_id != null) {
            // indexOf compares with equals, so finding the current entry depends on how LiveInfo
            // equality treats an instance built from only the room id. With no room id the index
            // stays 0, the first entry.
            currentIndex = list.indexOf(new LiveInfo(((GenBackActivity) mActivity).room_id));
        }
        if (list != null && currentIndex != -1 && currentIndex < list.size()) {
            mRecycler.smoothScrollToPosition(currentIndex);
        }
        adapter.notifyDataSetChanged(list);
        // Passes the same index on to the strip, including -1 when no entry matched.
        initSpeedScrollView(list, currentIndex);
    }

}
