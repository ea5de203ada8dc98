/*
 * Loads a submitted paper for answer review. paperNet posts the submission id, and Gson parses the
 * reply into a PaperDetailInfo. On success, arrangeData builds the item list and restores the
 * recorded answers, and then paperSuccess passes the list on or reports an empty paper. Which
 * items appear depends on the type the listener reported at construction, not on the subclass. The
 * flag methods mark the paper as open for analysis, not a card, not a test and without a detail
 * page.
 */
package com.obvanix.app.account.paper;

import com.obvanix.app.account.R;
import com.obvanix.app.account.question.bean.PaperDetailInfo;
import com.obvanix.app.account.listener.PaperListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnalyzeAllPaper extends BasePaper {


    public AnalyzeAllPaper(PaperListener paperListener) {
        super(paperListener);
    }

    @Override
    public void paperNet(String submitId, PaperListener paperListener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("submit_id", submitId);
        // The TypeToken keeps the generic NetGsonBean<PaperDetailInfo> type, which erasure would
        // otherwise lose. That type is what lets the response be parsed into a PaperDetailInfo
        // before onSuccess runs.
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_getDetailBySubmitId, map, new NetListener<PaperDetailInfo>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<PaperDetailInfo>>() {
                }.getType();
            }

            @Override
            public void onSuccess(PaperDetailInfo paperDetailInfo) {
                paperSuccess(arrangeData(paperDetailInfo));
            }

            @Override
            public void onError(int i, @Nullable String s) {
                super.onError(i, s);
                // The server message reaches the listener through paperFailStr, so subclasses can
                // reword it. Here and in the error-analysis subclass it passes through unchanged.
                paperListener.paperFail(paperFailStr(s));
            }
        });
    }

    @Override
    public PaperDetailInfo arrangeData(PaperDetailInfo paperDetailInfo) {
        // For ANALYZE_ERROR_TYPE, only items answered with status 2 are kept. Any other type
        // builds the full list. Either way, initDoInfo then restores the recorded answers, so it
        // must run after the list exists.
        if (queType == BasePaper.ANALYZE_ERROR_TYPE) {
            initAnaErrorInfos(paperDetailInfo);
        } else {
            initListItemInfos(paperDetailInfo);
        }

        initDoInfo(paperDetailInfo);
        return paperDetailInfo;
    }

    @Override
    public boolean isCard() {
        return false;
    }

    @Override
    public boolean needClosePaper() {
        return false;
    }

    @Override
    public boolean isOpenPaper() {
        return true;
    }

    @Override
    public boolean bIsTestPaper() {
        return false;
    }

    @Override
    public String paperTtile() {
        return "全部解析";
    }

    @Override
    public String paperLoadingStr() {
        return "解析加载中";
    }

    @Override
    public String paperFailStr(String str) {
        return str;
    }

    @Override
    public boolean needShowDetailPage() {
        return false;
    }
}
