/*
 * Loads the user's wrong questions by posting the filter id with filter_type "3" to the
 * wrong-question endpoint. It inherits the collected-paper handling, so arrangeData builds the
 * list and initDoInfo restores earlier answers and recomputes each status before the listener gets
 * it. Beyond the request, only the title, loading text and test flag differ.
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

/**
 * 我的错题页面来的这个
 */

public class ErrorPaper extends CollectPaper {


    public ErrorPaper(PaperListener paperListener) {
        super(paperListener);
    }

    @Override
    public void paperNet(String filter_id, PaperListener paperListener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("filter_id", filter_id);
        map.put("filter_type", "3");
        // The reply is handled like the collected paper's: success goes through arrangeData into
        // paperSuccess, and failure passes the server message to paperFail unchanged.
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_getErrorQuestion, map, new NetListener<PaperDetailInfo>() {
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
    public boolean bIsTestPaper() {
        return false;
    }

    @Override
    public String paperFailStr(String str) {
        return str;
    }

    @Override
    public String paperTtile() {
        return "我的错题";
    }

    @Override
    public String paperLoadingStr() {
        return "加载中";
    }

}
