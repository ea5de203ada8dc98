/*
 * Lists a course's chapters in a ListView through ChapterBasicAdapter. Recorded courses with at
 * least six chapters also get a header index strip. refreshData pulls the chapter list from the
 * host ChapterPlayActivity, scrolls to the current position and rebuilds the header. EventBus
 * events redraw the rows and keep the index strip and list on the chapter being played. A tap on
 * the strip plays the chapter through the adapter.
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
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterPlayActivity;
import com.obvanix.app.account.adapter.ChapterBasicAdapter;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.colorUi.widget.ColorView;
import com.obvanix.app.account.event.SpeedCheckEvent;
import com.obvanix.app.account.event.ThreeTreeChange;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.UmengStatistic;
import com.obvanix.app.account.view.SpeedCheckScrollView;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements SpeedListener so the index strip can report taps through speedOnCheck.
 */
public class ChapterTimeTableFragment extends AppBaseFragment implements SpeedCheckScrollView.SpeedListener {
    @BindView(R.id.ll_headLayout)
    LinearLayout mHeadLayout;
    @BindView(R.id.lv_listbasic)
    public ListView mRecycler;
    SpeedCheckScrollView speedScrollView;
    private String course_name;      //课程名称
    private ChapterBasicAdapter adapter;
    /**
     * Null until refreshData fills it from the host activity, so initData may hand the adapter a
     * null list.
     */
    private List<Chapter> list;

    private boolean isRecording;

    public ChapterTimeTableFragment() {
    }

    /**
     * Keys "Param2" and "Param3" must match the reads in onCreate.
     */
    public static ChapterTimeTableFragment newInstance(String param2, boolean isRecording) {
        ChapterTimeTableFragment fragment = new ChapterTimeTableFragment();
        Bundle args = new Bundle();
        args.putString("Param2", param2);
        args.putBoolean("Param3", isRecording);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads without a null check, so the fragment needs the arguments set by newInstance.
        course_name = getArguments().getString("Param2");
        isRecording = getArguments().getBoolean("Param3");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_listnight, container, false);
        // Keeps the unbinder in the base-class field so the bindings can be released later.
        unBind = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Redraws the rows only while hosted by ChapterPlayActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThreeTreeChange ttc) {
        if (adapter != null && mActivity instanceof ChapterPlayActivity) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Registering here and unregistering in onDetach means events can arrive before the view
     * exists, which is why the handlers check for nulls.
     */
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

    /**
     * Runs after onCreateView, so the bound ListView is available.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initData() {
        adapter = new ChapterBasicAdapter(getActivity(), course_name, 2, "18#&&#播放器页-课表列表页-播放按钮");
        adapter.setIsRecording(isRecording);
        mRecycler.setDividerHeight(0);
        mRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged(list);
    }

    /**
     * Replaces whatever the header held with the given view and makes the header visible.
     */
    public void setTopContentView(View view) {
        mHeadLayout.setVisibility(View.VISIBLE);
        mHeadLayout.removeAllViews();
        mHeadLayout.addView(view);
    }

    /**
     * Example: five chapters, a non-recorded course or a null list hide the header. Six recorded
     * chapters show the strip with currentIndex checked.
     */
    private void initSpeedScrollView(List<Chapter> list, int currentIndex) {
        if (list == null || !isRecording || list.size() < 6) {
            mHeadLayout.setVisibility(View.GONE);
            return;
        }

        speedScrollView = new SpeedCheckScrollView(getContext(), list, this);
        setTopContentView(speedScrollView);
        headAddLine();
        speedScrollView.checkSpeedBtn(currentIndex);
    }

    /**
     * Adds a 0.3 dp divider below the index strip, colored from the video_linecolor attribute.
     */
    @SuppressLint("ResourceType")
    private void headAddLine() {
        int height = BaseUtil.dip2px(0.3F);
        ColorView linebro = new ColorView(getContext());
        linebro.setBackgroundResource(R.attr.video_linecolor);
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height);
        rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        linebro.setLayoutParams(rp);
        mHeadLayout.addView(linebro);
    }

    /**
     * position indexes list, which refreshData must have filled before the strip exists.
     */
    @Override
    public void speedOnCheck(int position) {
        adapter.controlPlay(list.get(position), position, "19#&&#播放器页-类电视剧索引-播放按钮");
        HashMap<String, String> map = new HashMap<>();
        map.put("video_type", isRecording?"video":"zjk");
        UmengStatistic.onEventMap("play_list_indexplay_btn",map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpeedCheckEvent speedCheckEvent) {
        if (BaseUtil.isDestroyed(mActivity)) {
            return;
        }

        if (speedScrollView != null) {
            speedScrollView.checkSpeedBtn(speedCheckEvent.index);
        }

        if (mRecycler != null && list != null) {
            setCurrentIndex(speedCheckEvent.index);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * -1 means no current chapter. An index past the end is ignored: with 10 chapters, index 10
     * does nothing.
     */
    public void setCurrentIndex(int courseCurrentIndex) {
        if (courseCurrentIndex != -1 && courseCurrentIndex < list.size()) {
            mRecycler.smoothScrollToPosition(courseCurrentIndex);
        }
    }

    /**
     * Casts the host to ChapterPlayActivity to take its list. Unlike setCurrentIndex, this jumps
     * to the position without animation.
     */
    public void refreshData(int position) {
        if (BaseUtil.isDestroyed(mActivity))
            return;
        if (mRecycler != null) {
            list = ((ChapterPlayActivity) mActivity).getList();
            if (position != -1 && position < list.size()) {
                mRecycler.setSelection(position);
            }
            adapter.notifyDataSetChanged(list);
            initSpeedScrollView(list, position);
        }
    }
}
