/*
 * Sets up an answer-choice area for one question. The question's numeric type decides the
 * background attribute set, the count reported to the base class, and whether a submit button is
 * shown. updateView copies item.itemType into queType before it calls the init methods, so each of
 * them reads the new type.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.util.AttributeSet;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseCheckArea;
import com.obvanix.app.account.bean.CheckType;
import com.obvanix.app.account.question.bean.ItemInfo;
import com.obvanix.app.account.listener.AnswerEndListener;
import com.obvanix.app.account.paper.BasePaper;

public class QueCheckArea extends BaseCheckArea{

    /**
     * Starts at 1, so any init method called before updateView gives the type-1 values.
     */
    int queType = 1; //题目类型

    public QueCheckArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 重写：初始化背景资源
     */
    @Override
    public int[] initCheckBg() {
        // Fallback for types other than 1, 2 and 3. It differs from the type-1 set only in the
        // fourth attribute.
        int[] checkBgs = new int[]{R.attr.themebutton_single_no, R.attr.themebutton_single_press, R.attr.themebutton_error, R.attr.themebutton_single_press};
        switch (queType) {
            case 1: //单选
                checkBgs = new int[]{R.attr.themebutton_single_no, R.attr.themebutton_single_press, R.attr.themebutton_error, R.attr.themebutton_one_check_no_submit};
                break;
            case 2: //多选
                checkBgs = new int[]{R.attr.themebutton_more_no, R.attr.themebutton_more_press, R.attr.themebutton_more_error, R.attr.themebutton_que_check_no_submit};
                break;
            case 3: //不定项
                checkBgs = new int[]{R.attr.themeque_btn_check_no1, R.attr.themeque_btn_check_press, R.attr.themeque_btn_check_error,R.attr.themeque_buding_check_no_submit};
                break;
        }
        return checkBgs;
    }

    @Override
    public int initCheckType() {
        return queType;
    }

    /**
     * 重写：展示答案个数
     */
    @Override
    public int initCheckNum() {
        // Any type outside 1 to 3 leaves this at 0. Type 2 is the only one that returns 2.
        int line = 0;
        switch (queType) {
            case 1: //单选
                line = 1;
                break;
            case 2: //多选
                line = 2;
                break;
            case 3: //不定项
                line = 1;
                break;
        }
        return line;
    }

    /**
     * 是否显示提交按钮
     */
    public boolean isSubmitVisble(){
        // Only types 2 and 3 give true. Type 1 and every other value, through default, give false.
        boolean isSubmit = true;
        switch (queType) {
            case 1: //单选
                isSubmit = false;
                break;
            case 2: //多选
                isSubmit = true;
                break;
            case 3: //不定项
                isSubmit = true;
                break;
            default:
                isSubmit = false;
                break;
        }
        return isSubmit;
    }

    /**
     * 重写：更新view
     */
    @Override
    public void updateView(ItemInfo item, AnswerEndListener listener, BasePaper basePaper) {
        this.itemInfo = item;
        // Must be assigned before the init calls below, since each of them switches on queType.
        queType = item.itemType;
        optionInfos = item.optionInfos;
        // A new CheckType on every call, so no values carry over from the previous item.
        checkType = new CheckType();
        checkType.bgId = initCheckBg();
        checkType.isCheckNum = initCheckNum();
        checkType.type = initCheckType();
        checkType.isSubmit = isSubmitVisble() ;
        this.basePaper = basePaper;
        this.answerEndListener = listener;//完成答题的listener
        // Runs last, after checkType, basePaper and the listener are all set on this view.
        initData(optionInfos,listener);
    }
}
