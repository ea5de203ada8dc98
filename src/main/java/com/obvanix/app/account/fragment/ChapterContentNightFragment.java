/*
 * Night-themed fragment that shows a chapter list through ChapterBasicAdapter. In recording mode
 * with at least six chapters, it adds a SpeedCheckScrollView header. loadData stores the list and
 * a start index and renders them at once only if the fragment is added and visible. Otherwise
 * initData renders them when the activity is created. Selection flows both ways: a tap in the
 * header reaches speedOnCheck, which asks the adapter to play that chapter, and a SpeedCheckEvent
 * from the bus moves the header and scrolls the list.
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
import com.obvanix.app.account.adapter.ChapterBasicAdapter;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.colorUi.widget.ColorView;
import com.obvanix.app.account.event.SpeedCheckEvent;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.SpeedCheckScrollView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChapterContentNightFragment extends AppBaseFragment implements SpeedCheckScrollView.SpeedListener {
    @BindView(R.id.lv_chapter)
    public ListView mRecycler;
    @BindView(R.id.ll_headLayout)
    LinearLayout mHeadLayout;
    private ChapterBasicAdapter adapter;
    private String param1;
    private String param2;
    private List<Chapter> list;
    /**
     * Position to select on render. A value of 0 means no scroll.
     */
    private int index;
    SpeedCheckScrollView speedScrollView;
    /**
     * Only in recording mode can the header be shown.
     */
    private boolean isRecording;


    /**
     * The Bundle keys here are read back in onCreate.
     */
    public static ChapterContentNightFragment newInstance(String param1, String param2, boolean isRecording) {
        ChapterContentNightFragment fragment = new ChapterContentNightFragment();
        Bundle args = new Bundle();
        args.putString("Param1", param1);
        args.putString("Param2", param2);
        args.putBoolean("Param3", isRecording);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so the fragment must be created through
        // newInstance.
        param1 = getArguments().getString("Param1");
        param2 = getArguments().getString("Param2");
        isRecording = getArguments().getBoolean("Param3");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_listnight, container, false);
        unBind = ButterKnife.bind(this, rootView);
        return rootView;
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

    /**
     * Redraws from the adapter's current data each time the fragment becomes visible to the user.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        adapter.notifyDataSetChanged();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initData() {
        // param2 is the name shown by the adapter and is the same value that setTopName updates.
        adapter = new ChapterBasicAdapter(getActivity(), param2, 2, param1);
        adapter.setIsRecording(isRecording);
        mRecycler.setDividerHeight(0);
        mRecycler.setAdapter(adapter);
        // list is whatever loadData stored before this point, possibly null. The index and the
        // header are applied here as well.
        fillData();
    }

    /**
     * Pushes list to the adapter, selects index, and rebuilds or hides the header. A null list is
     * passed on unchanged, and the header is then hidden.
     */
    private void fillData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged(list);
        }
        if (mRecycler != null) {
            if (index != 0) {
                mRecycler.setSelection(index);
            }
        }
        initSpeedScrollView(list, index);

    }

    /**
     * Data passed in before the view exists is stored here and applied by initData.
     */
    public void loadData(List<Chapter> list, int index) {
        this.list = list;
        this.index = index;
        if (isAdded() && isVisible()) {
            fillData();
        }

    }

    /**
     * The name is stored as well, so an adapter created later is built with it.
     */
    public void setTopName(String topName) {
        this.param2 = topName;
        if (adapter != null) {
            adapter.setName(param2);
        }
    }

    public void updateList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Clears the header before adding the new view, so repeated renders do not stack headers.
     */
    public void setTopContentView(View view) {
        mHeadLayout.setVisibility(View.VISIBLE);
        mHeadLayout.removeAllViews();
        mHeadLayout.addView(view);
    }

    private void initSpeedScrollView(List<Chapter> chapterList, int index) {
        // For example, 5 chapters or a non-recording fragment hide the header, while 6 chapters in
        // recording mode show it.
        if (chapterList == null || !isRecording || chapterList.size() < 6) {
            mHeadLayout.setVisibility(View.GONE);
            return;
        }
        speedScrollView = new SpeedCheckScrollView(getContext(), chapterList, this);
        setTopContentView(speedScrollView);
        // The divider is added after the header view, so it sits below it.
        headAddLine();
        speedScrollView.checkSpeedBtn(index);
    }

    @SuppressLint("ResourceType")
    private void headAddLine() {
        // A 0.3 dp divider converted to pixels.
        int size = BaseUtil.dip2px(0.3f);
        ColorView lineView = new ColorView(getContext());
        lineView.setBackgroundResource(R.attr.video_linecolor);
        RelativeLayout.LayoutParams lineviewParm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, size);
        lineviewParm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lineView.setLayoutParams(lineviewParm);
        mHeadLayout.addView(lineView);
    }


    /**
     * selectindex indexes the same list that was given to the header.
     */
    @Override
    public void speedOnCheck(int selectindex) {
        adapter.controlPlay(list.get(selectindex), selectindex, "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpeedCheckEvent event) {
        // Ignored until the fragment is added and a header has been built.
        if (isAdded() && speedScrollView != null) {
            speedScrollView.checkSpeedBtn(event.index);
            setCurrentIndex(event.index);
        }
    }

    /**
     * The index is always stored. The list scrolls only when the index is not -1 and is below the
     * list size.
     */
    public void setCurrentIndex(int index) {
        this.index = index;
        if (index != -1 && index < list.size()) {
            mRecycler.smoothScrollToPosition(index);
        }
    }


}
