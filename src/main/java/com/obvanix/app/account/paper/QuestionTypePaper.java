/*
 * Loads the questions of one big question by question_id and only builds the item list, so no
 * earlier answers are replayed. paperNet posts the request, arrangeData runs initListItemInfos on
 * the result, and paperSuccess hands it on. Errors go to paperFail with the message unchanged.
 * Unlike the mock and practice papers, needClosePaper is false, and isOpenPaper depends on a
 * stored setting.
 */
package com.obvanix.app.account.paper;

import com.obvanix.app.account.R;
import com.obvanix.app.account.question.bean.PaperDetailInfo;
import com.obvanix.app.account.listener.PaperListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.MySharedPreferences;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QuestionTypePaper extends BasePaper {

    public QuestionTypePaper(PaperListener paperListener) {
        super(paperListener);
        // queType is taken from the listener once, at construction.
        queType = paperListener.getPaperType();
    }

    @Override
    public String paperLoadingStr() {
        return "加载试卷中";
    }

    @Override
    public String paperFailStr(String failStr) {
        return failStr;
    }

    @Override
    public boolean isCard() {
        return true;
    }

    @Override
    public String paperTtile() {
        return null;
    }

    @Override
    public boolean needClosePaper() {
        return false;
    }

    @Override
    public boolean needShowDetailPage() {
        return false;
    }

    @Override
    public boolean isOpenPaper() {
        // Reads the app-wide "ANSWER_TYPE" setting. When it was never stored, the default 0x1001
        // is returned, so the result is true.
        return MySharedPreferences.getInstance().getInt("ANSWER_TYPE", 0x1001) == 0x1001;
    }

    @Override
    public boolean bIsTestPaper() {
        return true;
    }


    /**
     * There is no initDoInfo call, so submitDetail and submitnfo in the response are not applied
     * to the items here.
     */
    @Override
    public PaperDetailInfo arrangeData(PaperDetailInfo detailInfo) {
        initListItemInfos(detailInfo);
        return detailInfo;
    }

    @Override
    public void paperNet(String id, PaperListener paperListener) {
        HashMap<String, String> paraMap = new HashMap<>();
        paraMap.put("question_id", id);
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_getByBigQuestionID, paraMap, new NetListener<PaperDetailInfo>() {
            @Override
            @NotNull
            public Type needType() {
                return new TypeToken<NetGsonBean<PaperDetailInfo>>() {
                }.getType();
            }

            @Override
            public void onSuccess(PaperDetailInfo successData) {
                PaperDetailInfo detailInfo = arrangeData(successData);
                paperSuccess(detailInfo);
            }

            @Override
            public void onError(int errorCode, @Nullable String message) {
                // The failure is reported to the paperListener passed to paperNet.
                super.onError(errorCode, message);
                paperListener.paperFail(paperFailStr(message));
            }

        });
    }

}
