/*
 * Shows the options of a choice question and grades the user's picks. bindOption draws each
 * OptionInfo from its stored state. A tap either grades at once for single choice (type 1) or
 * toggles a pick and updates the submit button for other types. applyAnswers compares the picks
 * with the correct option ids from the AnswerListener. It then rewrites every option's state,
 * refreshes the rows and reports the result back through the same listener.
 */
package com.obvanix.app.account.question.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.BaseHolderAdapter;
import com.obvanix.app.account.question.bean.AnswerInfo;
import com.obvanix.app.account.question.bean.CheckType;
import com.obvanix.app.account.question.bean.OptionInfo;
import com.obvanix.app.account.question.listener.AnswerListener;
import com.obvanix.app.account.question.view.CheckButton;
import com.obvanix.app.account.question.view.ImageTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:选择题
 */
public class CheckAdapter extends BaseHolderAdapter {

    /**
     * Its type decides single against multiple choice, and bgId, submitLimited and minCount
     * control the button art and the submit rule.
     */
    private CheckType checkType;
    AnswerListener answerListener;
    /**
     * The default text size in sp, applied to every row on each bind.
     */
    private int textSize = 15;

    public CheckAdapter(Context context, CheckType checkType, AnswerListener answerEndListener) {
        super(context);
        this.checkType = checkType;
        this.answerListener = answerEndListener;
    }

    /**
     * Swaps the type and listener without refreshing, so rows only use the new bgId when they are
     * next bound.
     */
    public void update(CheckType checkType, AnswerListener answerEndListener){
        this.checkType = checkType;
        this.answerListener = answerEndListener;
    }

    @Override
    protected void bindItem(Object holder, Object item, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final OptionInfo option = (OptionInfo) item;
        bindOption(option, viewHolder);
    }

    /**
     * Written only by refreshSubmitState; it mirrors the last value sent to updateSubmitState.
     */
    private boolean submitEnabled;

    /**
     * Grades with the current picks and sets isNoTest so the listener knows the answers were only
     * being shown; hideAnswers grades the same way but passes false.
     */
    public void showAnswers(){
        applyAnswers(checkType.type == 1, true);
    }

    public void hideAnswers(){
        applyAnswers(checkType.type == 1, false);
    }

    private void bindOption(final OptionInfo option, final ViewHolder viewHolder){
        viewHolder.mTvContent.setData(option.optionContain);
        if (checkType != null) {viewHolder.mBtnCheck.initBgId(checkType.bgId);//初始化button的背景图片
        }
        // A set isAnaBtn shows the button blank (state 0), whatever btnState holds.
        if(!option.isAnaBtn){
            viewHolder.mBtnCheck.btnState(option.btnState);//初始化当前选中的状态
        }else {
            viewHolder.mBtnCheck.btnState(0);
        }
        viewHolder.mTvContent.setTextSize(textSize);
        viewHolder.mBtnCheck.setMyText(option.optionId);
        // Once an option has been graded, isAnswer disables the row, so taps no longer reach the
        // listener below.
        viewHolder.mllContent.setEnabled(!option.isAnswer);
        viewHolder.mllContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (checkType.type == 1) {
                    // In single choice only an unpicked option reacts, and picking it grades the
                    // whole question at once.
                    if(option.btnState==0) {
                        viewHolder.mBtnCheck.checkBtnState();//选中状态切换
                        option.btnState = viewHolder.mBtnCheck.getBtnState();//获取当前选中状态
                        applyAnswers(true, false);
                    }
                }else {
                    // In multiple choice a tap only toggles the pick; grading waits for an
                    // explicit call.
                    viewHolder.mBtnCheck.checkMoreBtnState();//选中状态切换
                    option.btnState = viewHolder.mBtnCheck.getBtnState();//获取当前选中状态
                    refreshSubmitState();
                }
            }
        });
    }

    /**
     * Counts options with any nonzero btnState, so the graded states 1, 2 and 3 all count as
     * checked.
     */
    private int countChecked(){
        int count = 0;
        for (OptionInfo o : (List<OptionInfo>) alOption) {
            if (o.btnState != 0)count++;
        }
        return count;
    }

    /**
     * An option counts as correct if its id equals any string from getAnswers. Every option is
     * marked answered. In single mode the correct option always shows state 1. In multiple mode a
     * correct pick becomes 1, a missed correct option 2, a wrong pick 3, and anything else 0. For
     * example, with correct {A,C} and picks {A,B} in multiple mode, A=1, B=3, C=2 and D=0.
     */
    private void applyAnswers(boolean isSingle, boolean isNoTest){
        List<String> checkAnswers = new ArrayList<>();
        List<String> myAnswers = answerListener.getAnswers();
        int checkedCount = 0;
        int correctCount = 0;
        for (OptionInfo o : (List<OptionInfo>) alOption) {
            o.isAnswer = true;
            o.isAnaBtn = false;
            boolean checked = o.btnState != 0;
            boolean correct = false;
            for (String rightAnswer : myAnswers) {
                if (o.optionId.equals(rightAnswer)) {
                    correct = true;
                    break;
                }
            }
            if (checked) {
                checkedCount++;
                checkAnswers.add(o.optionId);
                // answerState is set only for picked options; unpicked ones keep their earlier
                // value.
                o.answerState = correct ? 1 : 2;
            }
            if (checked && correct) {
                correctCount++;
            }
            if (isSingle) {
                if (correct) {
                    o.btnState = 1;
                } else {
                    o.btnState = checked ? 3 : 0;
                }
            } else {
                if (correct) {
                    o.btnState = checked ? 1 : 2;
                } else {
                    o.btnState = checked ? 3 : 0;
                }
            }
        }
        notifyDataSetChanged();
        AnswerInfo answerInfo = new AnswerInfo();
        answerInfo.checkAnswers = checkAnswers;
        answerInfo.answers = myAnswers;
        // The answer is right only when every correct id was picked and nothing else was; with
        // picks {A,B} against {A,C}, correctCount is 1 and checkedCount is 2, so isAnswers stays
        // false. An empty correct list with no picks counts as right.
        if(correctCount == myAnswers.size() && correctCount == checkedCount){answerInfo.isAnswers = true;}
        answerInfo.isNoTest = isNoTest;
        answerListener.answerEnd(answerInfo);
    }

    private void refreshSubmitState(){
        // Only types with submitLimited report a state. With minCount 2, the first pick sends
        // false and the second sends true.
        if (checkType.submitLimited) {
            submitEnabled = countChecked() >= checkType.minCount;
            answerListener.updateSubmitState(submitEnabled);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_question_check_item;
    }

    @Override
    public Object createHolder(View view) {
        return new ViewHolder(view);
    }

    class ViewHolder {
        @BindView(R.id.adapter_check_tv_content)
        ImageTextView mTvContent;
        @BindView(R.id.adapter_check_btn_check)
        CheckButton mBtnCheck;
        @BindView(R.id.adapter_check_layout)
        RelativeLayout mllContent;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Rebinds all rows so the new size takes effect right away.
     */
    public void setTextSize(int size){
        textSize = size;
        notifyDataSetChanged();
    }
}
