/*
 * Shows one exam question, taken from the host QuestionActivity's item list at the index passed in
 * the arguments, and keeps its controls in step with whether the paper is open. onCreate reads the
 * arguments, and onActivityCreated then runs initData before initView. initView picks the big or
 * small layout from itemSmallType, applies the text size, and hands the paper's open state to
 * changeQueView. changeQueView records the last state applied in currentPaperState, then switches
 * the check area, analysis panel and submit button. The check area receives this fragment as its
 * AnswerEndListener, so it can enable the submit button and read the answers back.
 */
package com.obvanix.app.account.question.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.QuestionActivity;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.colorUi.widget.ColorButton;
import com.obvanix.app.account.paper.BasePaper;
import com.obvanix.app.account.question.bean.ItemInfo;
import com.obvanix.app.account.constants.QuestionConstant;
import com.obvanix.app.account.listener.AnswerEndListener;
import com.obvanix.app.account.view.AnalyzeView;
import com.obvanix.app.account.question.view.BigQuestionView;
import com.obvanix.app.account.question.view.QueCheckArea;
import com.obvanix.app.account.question.view.QuestionTitleView;
import com.obvanix.app.account.util.BaseUtil;

import java.util.List;

public class QuestionFragment extends AppBaseFragment implements AnswerEndListener {
    @BindView(R.id.fragment_question_layout_big)
    BigQuestionView bigView;
    @BindView(R.id.fragment_question_relative_main)
    RelativeLayout mRlMain;
    @BindView(R.id.fragment_question_relative_data)
    RelativeLayout mRlSmall;
    @BindView(R.id.fragment_question_scrollView_data)
    ScrollView mScrollViewData;
    @BindView(R.id.fragment_question_tv_data)
    TextView mTvDataContent;
    @BindView(R.id.fragment_question_tv_zhuguan_content)
    TextView mTvZhuAlert;
    @BindView(R.id.fragment_question_btn_move)
    ImageView mBtnMove;
    @BindView(R.id.fragment_question_layout_check)
    QueCheckArea mLlCheck;
    @BindView(R.id.fragment_question_layout)
    LinearLayout mLlContent;
    @BindView(R.id.fragment_question_scrollView)
    ScrollView mScrollView;
    @BindView(R.id.fragment_question_layout_annlyze)
    AnalyzeView analyzeView;
    @BindView(R.id.fragment_question_layout_data_title)    // 数据图title
            QuestionTitleView dataTitle;
    @BindView(R.id.fragment_question_layout_title)
    QuestionTitleView questionkTitle;
    @BindView(R.id.adapter_check_btn_submit)
    ColorButton mBtnSubmit;
    /**
     * Position of this fragment's item in the host activity's listItemInfos, restored from the
     * arguments.
     */
    int index;
    ItemInfo itemInfo;
    public BasePaper basePaper;
    String scratchPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, index stays 0 and sVipClassID keeps its "0" default. If the bundle
        // lacks "classVipID", getString returns null, and that null replaces the default.
        if (getArguments() != null) {
            scratchPath = getArguments().getString("scratchPath");
            index = getArguments().getInt("index");
            sVipClassID=getArguments().getString("classVipID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_view, container, false);
        unBind = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must run first, because initView reads itemInfo and basePaper and would
        // dereference null without it.
        initData();
        initView();
    }

    // 不保存实例状态
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    /**
     * The bundle keys written here must match the ones onCreate reads back.
     */
    public static QuestionFragment newInstance(int index, String scratchPath,String classID) {
        QuestionFragment fragment = new QuestionFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putString("classVipID", classID);
        args.putString("scratchPath", scratchPath);
        fragment.setArguments(args);
        return fragment;
    }

    private void initData() {
        if (getActivity() != null) {
            // The item and the paper are both read from fields of the host activity. An index past
            // the end of the list makes List.get throw.
            itemInfo = ((QuestionActivity) getActivity()).listItemInfos.get(index);
            screenHeight = getResources().getDisplayMetrics().heightPixels;

            // These are the bounds for dragging the data handle: the handle's bottom stays at or
            // above moveHeight, and its top at or below moveTop. For example, on a 1920 px screen
            // where dip2px(200) returns 600, moveHeight is 1320.
            moveHeight = screenHeight - BaseUtil.dip2px(200);
            moveTop = BaseUtil.dip2px(30);
            basePaper = ((QuestionActivity) getActivity()).basePaper;
        }
    }

    public void initView() {
        // The bound views are null before onCreateView and after unbind, so this method does
        // nothing outside that window.
        if (mRlSmall == null || bigView == null) {
            return;
        }
        // Type 0 uses the small layout and type 1 the big one; any other value changes neither
        // layout's visibility.
        switch (itemInfo.itemSmallType) {
            case 0:
                initSmallView();
                break;
            case 1:
                initBigView();
                break;
        }
        initTextSize(QuestionConstant.SET_TEXT_SIZE);
        // For small items, this applies the open or closed state over the visibilities that
        // initAnalyze and initSubmitBtn have just set.
        changeQueView(basePaper.isOpenPaper());
    }

    private void initBigView() {
        bigView.setVisibility(View.VISIBLE);
        mRlSmall.setVisibility(View.GONE);
        bigView.updateView(itemInfo.sectionInfo);
    }

    private void initSmallView() {
        mRlSmall.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.VISIBLE);
        bigView.setVisibility(View.GONE);

        questionkTitle.minUpdateView(itemInfo);
        initCheckArea();
        initAnalyze();
        initDataView();
        initZhuView();
        initSubmitBtn();
    }

