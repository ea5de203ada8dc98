/*
 * Configures a BaseCheckArea for one question type taken from ItemInfo.itemType. updateView stores
 * the question, derives theme backgrounds, selectable count, type and submit-button visibility
 * from that type, and then hands the options and listener to initData.
 */
package com.obvanix.app.account.question.view;

import android.content.Context;
import android.util.AttributeSet;

import com.obvanix.app.account.R;
import com.obvanix.app.account.paper.BasePaper;
import com.obvanix.app.account.base.BaseCheckArea;
import com.obvanix.app.account.question.bean.CheckType;
import com.obvanix.app.account.question.bean.ItemInfo;
import com.obvanix.app.account.listener.AnswerEndListener;

public class QueCheckArea extends BaseCheckArea {
    /**
     * Question type; 1 until updateView copies it from the item, and every init method below reads
     * it.
     */
    int queType;

    public QueCheckArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        queType = 1;
    }

    /**
     * Returns four theme attribute ids in the order plain, pressed, error, no-submit, with its own
     * set for types 1, 2 and 3; any other type gets the default array.
     */
    public int[] initCheckBg() {
        int retBgIds[] = {R.attr.themebutton_single_no, R.attr.themebutton_single_press, R.attr.themebutton_error, R.attr.themebutton_single_press};
        switch (queType) {
            case 1:
                retBgIds = new int[]{R.attr.themebutton_single_no, R.attr.themebutton_single_press, R.attr.themebutton_error, R.attr.themebutton_one_check_no_submit};
                break;
            case 2:
                retBgIds = new int[]{R.attr.themebutton_more_no, R.attr.themebutton_more_press, R.attr.themebutton_more_error, R.attr.themebutton_que_check_no_submit};
                break;
            case 3:
                retBgIds = new int[]{R.attr.themeque_btn_check_no1, R.attr.themeque_btn_check_press, R.attr.themeque_btn_check_error, R.attr.themeque_buding_check_no_submit};
                break;
        }
        return retBgIds;
    }

    public int initCheckType() {
        return queType;
    }

    /**
     * Types 1 and 3 give 1, type 2 gives 2, and any other type 0.
     */
    public int initCheckNum() {
        int num = 0;
        int queType1 = queType;
        switch (queType1) {
            case 1:
            case 3:
                num = 1;
                break;
            case 2:
                num = 2;
                break;
        }
        return num;
    }

    /**
     * The submit button shows for types 2 and 3 only.
     */
    public boolean isSubmitVisble() {
        boolean isSubmitVisble = false;
        switch (queType) {
            case 1:
                isSubmitVisble = false;
                break;
            case 2:
            case 3:
                isSubmitVisble = true;
                break;
        }
        return isSubmitVisble;
    }

    /**
     * queType must be assigned before the init calls because they read it, and initData runs after
     * every field is set.
     */
    public void updateView(ItemInfo info, AnswerEndListener listener, BasePaper basePaper) {
        itemInfo = info;
        queType = info.itemType;
        optionInfos = info.optionInfos;
        checkType = new CheckType();
        checkType.bgId = initCheckBg();
        checkType.isCheckNum = initCheckNum();
        checkType.type = initCheckType();
        checkType.isSubmit = isSubmitVisble();
        this.basePaper = basePaper;
        this.answerEndListener = listener;
        initData(optionInfos, listener);
    }
}
