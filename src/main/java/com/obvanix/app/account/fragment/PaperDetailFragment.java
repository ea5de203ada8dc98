/*
 * Shows the details of one paper or homework set and lets the user start it. The host pushes state
 * in through startCreatePaper, paperSuccess, paperEmpty, paperFail, changeTime, changeView and
 * downView. paperSuccess caches its data in paperDetailInfo, so data that arrives before the views
 * are bound is rendered later by onActivityCreated. Rendering branches on quesType: initWorkDate
 * shows the item count and the knowledge list, and initDate shows the section totals, duration,
 * score and difficulty. Clicks post StartPaperEvent or OpenSetEvent on the default EventBus, or go
 * back.
 */
package com.obvanix.app.account.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.PaperDetailAdapter;
import com.obvanix.app.account.adapter.WorkPaperDetailAdapter;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.question.bean.PaperDetailInfo;
import com.obvanix.app.account.question.bean.SectionInfo;
import com.obvanix.app.account.event.OpenSetEvent;
import com.obvanix.app.account.event.StartPaperEvent;
import com.obvanix.app.account.paper.BasePaper;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.LinearLayoutManagerWrapper;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.scwang.smartrefresh.SpaceItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PaperDetailFragment extends AppBaseFragment {

    /**
     * Decides the right button's label and whether closed-paper mode hides it. Only the
     * two-argument constructor sets it, so after the no-arg constructor it is null and
     * onActivityCreated returns before doing any setup.
     */
    private BasePaper basePaper;
    /**
     * Set to true once paperSuccess has rendered data into the views.
     */
    boolean isUpdate;

    public PaperDetailFragment() {

    }

    /**
     * Suppressed because fragments are expected to have only a no-arg constructor, and this one
     * takes its inputs directly.
     */
    @SuppressLint("ValidFragment")
    public PaperDetailFragment(int quesType, BasePaper basePaper) {
        this.quesType = quesType;
        this.basePaper = basePaper;
    }

    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.paper_name)
    TextView paperName;
    @BindView(R.id.tv_zong_ti)
    TextView tvZongTi;
    @BindView(R.id.tv_xian_shi)
    TextView tvXianShi;
    @BindView(R.id.tv_nan_du)
    TextView tvNanDu;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_score_danwei)
    TextView tvScoreDan;
    @BindView(R.id.tv_score_title)
    TextView tvScoreTitle;
    @BindView(R.id.tv_work_alert)
    TextView tvWorkAlert;
    @BindView(R.id.recylerview)
    RecyclerView recylerview;
    @BindView(R.id.loading)
    LoadingEmptyView loading;
    private int quesType;
    PaperDetailInfo paperDetailInfo;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tvElesTime)
    TextView tvElesTime;
    @BindView(R.id.test_page_infor_time_layout)
    LinearLayout mTimeLayout;
    @BindView(R.id.test_page_infor_time_view)
    View mTimeView;
    @BindView(R.id.test_page_infor_num_layout)
    LinearLayout mNumLayout;
    @BindView(R.id.start_btn)
    Button mStartBtn;
    @BindView(R.id.tvTimeTag)
    TextView tvTimeTag;
    @BindView(R.id.base_head)
    RelativeLayout mRlHead;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_paper_detail_view, container, false);
        // Fills the @BindView fields and wires the @OnClick handler; the Unbinder is kept in the
        // inherited unBind field so the bindings can be cleared later.
        unBind = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a paper the header sizing, the loading state and the replay of cached data below
        // are all skipped.
        if (basePaper == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mRlHead.getLayoutParams();
        // -1 is MATCH_PARENT. The height is 46 dp converted to pixels plus the status bar height.
        layoutParams.width = -1;
        layoutParams.height = BaseUtil.dip2px(46) + BaseUtil.getStatusBarHeight();
        mRlHead.setLayoutParams(layoutParams);

        loading.showLoading();
        tvRight.setText(basePaper.isOpenPaper() ? "开卷刷题" : "闭卷模考");
        // In closed-paper mode the mode toggle is hidden and the time row gets a different label.
        if (basePaper.needClosePaper()) {
            tvRight.setVisibility(View.GONE);
            tvTimeTag.setText("考试时间");
        }
        // Replays any data that paperSuccess stored before the views existed. If nothing has
        // arrived yet the value is null and paperSuccess returns at once.
        paperSuccess(paperDetailInfo);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }



    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void startCreatePaper(String msg) {
        if (!isAdded()) {
            return;
        }
        loading.showLoading(msg);
    }

    /**
     * Null data is ignored, so the previously cached value stays.
     */
    public void paperSuccess(PaperDetailInfo paperDetailInfo) {

        if (paperDetailInfo == null) {
            return;
        }
        this.paperDetailInfo = paperDetailInfo;
        // While detached, or before the views are bound, a call only stores the data, and
        // onActivityCreated renders it.
        if (!isAdded() || loading == null) {
            return;
        }
        // Marks that the data has been rendered.
        isUpdate = true;
        loading.setVisibility(View.GONE);
        // question types 23 and 24 are homework papers
        if (quesType != 23 && quesType != 24) {
            initDate(paperDetailInfo);
        } else {
            initWorkDate(paperDetailInfo);
        }

    }

    /**
     * Shows the same empty page and icon as paperFail; the two differ only in the message the
     * caller passes.
     */
    public void paperEmpty(String msg) {
        if (isAdded() == false) {
            return;
        }
        loading.showEmptyPage(msg, R.drawable.empty_books_icon);
    }

    public void paperFail(String msg) {
        if (isAdded() == false) {
            return;
        }
        loading.showEmptyPage(msg, R.drawable.empty_books_icon);
    }

    /**
     * start_btn and tv_right only post events, and the host reacts to them. tv_right also switches
     * to the up-arrow drawable, which downView later reverses.
     */
    @OnClick({R.id.start_btn, R.id.tv_right, R.id.title_back_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.start_btn:
                EventBus.getDefault().post(new StartPaperEvent());
                break;
            case R.id.tv_right:
                EventBus.getDefault().post(new OpenSetEvent());
                tvRight.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.que_wite_up), null);
                break;
            case R.id.title_back_iv:
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * Reuses the score row to show the knowledge-point count and hides the time and difficulty
     * views. A null list counts as 0. For example, 12 items and no knowledge points shows "12" and
     * hides mNumLayout.
     */
    private void initWorkDate(PaperDetailInfo paperDetailInfo) {

        mTimeLayout.setVisibility(View.GONE);
        mTimeView.setVisibility(View.GONE);
        tvNanDu.setVisibility(View.GONE);
        tvWorkAlert.setVisibility(View.VISIBLE);
        mStartBtn.setText("开始做作业");
        baseTitle.setText("作业详情");
        tvScoreDan.setText("个");
        tvScoreTitle.setText("知识点");
        paperName.setText(paperDetailInfo.paperInfo.paperTitle);
        int allNum = paperDetailInfo.listItemInfos==null?0:paperDetailInfo.listItemInfos.size();
        long cnt = paperDetailInfo.knowledgeList==null?0:paperDetailInfo.knowledgeList.size();
        tvZongTi.setText(allNum + "");
        tvScore.setText("" + cnt);
        tvRight.setText(basePaper.isOpenPaper() ? "开卷刷题" : "闭卷模考");
        if (cnt < 1) {
            mNumLayout.setVisibility(View.GONE);
        } else {
            tvScore.setText("" + cnt);
        }
        tvRight.setText(basePaper.isOpenPaper() ? "开卷刷题" : "闭卷模考");

        // The list rows come from knowledgeList, not from sections.
        WorkPaperDetailAdapter adapter = new WorkPaperDetailAdapter(getContext());
        recylerview.setLayoutManager(new LinearLayoutManagerWrapper(getActivity()));
        recylerview.addItemDecoration(new SpaceItemDecoration(0, false));
        recylerview.setAdapter(adapter);
        adapter.notifyDataSetChanged(paperDetailInfo.knowledgeList);
    }

    /**
     * The question total is the sum of small_cnt over all sections, so small_cnt values of 10 and
     * 15 give 25. A duration or score below 1 hides its row.
     */
    private void initDate(PaperDetailInfo data) {
        paperName.setText(data.paperInfo.paperTitle);

        int num = initAllNum(data.paperInfo.sectionInfos);
        long time = data.paperInfo.examDuration;
        long score = data.paperInfo.paperScore;
        String level = data.paperInfo.difficulty;
        tvZongTi.setText(num + "");
        tvXianShi.setText("" + time);
        tvScore.setText("" + score);
        tvNanDu.setText("难度:" + level);
        tvRight.setText(basePaper.isOpenPaper() ? "开卷刷题" : "闭卷模考");
        tvZongTi.setText(num + "");
        if (time < 1) {
            mTimeLayout.setVisibility(View.GONE);
            mTimeView.setVisibility(View.GONE);
        } else {
            tvXianShi.setText(time + "");
        }
        if (score < 1) {
            mNumLayout.setVisibility(View.GONE);
        } else {
            tvScore.setText(score + "");
        }
        // difficulty must be non-null here, because equals is called on it. The exact string "0.0"
        // hides the difficulty label.
        if (level.equals("0.0")) {
            tvNanDu.setVisibility(View.GONE);
        } else {
            tvNanDu.setText("难度:" + level);
        }
        tvRight.setText(basePaper.isOpenPaper() ? "开卷刷题" : "闭卷模考");

        // The rows are the paper's sections, shown through PaperDetailAdapter.
        PaperDetailAdapter adapter = new PaperDetailAdapter(getContext());
        recylerview.setLayoutManager(new LinearLayoutManagerWrapper(getActivity()));
        recylerview.addItemDecoration(new SpaceItemDecoration(0, false));
        recylerview.setAdapter(adapter);
        adapter.notifyDataSetChanged(data.paperInfo.sectionInfos);
    }

    /**
     * Turns seconds into mm:ss with two-digit padding. For example, 125 gives "02:05". Minutes are
     * not capped, so 6000 gives "100:00".
     */
    private String getTime(int time) {

        String finalTime = "";
        int minute = time / 60;
        int second = time % 60;
        String minuteStr = minute + "";
        String s = second + "";

        if (minute < 10) {
            minuteStr = "0" + minuteStr;
        }

        if (second < 10) {
            s = "0" + s;
        }
        finalTime = minuteStr + ":" + s;
        return finalTime;
    }

    private int initAllNum(List<SectionInfo> sectionInfos) {
        // A null section list yields a total of 0.
        if (sectionInfos == null) {
            return 0;
        }
        int num = 0;
        for (SectionInfo sectionInfo : sectionInfos) {
            num += sectionInfo.small_cnt;
        }
        return num;
    }

    /**
     * Refreshes the button label after the paper's open or closed mode has changed. There is no
     * isAdded or null check, so call it only while the views are bound.
     */
    public void changeView() {
        tvRight.setText(basePaper.isOpenPaper() ? "开卷刷题" : "闭卷模考");
    }

    /**
     * A positive leftSec shows the countdown and the early-preview label, so 90 gives "01:30". A
     * value of zero or less hides the countdown and shows the normal start label.
     */
    public void changeTime(int leftSec) {
        if (isAdded() == false) {
            return;
        }
        // After unbind the view fields are null, so late timer ticks end here.
        if (tvElesTime == null || mStartBtn == null) {
            return;
        }
        if (leftSec > 0) {
            tvElesTime.setVisibility(View.VISIBLE);
            tvElesTime.setText("开考倒计时：" + getTime(leftSec));
            mStartBtn.setText("抢先看题");
        } else {
            tvElesTime.setVisibility(View.GONE);
            mStartBtn.setText("开始做题");
        }
    }

    /**
     * The counterpart of the up-arrow that a tv_right click sets.
     */
    public void downView() {
        tvRight.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.que_wite_down), null);
    }
}
