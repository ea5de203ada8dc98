/*
 * Loads the user's collected questions. paperNet posts the filter id with filter_type "3", and
 * arrangeData builds the item list, normally the flat one because the collect types are not exam
 * types. The overriding initDoInfo then restores earlier answers in review style. Unlike the base
 * version, it recomputes each answered item's status from the item's correct answers before the
 * listener receives it. The flag methods mark the paper as open, not a card and not a test.
 */
package com.obvanix.app.account.paper;

import com.obvanix.app.account.R;
import com.obvanix.app.account.question.bean.ItemInfo;
import com.obvanix.app.account.question.bean.OptionInfo;
import com.obvanix.app.account.question.bean.PaperDetailInfo;
import com.obvanix.app.account.question.bean.SubmitDetailBean;
import com.obvanix.app.account.listener.PaperListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

//我的收藏中的试卷
public class CollectPaper extends BasePaper {

    public CollectPaper(PaperListener paperListener) {
        super(paperListener);
    }

    @Override
    public void paperNet(String filter_id, PaperListener paperListener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("filter_id", filter_id);
        map.put("filter_type", "3");
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_getCollectQuestion, map, new NetListener<PaperDetailInfo>() {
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

    /**
     * The list must be built before initDoInfo, which walks listItemInfos.
     */
    @Override
    public PaperDetailInfo arrangeData(PaperDetailInfo paperDetailInfo) {
        initListItemInfos(paperDetailInfo);
        initDoInfo(paperDetailInfo);
        return paperDetailInfo;
    }

    /**
     * Marks every item with the analysis button and as not clickable. Earlier answers are restored
     * only for entries whose status is not 0.
     */
    @Override
    protected void initDoInfo(PaperDetailInfo paperDetailInfo) {
        String lastSmallId = "";
        if (paperDetailInfo.submitnfo != null) {
            lastSmallId = paperDetailInfo.submitnfo.lastSmallId;
        }

        Map<String, SubmitDetailBean> submitDetail = paperDetailInfo.submitDetail;

        for (ItemInfo littleItemInfo : paperDetailInfo.listItemInfos) {
            String[] answers = null;
            SubmitDetailBean detailBean = null;
            int pos = paperDetailInfo.listItemInfos.indexOf(littleItemInfo);
            boolean isDo = submitDetail.containsKey(littleItemInfo.itemId);
            littleItemInfo.isAnaBtn = true;
            littleItemInfo.isNoClick = true;
            if (isDo) {
                detailBean = submitDetail.get(littleItemInfo.itemId);

                // answers stays null for unanswered or status 0 items, which later skips
                // selection, the status recompute and the listener call.
                if (detailBean.answer_status != 0) {

                    littleItemInfo.costTime = (int) detailBean.answer_duration;
                    answers = detailBean.answer.split(",");
                }
            }

            // Unlike the base class, the resume position is set without checking isCard and even
            // when lastSmallId is empty.
            if (lastSmallId.equals(littleItemInfo.itemId)) {
                paperDetailInfo.startIndex = pos;
            }

            // Items without options skip the option marking and the listener.
            if (littleItemInfo.optionInfos == null) continue;
            for (OptionInfo optionInfo : littleItemInfo.optionInfos) {
                if (answers != null) {
                    for (String answer : answers) {

                        if (answer.equals(optionInfo.optionId)) {//选中了
                            optionInfo.isSelect = true;
                        }
                    }
                }
            }

            // The status is recomputed before addAnswerInfo, so the listener receives the
            // corrected status.
            if (answers != null) {
                changeAnswerState(littleItemInfo.answers, answers, detailBean);
                littleItemInfo.isCheckArea = true;
                paperListener.addAnswerInfo(detailBean, answers);
            }
        }
    }


    /**
     * Sets answer_status to 1 only when the answer count equals the correct count and every
     * submitted id is among the correct ones. Otherwise it sets 2. rightAnswers is expected to be
     * non-null.
     */
    private void changeAnswerState(List<String> rightAnswers, String[] answers, SubmitDetailBean detailBean) {
        if (detailBean.answer_status == 0) return;

        // A different count decides the result at once: correct [A,C] with "A" gives 2.
        if (rightAnswers.size() != answers.length) {
            detailBean.answer_status = 2;
            return;
        }
        int rightCount = 0;
        for (int i = 0; i < answers.length; i++) {
            String item = answers[i];
            for (String rightItem : rightAnswers) {
                if (item.equals(rightItem)) {
                    rightCount++;
                    break;
                }
            }
        }

        // Correct [A,C] with "C,A" gives 2 matches and status 1. With "A,B" it gives 1 match and
        // status 2.
        if (rightCount == rightAnswers.size()) {
            detailBean.answer_status = 1;
        } else {
            detailBean.answer_status = 2;
        }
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
        return "我的收藏";
    }

    @Override
    public String paperLoadingStr() {
        return "加载中";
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
