/*
 * Base view for choice questions that builds one clickable row per option and marks the answers.
 * updateView in a subclass sets checkType, itemInfo and basePaper, then calls initData. initData
 * inflates the rows into listView and keeps lists of row layouts, check buttons and text views in
 * the same order as optionInfos. In an open paper a single-choice click grades at once and a
 * multiple-choice click only updates the submit state; in a closed paper clicks only record the
 * picks. Grading compares selected option ids with answerEndListener.getAnswers, writes
 * answerState and btnState back into each OptionInfo, redraws the buttons and posts the result on
 * EventBus.
 */
package com.obvanix.app.account.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.QuestionActivity;
import com.obvanix.app.account.bean.AnswerInfo;
import com.obvanix.app.account.bean.CheckType;
import com.obvanix.app.account.question.bean.ItemInfo;
import com.obvanix.app.account.question.bean.OptionInfo;
import com.obvanix.app.account.event.AnswerEvent;
import com.obvanix.app.account.event.RemoveItemEvent;
import com.obvanix.app.account.listener.AnswerEndListener;
import com.obvanix.app.account.paper.BasePaper;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.question.view.CheckButton;
import com.obvanix.app.account.view.ImageTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseCheckArea extends LinearLayout {

    /**
     * Cast to QuestionActivity on every click, so this view only works inside that activity.
     */
    Context context;
    protected CheckType checkType;
    protected List<OptionInfo> optionInfos;
    protected ItemInfo itemInfo;
    /**
     * Container that holds one inflated row per option.
     */
    @BindView(R.id.view_base_check_area_list)
    LinearLayout listView;
    protected AnswerEndListener answerEndListener;
    public BasePaper basePaper;
    private ArrayList<RelativeLayout> listRelatives;
    private ArrayList<CheckButton> listBtns;
    private ArrayList<ImageTextView> listTextViews;
    /**
     * Handed to each CheckButton only when rows are built, so it must be set before initData.
     */
    private boolean bShare;
    /**
     * The list the current rows were built from, compared by identity rather than by content.
     */
    private List<OptionInfo> builtOptions;

    public BaseCheckArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /** The option backgrounds (none, pressed, wrong, chosen unsubmitted) of the question type. */
    public abstract int[] initCheckBg();

    public abstract int initCheckType();

    /** How many options must be chosen before the answer counts. */
    public abstract int initCheckNum();

    /** Shows item's options and sets checkType, itemInfo and basePaper, then initData. */
    public abstract void updateView(ItemInfo item, AnswerEndListener listener, BasePaper basePaper);

    private void initView() {
        // Inflating with this as root attaches the layout's views directly to this LinearLayout,
        // and ButterKnife then binds listView from them.
        View viewSelf = View.inflate(context, R.layout.view_base_check_area, this);
        ButterKnife.bind(this, viewSelf);
    }

    /**
     * Rows are built once per option list. A later call with the same list replaces only the
     * listener, and leaves the views as they are.
     */
    protected void initData(List<OptionInfo> optionInfos, AnswerEndListener answerEndListener) {
        this.optionInfos = optionInfos;
        this.answerEndListener = answerEndListener;
        // Subclasses assign the optionInfos field before calling this, so compare with the list
        // the rows were built from.
        if (builtOptions == optionInfos && listView.getChildCount() > 0) {
            return;
        }
        builtOptions = optionInfos;
        // Fresh lists keep the row indexes in step with the new options after the old rows are
        // removed.
        listRelatives = new ArrayList<>();
        listBtns = new ArrayList<>();
        listTextViews = new ArrayList<>();
        listView.removeAllViews();
        for (int i = 0; i < optionInfos.size(); i++) {
            final OptionInfo optionInfo = optionInfos.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_question_check_item, null, false);
            ImageTextView mTvContent = view.findViewById(R.id.adapter_check_tv_content);
            CheckButton mBtnCheck = view.findViewById(R.id.adapter_check_btn_check);
            RelativeLayout mLayoutCheck = view.findViewById(R.id.adapter_check_layout);
            listRelatives.add(mLayoutCheck);
            listTextViews.add(mTvContent);
            mBtnCheck.setIsShare(bShare);
            listBtns.add(mBtnCheck);

            // checkType must already be set, or the buttons keep their default background.
            initItem(optionInfo, checkType, mLayoutCheck, mBtnCheck, mTvContent);
            listView.addView(view);
        }

    }

    private void initItem(final OptionInfo optionInfo, final CheckType checkType, RelativeLayout layout, final CheckButton mBtnCheck, ImageTextView mTvContent) {
        this.checkType = checkType;
        mTvContent.setData(optionInfo.optionContain);
        if (checkType != null)
            mBtnCheck.initBgId(checkType.bgId);

        // An option flagged isAnaBtn starts unchecked instead of showing its saved state.
        if (!optionInfo.isAnaBtn) {
            mBtnCheck.btnState(optionInfo.btnState);
        } else {
            mBtnCheck.btnState(CheckButton.BTN_NO_CHECK);
        }
        mBtnCheck.setMyText(optionInfo.optionId);
        // isEnalbe reads basePaper and itemInfo, so both must be set before initData.
        layout.setEnabled(isEnalbe());
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are refused with a short toast while the activity's canAnswer is false.
                boolean canAnswer = ((QuestionActivity) context).canAnswer;
                if (!canAnswer) {
                    ToastBetter.show("考试时间未到", Toast.LENGTH_SHORT);
                    return;
                }
                if (basePaper.isOpenPaper()) {
                    if (checkType.type == 1) {// 单选
                        // A single-choice pick can't be taken back: clicking an option that isn't
                        // unchecked does nothing.
                        if (optionInfo.btnState != CheckButton.BTN_NO_CHECK)
                            return;
                        // Clearing before toggling leaves exactly the clicked option selected.
                        clearOneCheck();
                        optionInfo.isSelect = mBtnCheck.checkBtnState();
                        optionInfo.btnState = mBtnCheck.getBtnState();
                        answerEnd(true, false, true);
                    } else {// 多选
                        // Multiple choice toggles the pick without grading; only the submit button
                        // state changes.
                        optionInfo.isSelect = mBtnCheck.checkMoreBtnState();
                        optionInfo.btnState = mBtnCheck.getBtnState();
                        updateSubmitState();
                    }
                } else {// 关闭作答
                    if (checkType.type == 1) {
                        clearOneCheck();
                        optionInfo.isSelect = mBtnCheck.checkBtnState();
                        optionInfo.btnState = mBtnCheck.getBtnState();
                    } else {
                        // Changing a multiple-choice pick in a closed paper drops any earlier
                        // confirmation and analysis.
                        itemInfo.isOkAnswer = false;
                        itemInfo.isAnlyze = false;
                        optionInfo.isSelect = mBtnCheck.checkMoreBtnState();
                        optionInfo.btnState = mBtnCheck.getBtnState();
                    }
                    // The last argument is true only for single choice and ends up as the posted
                    // isCloseJump flag.
                    answerCloseEnd(true, checkType.type == 1 ? true : false);
                }

            }
        });

    }

    /**
     * Rows are always clickable in a closed paper; in an open paper only while isNoClick is false
     * and the answer is not confirmed.
     */
    private boolean isEnalbe() {
        //        根据(用户作答  or  关闭作答)以及是否确定答案  来觉得点击
        if (basePaper.isOpenPaper()) {
            if (itemInfo.isNoClick) {
                return false;
            } else {
                //                确定答案后不能再次选择
                return itemInfo.isOkAnswer ? false : true;
            }
        } else {
            return true;
        }
    }

    // 清除单选上次的选择
    private void clearOneCheck() {
        for (OptionInfo optionInfo : optionInfos) {
            // listBtns shares the order of optionInfos; indexOf gives the loop position only while
            // no two options are equal.
            int position = optionInfos.indexOf(optionInfo);
            optionInfo.answerState = 0;
            optionInfo.btnState = CheckButton.BTN_NO_CHECK;
            optionInfo.isAnswer = false;
            optionInfo.isAnaBtn = false;
            optionInfo.isSelect = false;
            listBtns.get(position).btnState(optionInfo.answerState);
        }
    }

    // 是否允许提交
    public boolean isSubmitState() {
        // Example: with isCheckNum 1, one selected option returns true and none returns false.
        return checkNum() >= checkType.isCheckNum;
    }

    // 更新提交状态
    public void updateSubmitState() {
        if (!checkType.isSubmit)// 如果没有提交按钮，直接返回
            return;
        // answerEndListener must be set by then, because initData stores it.
        answerEndListener.updateSubmitState(isSubmitState());
    }

    private int checkNum() {
        int num = 0;
        for (OptionInfo optionInfo : optionInfos) {
            if (optionInfo.isSelect)
                num++;
        }
        return num;
    }

    // 自动批改使用
    public void isDecide() {
        // isOneClick false skips the minimum-pick check, so even an empty answer is graded and
        // posted with isNoTest true.
        answerEnd(checkType.type == 1, true, false);
    }

    // 作答结束
    public void isAnswerEnd() {
        answerEnd(checkType.type == 1, false, true);
    }

    // 选择答案结束
    private void answerEnd(boolean isSingleType, boolean isNoTest, boolean isOneClick) {

        // 选择个数达到要求才可以提交
        if (isOneClick && !isSubmitState()) {
            // With too few picks the area is marked unanswered and nothing is graded.
            itemInfo.isCheckArea = false;
            return;
        } else {
            itemInfo.isCheckArea = true;
            itemInfo.isAnlyze = true;
        }

        List<String> checkAnswers = new ArrayList<>();
        List<String> answers = answerEndListener.getAnswers();
        int isRight = 0;
        int isCheckNum = 0;
        // Example: with answers A and C and picks A and B in multiple choice, A gets answerState 1
        // and BTN_IS_CHECK_ONE, B gets 2 and BTN_ERROR_CHECK, and C gets BTN_IS_CHECK_TWO, which
        // gives isRight 1 and isCheckNum 2.
        for (OptionInfo optionInfo : optionInfos) {
            optionInfo.isAnswer = true;
            optionInfo.isAnaBtn = false;
            boolean isCheck = optionInfo.isSelect;
            boolean isTrue = false;
            for (String answer : answers) {
                if (optionInfo.optionId.equals(answer)) {
                    isTrue = true;
                }
            }
            if (isCheck) {
                isCheckNum++;
                checkAnswers.add(optionInfo.optionId);
                optionInfo.answerState = isTrue ? 1 : 2;
            } else {
                optionInfo.answerState = 0;
            }
            if (isCheck && isTrue) {
                isRight++;
            }
            // Single choice shows every correct option as BTN_IS_CHECK_ONE whether or not it was
            // picked; multiple choice tells a picked correct option from a missed one.
            if (isSingleType) {// 单选
                if (isTrue) {
                    optionInfo.btnState = CheckButton.BTN_IS_CHECK_ONE;
                } else {
                    optionInfo.btnState = isCheck ? CheckButton.BTN_ERROR_CHECK : CheckButton.BTN_NO_CHECK;
                }
            } else {// 多选
                if (isTrue) {
                    optionInfo.btnState = isCheck ? CheckButton.BTN_IS_CHECK_ONE : CheckButton.BTN_IS_CHECK_TWO;
                } else {
                    optionInfo.btnState = isCheck ? CheckButton.BTN_ERROR_CHECK : CheckButton.BTN_NO_CHECK;
                }
            }
        }

        // 刷新
        if (listRelatives != null) {
            // Every row ends up disabled, since the loop above set every isAnswer to true.
            for (int i = 0; i < listRelatives.size(); i++) {
                listRelatives.get(i).setEnabled(optionInfos.get(i).isAnswer ? false : true);
                listBtns.get(i).btnState(optionInfos.get(i).btnState);
            }
        }


        postAnswer(isNoTest, checkAnswers, answers, isRight, isCheckNum, isOneClick);
    }

    private void postAnswer(boolean isNoTest, List<String> checkAnswers, List<String> answers, int isRight, int isCheckNum, boolean isOneClick) {

        AnswerInfo answerInfo = new AnswerInfo();
        answerInfo.checkAnswers = checkAnswers;
        answerInfo.answers = answers;
        // The answer counts only when every answer id was picked and nothing else was: picks A and
        // C against answers A and C give isRight 2, which equals both the answer count and
        // isCheckNum.
        if ((isRight == answers.size()) && isRight == isCheckNum) {
            answerInfo.isAnswers = true;
        } else {
            answerInfo.isAnswers = false;
        }
        answerInfo.isNoTest = isNoTest;
        itemInfo.isNoTest = isNoTest;
        itemInfo.isAnswers = answerInfo.isAnswers;
        answerInfo.questionId = itemInfo.itemId;
        // True only for a learner's click, false for auto-grading and for reopening.
        answerInfo.isAddMap = isOneClick;

        AnswerEvent answerEvent = new AnswerEvent();
        answerEvent.setAnswerInfo(answerInfo);
        // Sent wrapped in an AnswerEvent, while postCloseAnswer posts the bare AnswerInfo, so
        // subscribers tell the two apart by event type.
        EventBus.getDefault().post(answerEvent);
    }

    // 选择答案结束
    private void answerCloseEnd(boolean isPost, boolean isSingleTypeJump) {
        if (!isSubmitState()) {
            itemInfo.isCheckArea = false;
            // With too few picks, only a RemoveItemEvent for this item is posted and no picks are
            // recorded.
            EventBus.getDefault().post(new RemoveItemEvent(itemInfo.itemId));
            return;
        } else {
            itemInfo.isCheckArea = true;
        }
        List<String> checkAnswers = new ArrayList<>();
        List<String> answers = answerEndListener.getAnswers();
        int isRight = 0;
        int isCheckNum = 0;
        for (OptionInfo optionInfo : optionInfos) {
            optionInfo.isAnswer = true;
            optionInfo.isAnaBtn = false;
            boolean isCheck = optionInfo.isSelect;
            boolean isTrue = false;
            for (String answer : answers) {
                if (optionInfo.optionId.equals(answer)) {
                    isTrue = true;
                }
            }
            if (isCheck) {
                isCheckNum++;
                checkAnswers.add(optionInfo.optionId);
                optionInfo.answerState = isTrue ? 1 : 2;
            } else {
                optionInfo.answerState = 0;
            }
            if (isCheck && isTrue) {
                isRight++;
            }
        }

        // 刷新
        for (int i = 0; i < listRelatives.size(); i++) {
            OptionInfo optionInfo = optionInfos.get(i);
            listRelatives.get(i).setEnabled(true);
            if (optionInfo.isSelect) {
                optionInfo.btnState = CheckButton.BTN_IS_CHECK_NO_SUBMIT;
            } else {
                optionInfo.btnState = CheckButton.BTN_NO_CHECK;
            }
            listBtns.get(i).btnState(optionInfo.btnState);
        }
        // changeCheckArea passes false, so it only redraws and posts nothing.
        if (isPost)
            postCloseAnswer(checkAnswers, answers, isRight, isCheckNum, isSingleTypeJump);
    }

    private void postCloseAnswer(List<String> checkAnswers, List<String> answers, int isRight, int isCheckNum, boolean isSingleTypeJump) {
        AnswerInfo answerInfo = new AnswerInfo();
        answerInfo.checkAnswers = checkAnswers;
        answerInfo.answers = answers;
        if ((isRight == answers.size()) && isRight == isCheckNum) {
            answerInfo.isAnswers = true;
        } else {
            answerInfo.isAnswers = false;
        }
        itemInfo.isAnswers = answerInfo.isAnswers;
        answerInfo.questionId = itemInfo.itemId;
        answerInfo.isCloseJump = isSingleTypeJump;
        EventBus.getDefault().post(answerInfo);
    }


    // 关闭作答，或者开启作答
    public void changeCheckArea(boolean isOpenAnswer) {
        // Before initData there are no rows to redraw.
        if (listRelatives == null)
            return;
        if (isOpenAnswer) {
            // Reopening re-grades only answers already confirmed, with isNoTest true and no
            // minimum-pick check.
            if (itemInfo.isOkAnswer)
                answerEnd(checkType.type == 1, true, false);
        } else {
            // Closing redraws the picks as unsubmitted without posting anything.
            answerCloseEnd(false, false);
        }
    }


    public void setmTvTitleSize(float value) {
        if (listTextViews != null) {
            for (int i = 0; i < listTextViews.size(); i++) {
                // value is a scale factor: 1.0 gives 15sp and 1.2 gives 18sp.
                listTextViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_SP, value * 15);// 文字大小
                listTextViews.get(i).setImageSize(value);
            }
        }


    }


    public void setIsShare(boolean isShare) {
        this.bShare = isShare;
    }

}
