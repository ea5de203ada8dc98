/*
 * Loads the questions for one point of a source by splitting a combined id into point_id and
 * source_id, with source_type fixed at "1". The response goes through arrangeData, which only
 * builds the item list, and then to paperSuccess. Errors go to paperFail with the message
 * unchanged. needClosePaper and needShowDetailPage are false, and isOpenPaper follows the stored
 * "ANSWER_TYPE" setting.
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

public class TestCenterPaper extends BasePaper {

    public TestCenterPaper(PaperListener paperListener) {
        super(paperListener);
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
        // True when "ANSWER_TYPE" equals 0x1001, including when it was never stored, since 0x1001
        // is also the default.
        return MySharedPreferences.getInstance().getInt("ANSWER_TYPE", 0x1001) == 0x1001;
    }

    @Override
    public boolean bIsTestPaper() {
        return true;
    }

    /**
     * Only initListItemInfos runs, so any submission data in the response is not applied here.
     */
    @Override
    public PaperDetailInfo arrangeData(PaperDetailInfo detailInfo) {
        initListItemInfos(detailInfo);
        return detailInfo;
    }

    // id 形如 "point_id&source_id"
    @Override
    public void paperNet(String id, PaperListener paperListener) {
        // The id must contain "&". For example, "12&34" gives point_id "12" and source_id "34",
        // and anything after a second "&" is ignored.
        String[] idP = id.split("&");
        HashMap<String, String> paraMap = new HashMap<>();
        paraMap.put("point_id", idP[0]);
        paraMap.put("source_id", idP[1]);
        paraMap.put("source_type", "1");
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_getByPointIdQuestion, paraMap, new NetListener<PaperDetailInfo>() {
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
                // The failure is reported to the paperListener passed in here, after super.onError
                // has run.
                super.onError(errorCode, message);
                paperListener.paperFail(paperFailStr(message));
            }

        });
    }

}
