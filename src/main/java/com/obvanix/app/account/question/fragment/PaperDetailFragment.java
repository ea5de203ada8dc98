/*
 * Shows a paper's details before the user starts it: title, total question count, time limit,
 * score, difficulty and a section list. When quesType is 23 or 24 it shows a homework variant
 * instead, with item and knowledge-point counts. Data enters through paperSuccess, which caches
 * the bean in paperDetailInfo, so data delivered before the views exist is drawn later when
 * onActivityCreated replays it. The host drives the loading, empty and countdown states and the
 * mode label through the public methods. The header and start clicks post OpenSetEvent or
 * StartPaperEvent on the default EventBus.
 */
package com.obvanix.app.account.question.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.paper.BasePaper;
import com.obvanix.app.account.adapter.PaperDetailAdapter;
import com.obvanix.app.account.adapter.WorkPaperDetailAdapter;
import com.obvanix.app.account.question.bean.PaperDetailInfo;
import com.obvanix.app.account.question.bean.SectionInfo;
import com.obvanix.app.account.question.event.OpenSetEvent;
import com.obvanix.app.account.question.event.StartPaperEvent;
import com.obvanix.app.account.view.LinearLayoutManagerWrapper;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.scwang.smartrefresh.SpaceItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("ValidFragment")
public class PaperDetailFragment extends AppBaseFragment {