    private void initZhuView() {

        // 如果是主观题并且是已经完成的状态不显示了
        if (itemInfo.itemType == 4 && itemInfo.isAnlyze == false) {
            mTvZhuAlert.setVisibility(View.VISIBLE);
        } else {
            mTvZhuAlert.setVisibility(View.GONE);
        }

    }

    private void initDataView() {
        // An empty bgId or "0" means the item has no data panel, so both the panel and its drag
        // handle are hidden and no touch listener is set.
        if (TextUtils.isEmpty(itemInfo.bgId) || itemInfo.bgId.equals("0")) {
            mScrollViewData.setVisibility(View.GONE);
            mBtnMove.setVisibility(View.GONE);
            return;
        }
        mScrollViewData.setVisibility(View.VISIBLE);
        mBtnMove.setVisibility(View.VISIBLE);
        // ACTION_DOWN records the starting raw position and ACTION_MOVE resizes the panel.
        // Returning false leaves the event unconsumed by this listener.
        mBtnMove.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        lastX = (int) motionEvent.getRawX();
                        lastY = (int) motionEvent.getRawY();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        btnMove(v, motionEvent);
                        break;
                    }
                }
                return false;
            }
        });
        // Without bgContent the panel and handle stay visible, but the data title is not filled
        // in.
        if (itemInfo.bgContent == null) {
            return;
        }
        dataTitle.dataUpdateView(itemInfo);
    }

    /**
     * Raw screen coordinates of the previous touch event. Only lastY feeds the drag, so movement
     * is vertical.
     */
    int lastX, lastY;
    int screenHeight, moveHeight, moveTop;

    /**
     * 按钮拖动方法
     */
    private void btnMove(View v, MotionEvent motionEvent) {
        // Worked example: with moveTop 90, moveHeight 1320, a 60 px handle at top 100 and a 30 px
        // drag up, t becomes 70. That is below moveTop, so t is set to 90 and b to 150.
        int dy = (int) motionEvent.getRawY() - lastY;
        int l = v.getLeft();
        int r = v.getRight();
        int t = v.getTop() + dy;
        int b = v.getBottom() + dy;
        if (t < moveTop) {
            t = moveTop;
            b = moveTop + v.getHeight();
        }

        if (b > moveHeight) {
            b = moveHeight;
            t = moveHeight - v.getHeight();
        }
        v.layout(l, t, r, b);

        // The data panel's height follows the handle's bottom edge. The cast assumes the panel
        // sits inside a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mScrollViewData.getLayoutParams();
        params.height = b;
        mScrollViewData.setLayoutParams(params);

        // Storing the latest position makes each move step relative to the previous event, not to
        // the first touch.
        lastX = (int) motionEvent.getRawX();
        lastY = (int) motionEvent.getRawY();
    }

    private void initCheckArea() {
        // With no options, the check area is left without data and is never given this fragment as
        // its listener.
        if (itemInfo.optionInfos == null || itemInfo.optionInfos.size() == 0) {
            return;
        }
        mLlCheck.updateView(itemInfo, this, basePaper);
    }

    private void changeCheckArea(boolean isOpen) {
        if (mLlCheck == null) {
            return;
        }
        mLlCheck.changeCheckArea(isOpen);
    }

    private void changeAnalye(boolean isOpen) {
        // When the paper is open but the item has no analysis yet, the panel's visibility is left
        // as it was.
        if (!isOpen) {
            hintAnalyzeView();
        } else if (itemInfo.isAnlyze) {
            analyzeView.setVisibility(View.VISIBLE);
            analyzeView.initData(itemInfo, sVipClassID);
        }
    }

    private void changeSubmitBtn(boolean isOpen) {
        if (isOpen) {
            initSubmitBtn();
        } else {
            mBtnSubmit.setVisibility(View.GONE);
        }
    }

    /**
     * Class id passed to the analysis panel; it stays "0" unless the arguments supply another
     * value.
     */
    private String sVipClassID="0";
    private void initAnalyze() {
        // The analysis is shown only when the paper is open and the item is already marked as
        // analysed.
        if (basePaper.isOpenPaper()) {
            analyzeView.setVisibility(itemInfo.isAnlyze ? View.VISIBLE : View.GONE);
            if (itemInfo.isAnlyze) {
                analyzeView.initData(itemInfo,sVipClassID);
            }
        } else {
            analyzeView.setVisibility(View.GONE);
        }

    }

    public ItemInfo getItemInfo() {
        return itemInfo;
    }

    /**
     * This marks the item as analysed, then shows the panel with answerEndData applied and hides
     * the submit button. It returns early once the activity is destroyed.
     */
    public void updatAnalyzeView() {
        if (BaseUtil.isDestroyed(getActivity())) {
            return;
        }
        if (itemInfo != null) {
            itemInfo.isAnlyze = true;
        }
        mBtnSubmit.setVisibility(View.GONE);
        analyzeView.setVisibility(View.VISIBLE);
        analyzeView.initData(itemInfo,sVipClassID);
        analyzeView.answerEndData();
    }

    public void hintAnalyzeView() {
        analyzeView.setVisibility(View.GONE);
    }

    @Override
    public List<String> getAnswers() {
        return itemInfo.answers;
    }

    public boolean isSameInfo(String itemID) {
        // Returns false while no item is loaded.
        boolean b = itemInfo != null && itemInfo.itemId.equals(itemID);
        return b;
    }

    /**
     * The checks run in order: a closed paper hides the button, then an answered or analysed item
     * hides it, then isAnaBtn selects "view analysis" mode, and otherwise types 2 and 3 get
     * "confirm answer" mode.
     */
    private void initSubmitBtn() {
        if (!basePaper.isOpenPaper()) {
            mBtnSubmit.setVisibility(View.GONE);
            return;
        }
        mBtnSubmit.setTextColorlistResource(R.attr.theme_selector_color_que_btn);

        if(itemInfo.isOkAnswer||itemInfo.isAnlyze){
            mBtnSubmit.setVisibility(View.GONE);
            return;
        }
        if (itemInfo.isAnaBtn) {
            mBtnSubmit.setVisibility(View.VISIBLE);
            mBtnSubmit.setText("查看解析");
            mBtnSubmit.setEnabled(true);
            mBtnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type-4 items open the analysis directly; other types ask the check area to
                    // judge the selection. The button hides only when the check area is bound.
                    if (mLlCheck != null) {
                        if (itemInfo.itemType != 4) {
                            mLlCheck.isDecide();
                        }
                        else
                        {
                            updatAnalyzeView();
                        }
                        mBtnSubmit.setVisibility(View.GONE);
                    }
                }
            });
        } else if (itemInfo.itemType == 2 || itemInfo.itemType == 3) {
            mBtnSubmit.setVisibility(View.VISIBLE);
            mBtnSubmit.setText("确认答案");
            // The button starts disabled, then takes the check area's current submit state. Later
            // changes arrive through updateSubmitState.
            mBtnSubmit.setEnabled(false);
            if (mLlCheck != null) {
                mBtnSubmit.setEnabled(mLlCheck.isSubmitState());
            }
            mBtnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLlCheck != null) {
                        mLlCheck.isAnswerEnd();
                        mBtnSubmit.setVisibility(View.GONE);
                    }

                }
            });
        } else {
            mBtnSubmit.setVisibility(View.GONE);
        }
    }


    @Override
    public void updateSubmitState(boolean isDecide) {
        mBtnSubmit.setEnabled(isDecide);
    }

    /**
     * Progress 1, 2 and 3 map to scales 1.0, 1.2 and 1.4, and any other value falls back to 1.0.
     * For example, progress 2 makes the alert text 15 × 1.2 = 18 sp.
     */
    public void initTextSize(int progress) {
        if (mRlMain == null) {
            return;
        }
        float size = 1.0f;
        switch (progress) {
            case 1:
                size = 1.0f;
                break;
            case 2:
                size = 1.2f;
                break;
            case 3:
                size = 1.4f;
                break;
        }
        setMyTextSize(size);
    }

    private void setMyTextSize(float size) {
        dataTitle.setmTvTitleSize(size);
        questionkTitle.setmTvTitleSize(size);
        bigView.setmTvTitleSize(size);
        if (mLlCheck != null) {
            mLlCheck.setmTvTitleSize(size);
        }
        mTvZhuAlert.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f * size);
        analyzeView.setmTvTitleSize(size);
    }

    /**
     * 0 means no state has been applied yet, 1 means open and 2 means closed.
     */
    int currentPaperState;

    public void updatePaperState(boolean isOpen) {
        changeQueView(isOpen);
    }

    private boolean isSameView(boolean isOpen) {
        // Nothing counts as the same before the first apply. After an open state (1), isOpen true
        // returns true and isOpen false returns false.
        if (currentPaperState == 0) {
            return false;
        }
        if (isOpen) {
            return currentPaperState == 1;
        } else {
            return currentPaperState == 2;
        }
    }

    public void changeQueView(boolean isOpen) {
        if (mRlMain == null) {
            return;
        }
        // Big items have no check area or submit button to switch. Repeating the state already
        // applied is skipped, so each change is applied once.
        if (itemInfo.itemSmallType == 1 || isSameView(isOpen)) {
            return;
        }
        currentPaperState = isOpen ? 1 : 2;
        changeCheckArea(isOpen);
        changeAnalye(isOpen);
        changeSubmitBtn(isOpen);
    }

}
