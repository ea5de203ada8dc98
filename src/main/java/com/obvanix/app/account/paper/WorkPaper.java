/*
 * Sets up a work paper as a BasePaper whose fixed answers mark it as a card-style test paper that
 * shows a detail page and is not closed. The constructor takes queType from the listener once, and
 * paperNet uses it to choose between the room-id and recording-id detail requests. Both requests
 * parse a NetGsonBean-wrapped PaperDetailInfo. On success the detail goes through arrangeData
 * before paperSuccess, and on failure the server message reaches the listener through
 * paperFailStr.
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

public class WorkPaper extends BasePaper {
    public WorkPaper(PaperListener paperListener) {
        super(paperListener);
        // queType is read only here, so the endpoint paperNet picks is fixed for the life of this
        // object.
        queType = paperListener.getPaperType();
    }

    @Override
    public boolean isOpenPaper() {
        // A missing "ANSWER_TYPE" entry falls back to 4097, so an unset preference counts as an
        // open paper.
        return MySharedPreferences.getInstance().getInt("ANSWER_TYPE", 4097) == 4097;
    }

    @Override
    public boolean isCard() {
        return true;
    }

    @Override
    public String paperFailStr(String msg) {
        // The server message passes through unchanged and may be null, since onError marks it
        // @Nullable.
        return msg;
    }

    @Override
    public boolean needShowDetailPage() {
        return true;
    }

    @Override
    public boolean bIsTestPaper() {
        return true;
    }

    @Override
    public String paperLoadingStr() {
        return "加载试卷中";
    }

    @Override
    public boolean needClosePaper() {
        return false;
    }

    @Override
    public String paperTtile() {
        return null;
    }

    @Override
    public void paperNet(String id, PaperListener paperListener) {
        // type 23 loads the paper by room id, all others by recording id
        if (queType == BasePaper.WORK_ROOM) {
            HashMap<String, String> mapKey = new HashMap<>();
            mapKey.put("room_id", id);
            BetterHttpService.Companion.getInstance().postGetData(R.string.url_getDetailByRoomId, mapKey, new NetListener<PaperDetailInfo>() {
                @NotNull
                @Override
                public Type needType() {
                    // The anonymous TypeToken subclass keeps the generic arguments that erasure
                    // would drop, so Gson can read the wrapped detail object.
                    return new TypeToken<NetGsonBean<PaperDetailInfo>>() {}.getType();
                }

                @Override
                public void onSuccess(PaperDetailInfo paperDetailInfo) {
                        // arrangeData runs first, so the list item infos are built before
                        // paperSuccess receives the detail.
                        paperSuccess(arrangeData(paperDetailInfo));
                }

                @Override
                public void onError(int errorCode, @Nullable String errorMessage) {
                    // The base listener's handling runs before the failure is reported, and the
                    // report goes to the paperListener passed to this method, not the one given to
                    // the constructor.
                    super.onError(errorCode, errorMessage);
                    paperListener.paperFail(paperFailStr(errorMessage));
                }
            });
        } else {
            // This request has the same shape as the room branch; only the key and URL differ.
            final HashMap<String, String> mapKey = new HashMap<>();
            mapKey.put("recording_id", id);
            BetterHttpService.Companion.getInstance().postGetData(R.string.url_getDetailByRecordingId, mapKey, new NetListener<PaperDetailInfo>() {
                @NotNull
                @Override
                public Type needType() {
                    return new TypeToken<NetGsonBean<PaperDetailInfo>>() {}.getType();
                }

                @Override
                public void onSuccess(PaperDetailInfo paperDetailInfo) {
                        paperSuccess(arrangeData(paperDetailInfo));
                }

                @Override
                public void onError(int errorCode, @Nullable String errorMessage) {
                    super.onError(errorCode, errorMessage);
                    paperListener.paperFail(paperFailStr(errorMessage));
                }
            });
        }
    }

    @Override
    public PaperDetailInfo arrangeData(PaperDetailInfo paperInfo) {
        // The same instance passed in is returned after initListItemInfos has run on it.
        initListItemInfos(paperInfo);
        return paperInfo;
    }
}
