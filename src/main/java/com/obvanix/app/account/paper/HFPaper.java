/*
 * Loads a test paper by config id and builds its item list without restoring any earlier answers.
 * Because HF_TYPE is one of the exam types, a paper with sections gets header rows inserted before
 * each section's items. It counts as a card test paper and is open only when the stored
 * ANSWER_TYPE equals 4097, the default when unset.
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

public class HFPaper extends BasePaper {

    public HFPaper(PaperListener paperListener) {
        super(paperListener);
        // Reads the listener's type again after the base constructor has already stored it.
        queType = paperListener.getPaperType();
    }

    @Override
    public boolean isOpenPaper() {
        //控制开关刷题的无解析和有解析的
        return ((MySharedPreferences.getInstance().getInt("ANSWER_TYPE", 4097)) == 4097);
    }

    @Override
    public void paperNet(String config_id, PaperListener paperListener) {

        HashMap<String, String> map = new HashMap<>();
        map.put("config_id", config_id);
        // The config id is the only parameter. The reply is parsed as
        // NetGsonBean<PaperDetailInfo>, and success runs through arrangeData and paperSuccess.
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_getHFQuestion, map, new NetListener<PaperDetailInfo>() {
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
                paperListener.paperFail(paperFailStr(s));
            }
        });
    }

    @Override
    public PaperDetailInfo arrangeData(PaperDetailInfo paperDetailInfo) {
        // With sections present, the sectioned branch appends to listItemInfos, so the parsed
        // reply must already contain a non-null list.
        initListItemInfos(paperDetailInfo);
        return paperDetailInfo;
    }

    @Override
    public boolean isCard() {
        return true;
    }

    @Override
    public boolean needClosePaper() {
        return false;
    }

    @Override
    public boolean bIsTestPaper() {
        return true;
    }

    @Override
    public String paperTtile() {
        // createPaper passes this null title straight to startCreatePaper.
        return null;
    }

    @Override
    public String paperLoadingStr() {
        return "加载试卷中";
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
