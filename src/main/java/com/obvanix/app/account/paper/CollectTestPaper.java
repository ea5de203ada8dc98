/*
 * Practice mode over collected questions. It fetches like its parent, but arrangeData only builds
 * the list, so no earlier answers are restored. It is a card test paper, and it counts as open
 * only when the stored ANSWER_TYPE equals 4097, which is also the default when the preference is
 * unset.
 */
package com.obvanix.app.account.paper;

import com.obvanix.app.account.question.bean.PaperDetailInfo;
import com.obvanix.app.account.listener.PaperListener;
import com.obvanix.app.account.util.MySharedPreferences;

public class CollectTestPaper extends CollectPaper {

    public CollectTestPaper(PaperListener paperListener) {
        super(paperListener);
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

    public boolean isOpenPaper() {
        //控制开关刷题的无解析和有解析的
        return ((MySharedPreferences.getInstance().getInt("ANSWER_TYPE", 4097)) == 4097);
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