    @BindView(R.id.base_title)
    TextView baseTitle;
    /**
     * Set to true in paperSuccess once a bean has been drawn.
     */
    boolean isUpdate;
    @BindView(R.id.loading)
    LoadingEmptyView loading;
    @BindView(R.id.paper_name)
    TextView paperName;
    @BindView(R.id.tv_zong_ti)
    TextView tvZongTi;
    @BindView(R.id.tv_xian_shi)
    TextView tvXianShi;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_nan_du)
    TextView tvNanDu;
    @BindView(R.id.test_page_infor_time_layout)
    LinearLayout mTimeLayout;
    @BindView(R.id.test_page_infor_time_view)
    View mTimeView;
    @BindView(R.id.test_page_infor_num_layout)
    LinearLayout mNumLayout;
    @BindView(R.id.start_btn)
    Button mStartBtn;
    @BindView(R.id.recylerview)
    RecyclerView recylerview;
    @BindView(R.id.tv_head_right)
    TextView tvRight;
    @BindView(R.id.tvElesTime)
    TextView tvElesTime;
    @BindView(R.id.tv_work_alert)
    TextView tvWorkAlert;
    @BindView(R.id.tv_score_title)
    TextView tvScoreTitle;
    @BindView(R.id.tv_score_danwei)
    TextView tvScoreDan;
    @BindView(R.id.tvTimeTag)
    TextView tvTimeTag;

    /**
     * 23 and 24 select the homework layout in paperSuccess; any other value uses the regular paper
     * layout.
     */
    private int quesType;
    private BasePaper basePaper;
    /**
     * Holds the last non-null bean received, so onActivityCreated can draw data that arrived
     * before the view existed.
     */
    PaperDetailInfo paperDetailInfo;

    public PaperDetailFragment() {
    }

    /**
     * These two values are kept only in fields, not in arguments; if the system re-creates the
     * fragment through the no-argument constructor, basePaper is null.
     */
    public PaperDetailFragment(int quesType, BasePaper basePaper) {
        this.quesType = quesType;
        this.basePaper = basePaper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paper_detail_view, container, false);
        // The binder result goes into the inherited unBind field.
        unBind = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no BasePaper (no-argument construction), the method returns before touching any
        // view, so nothing is drawn and the loading view is not shown.
        if (basePaper == null) {
            return;
        }
        loading.showLoading();
        tvRight.setText(basePaper.isOpenPaper() ? "开卷刷题" : "闭卷模考");
        // A paper that needs closed mode hides the open/closed toggle and relabels the time row as
        // 考试时间.
        if (basePaper.needClosePaper()) {
            tvRight.setVisibility(View.GONE);
            tvTimeTag.setText("考试时间");
        }
        // Replays the cached bean; if none has arrived yet it is null, paperSuccess returns at
        // once, and the loading view keeps showing.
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

    //准备中
    public void startCreatePaper(String msg) {
        // Host callbacks can arrive after detachment, when the bound views are no longer usable,
        // so each of these entry points checks isAdded first.
        if (!isAdded())
            return;
        loading.showLoading(msg);
    }

    //准备成功
    public void paperSuccess(PaperDetailInfo bean) {
        if (bean == null) {
            return;
        }
        // The bean is cached before the isAdded and view checks, so a result that arrives early is
        // kept for onActivityCreated instead of being lost.
        paperDetailInfo = bean;
        // loading == null covers a fragment that is added but whose view has not been bound yet.
        if (!isAdded() || loading == null) {
            return;
        }
        isUpdate = true;
        loading.setVisibility(View.GONE);
        // 23、24 为作业类型
        if (quesType == 23 || quesType == 24) {
            initWorkDate(bean);
        } else {
            initDate(bean);
        }
    }

    public void paperEmpty(String msg) {
        if (!isAdded())
            return;
        // paperEmpty and paperFail show the same empty page and icon; only the message differs.
        loading.showEmptyPage(msg, R.drawable.empty_books_icon);
    }

    public void paperFail(String msg) {
        if (!isAdded())
            return;
        loading.showEmptyPage(msg, R.drawable.empty_books_icon);
    }


    @OnClick({R.id.base_back, R.id.start_btn, R.id.tv_head_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.base_back:
                getActivity().onBackPressed();
                break;
            case R.id.start_btn:
                EventBus.getDefault().post(new StartPaperEvent());
                break;
            case R.id.tv_head_right:
                // The arrow turns up here; downView turns it back down.
                EventBus.getDefault().post(new OpenSetEvent());
                tvRight.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.que_wite_up), null);
                break;
        }
    }

    /**
     * Homework mode hides the time row and the difficulty, and reuses the score slot as a
     * knowledge-point count with the unit 个.
     */
    private void initWorkDate(PaperDetailInfo bean) {

        mTimeLayout.setVisibility(View.GONE);
        mTimeView.setVisibility(View.GONE);
        tvNanDu.setVisibility(View.GONE);
        tvWorkAlert.setVisibility(View.VISIBLE);
        mStartBtn.setText("开始做作业");
        baseTitle.setText("作业详情");
        tvScoreDan.setText("个");
        tvScoreTitle.setText("知识点");

        paperName.setText(bean.paperInfo.paperTitle);
        // A null list counts as 0. For example, 12 list items and 3 knowledge points show "12" and
        // "3".
        long zongti = bean.listItemInfos == null ? 0 : bean.listItemInfos.size();
        long todaytishu = bean.knowledgeList != null ? bean.knowledgeList.size() : 0;

        tvZongTi.setText("" + zongti);
        tvScore.setText("" + todaytishu);
        tvRight.setText(basePaper.isOpenPaper() ? "开卷刷题" : "闭卷模考");

        // With no knowledge points, the whole count row is hidden.
        if (todaytishu < 1) {
            mNumLayout.setVisibility(View.GONE);
        } else {
            tvScore.setText("" + todaytishu);
        }
        tvRight.setText(basePaper.isOpenPaper() ? "开卷刷题" : "闭卷模考");


        WorkPaperDetailAdapter adapter = new WorkPaperDetailAdapter(getContext());
        LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(getActivity());
        recylerview.setLayoutManager(layoutManager);
        recylerview.addItemDecoration(new SpaceItemDecoration(0, false));
        recylerview.setAdapter(adapter);
        adapter.notifyDataSetChanged(bean.knowledgeList);
    }


    private void initDate(PaperDetailInfo bean) {

        paperName.setText(bean.paperInfo.paperTitle);
        // The total sums small_cnt over the sections; for example, sections with 10 and 5 give 15.
        long zongti = initAllNum(bean.paperInfo.sectionInfos);
        long xianshi = bean.paperInfo.examDuration;
        long score = bean.paperInfo.paperScore;

        String difficulty = bean.paperInfo.difficulty;

        tvZongTi.setText("" + zongti);
        tvXianShi.setText("" + xianshi);
        tvScore.setText("" + score);
        tvNanDu.setText("难度:" + difficulty);
        tvRight.setText(basePaper.isOpenPaper() ? "开卷刷题" : "闭卷模考");

        tvZongTi.setText("" + zongti);
        // A duration below 1, such as 0 or a negative value, hides both the time row and its
        // separator view.
        if (xianshi < 1) {
            mTimeLayout.setVisibility(View.GONE);
            mTimeView.setVisibility(View.GONE);
        } else {
            tvXianShi.setText("" + xianshi);
        }

        // A score below 1 hides the same mNumLayout row that homework mode uses for knowledge
        // points.
        if (score < 1) {
            mNumLayout.setVisibility(View.GONE);
        } else {
            tvScore.setText("" + score);
        }

        // difficulty must be non-null here; only the exact text "0.0" hides the label, so "0"
        // would still show.
        if (difficulty.equals("0.0")) {
            tvNanDu.setVisibility(View.GONE);
        } else {
            tvNanDu.setText("难度:" + difficulty);
        }

        tvRight.setText(basePaper.isOpenPaper() ? "开卷刷题" : "闭卷模考");

        PaperDetailAdapter adapter = new PaperDetailAdapter(getContext());
        LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(getActivity());
        recylerview.setLayoutManager(layoutManager);
        recylerview.addItemDecoration(new SpaceItemDecoration(0, false));
        recylerview.setAdapter(adapter);
        adapter.notifyDataSetChanged(bean.paperInfo.sectionInfos);
    }

    /**
     * Turns seconds into mm:ss with zero padding. For example, 125 gives "02:05" and 3725 gives
     * "62:05", because minutes are not folded into hours.
     */
    private String getTime(int sumTime) {
        int min = sumTime / 60;
        int s = sumTime % 60;
        String minS, ss;
        minS = "" + min;
        ss = "" + s;
        if (min < 10) {
            minS = "0" + minS;
        }
        if (s < 10) {
            ss = "0" + ss;
        }
        return minS + ":" + ss;
    }

    /*
     * 计算总小题数
     */
    private int initAllNum(List<SectionInfo> mList) {
        int num = 0;
        if (mList == null)
            return num;

        for (SectionInfo s : mList) {
            num += s.small_cnt;
        }
        return num;
    }

    /**
     * Re-reads the mode after a toggle; this method has no isAdded guard, so call it only while
     * the view is bound.
     */
    public void changeView() {
        tvRight.setText(basePaper.isOpenPaper() ? "开卷刷题" : "闭卷模考");
    }

    /**
     * sumTime is in seconds. For example, 90 shows 开考倒计时：01:30 and 抢先看题. A value of 0 or less
     * hides the countdown and sets 开始做题, which replaces any label set by initWorkDate.
     */
    public void changeTime(int sumTime) {
        if (!isAdded()) {
            return;
        }
        // The bound views may still be null if the view has not been created yet.
        if (tvElesTime == null || mStartBtn == null) {
            return;
        }

        if (sumTime > 0) {
            tvElesTime.setVisibility(View.VISIBLE);
            tvElesTime.setText("开考倒计时：" + getTime(sumTime));
            mStartBtn.setText("抢先看题");
        } else {
            tvElesTime.setVisibility(View.GONE);
            mStartBtn.setText("开始做题");
        }
    }

    /**
     * Turns the header arrow back down after the up state set by the tv_head_right click; like
     * changeView, it needs a bound view.
     */
    public void downView() {
        tvRight.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.drawable.que_wite_down), null);
    }
}
