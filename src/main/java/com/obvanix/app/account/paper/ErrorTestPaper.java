/*
 * Practice mode over wrong questions. It uses the parent's request, but arrangeData skips
 * restoring answers so practice starts blank. It is a card test paper, open only when the stored
 * ANSWER_TYPE is 4097, the unset default.
 */
package com.obvanix.app.account.paper;

import com.obvanix.app.account.question.bean.PaperDetailInfo;
import com.obvanix.app.account.listener.PaperListener;
import com.obvanix.app.account.util.MySharedPreferences;

public class ErrorTestPaper extends ErrorPaper {
    public ErrorTestPaper(PaperListener paperListener) {
        super(paperListener);
    }


    @Override
    public boolean isOpenPaper() {
        //控制开关刷题的无解析和有解析的
        return ((MySharedPreferences.getInstance().getInt("ANSWER_TYPE", 4097)) == 4097);
    }

    @Override
    public PaperDetailInfo arrangeData(PaperDetailInfo paperDetailInfo) {
        initListItemInfos(paperDetailInfo);
        return paperDetailInfo;
    }

    @Override
    public boolean bIsTestPaper() {
        return true;
    }

    @Override
    public boolean isCard() {
        return true;
    }


    @Override
    public String paperTtile() {
        return "刷题";
    }


}
