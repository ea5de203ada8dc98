/*
 * Reuses CollectPaper's request, but its arrangeData only builds the item list, so saved answers
 * are neither restored nor regraded. It is a card-style test paper with its own title, and
 * analysis opens only when ANSWER_TYPE is 4097, which is also the default when the preference is
 * unset.
 */
package com.obvanix.app.account.question.paper;

import com.obvanix.app.account.question.bean.PaperDetailInfo;
import com.obvanix.app.account.listener.PaperListener;
import com.obvanix.app.account.util.MySharedPreferences;

public class CollectTestPaper extends CollectPaper {


    public CollectTestPaper(PaperListener listener) {
        super(listener);
    }

    @Override
    public PaperDetailInfo arrangeData(PaperDetailInfo paperInfo) {
        initListItemInfos(paperInfo);
        return paperInfo;
    }



    @Override
    public boolean isOpenPaper(){
        int answerType = MySharedPreferences.getInstance().getInt("ANSWER_TYPE", 4097);
        return answerType == 4097;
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
