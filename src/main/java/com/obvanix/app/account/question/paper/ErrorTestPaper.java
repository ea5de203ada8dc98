/*
 * Uses ErrorPaper's request but drops answer restoration, because arrangeData only builds the item
 * list. It reports itself as a card-style test paper, and its analysis opens only when ANSWER_TYPE
 * equals 4097, which is the value assumed when nothing is stored.
 */
package com.obvanix.app.account.question.paper;

import com.obvanix.app.account.question.bean.PaperDetailInfo;
import com.obvanix.app.account.listener.PaperListener;
import com.obvanix.app.account.util.MySharedPreferences;

public class ErrorTestPaper extends ErrorPaper {


    public ErrorTestPaper(PaperListener listener) {
        super(listener);
    }

    @Override
    public boolean isOpenPaper(){
        int answerType = MySharedPreferences.getInstance().getInt("ANSWER_TYPE", 4097);
        return answerType == 4097;
    }

    @Override
       public
       PaperDetailInfo arrangeData(PaperDetailInfo paperInfo) {
        initListItemInfos(paperInfo);
        return paperInfo;
    }



    @Override
    public boolean isCard() {
        return true;
    }

    @Override
    public String paperTtile() {
        return "刷题";
    }

    @Override
    public boolean bIsTestPaper() {
        return true;
    }
}
