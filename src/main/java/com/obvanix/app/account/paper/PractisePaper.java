/*
 * Loads a chapter practice paper by subject_id and, for the daily exercise, keeps a per-day copy
 * in SharedPreferences so a reopened paper shows the same questions and answers. arrangeData first
 * runs isSaveInfo, which either saves the fresh server paper or swaps it for the stored copy plus
 * stored answers. It then builds the item list and replays the answers through initDoInfo.
 * isSaveInfo reads the Activity's intent and preferences, so setActivity must be called before a
 * request completes.
 */
package com.obvanix.app.account.paper;

import android.app.Activity;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.AnswerInfo;
import com.obvanix.app.account.question.bean.ItemInfo;
import com.obvanix.app.account.question.bean.OptionInfo;
import com.obvanix.app.account.question.bean.PaperDetailInfo;
import com.obvanix.app.account.question.bean.SubmitDetailBean;
import com.obvanix.app.account.question.bean.SubmitExtBean;
import com.obvanix.app.account.question.view.CheckButton;
import com.obvanix.app.account.listener.PaperListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.DateUtilsKt;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 章节练习
 */
public class PractisePaper extends BasePaper {

    /**
     * Source of the intent extra subject_id and of the preferences used by isSaveInfo. It stays
     * null until setActivity is called.
     */
    Activity activity;

    public PractisePaper(PaperListener paperListener) {
        super(paperListener);
        queType = paperListener.getPaperType();
    }

    public void setActivity(Activity activity){
        this.activity = activity;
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
        return true;
    }

    @Override
    public boolean needShowDetailPage() {
        return false;
    }

    @Override
    public boolean isOpenPaper() {
        return false;
    }

    @Override
    public boolean bIsTestPaper() {
        return true;
    }


    @Override
    public PaperDetailInfo arrangeData(PaperDetailInfo detailInfo) {
        // 每日一练判断是否存在save值
        detailInfo = isSaveInfo(detailInfo);
        initListItemInfos(detailInfo);
        // 设置做题信息
        initDoInfo(detailInfo);
        return detailInfo;
    }

    // 每日一练是否有存储值
    public PaperDetailInfo isSaveInfo(PaperDetailInfo paperDetailInfo){
        String putSaveKey = activity.getIntent().getStringExtra("subject_id")
                + ":" + DateUtilsKt.getDateString(System.currentTimeMillis()/ 1000, "yyyy-MM-dd");
        String paperInfo = activity.getSharedPreferences(BaseApplication.getUserId_2() + "EVERYDAY", 0).getString(putSaveKey, "");
        // When there is no stored copy for today, the server paper is saved as JSON and returned
        // unchanged.
        if (paperInfo.equals("")) {
            // 存储做题信息
            String putSaveInfo = new Gson().toJson(paperDetailInfo);
            SubmitExtBean submitExtBean = new Gson().fromJson(paperDetailInfo.submitExt, SubmitExtBean.class);
            // The save key is built from submitExt rather than from the intent, using its
            // subject_id and its gen_time formatted the same way as the lookup key. submitExt must
            // be present and must parse as a SubmitExtBean here.
            String saveKey = submitExtBean.subject_id + ":" + DateUtilsKt.getDateString(submitExtBean.gen_time, "yyyy-MM-dd");
            activity.getSharedPreferences(BaseApplication.getUserId_2() + "EVERYDAY", 0).edit().putString(saveKey, putSaveInfo).apply();
        } else {
            // 解析存储表
            paperDetailInfo = BaseApplication.gson.fromJson(paperInfo, new TypeToken<PaperDetailInfo>() {
            }.getType());
            HashMap<String, AnswerInfo> hasAnswer;
            HashMap<String, SubmitDetailBean> submitDetailBeanHashMap = new HashMap<>();
            // Answers are stored under the lookup key with "answer" appended, as a map from
            // question id to AnswerInfo.
            String answerListSave = activity.getSharedPreferences(BaseApplication.getUserId_2() + "EVERYDAY", 0)
                    .getString(putSaveKey + "answer", "");
            if (!"".equals(answerListSave)) {
                hasAnswer = BaseApplication.gson.fromJson(answerListSave, new TypeToken<HashMap<String, AnswerInfo>>() {
                }.getType());
                for (Map.Entry<String, AnswerInfo> entry : hasAnswer.entrySet()) {
                    AnswerInfo answerInfo = entry.getValue();
                    String questionId = entry.getKey();
                    SubmitDetailBean submitDetailBean = new SubmitDetailBean();
                    submitDetailBean.small_id = answerInfo.questionId;
                    submitDetailBean.answer_duration = answerInfo.testTime;
                    // Status is set to 1 or 2, never 0, so initDoInfo never skips a restored
                    // answer as pending review.
                    submitDetailBean.answer_status = answerInfo.isAnswers ? 1 : 2;
                    if (answerInfo.checkAnswers != null) {
                        // checkAnswers are joined with commas, in the format initDoInfo splits
                        // again; for example, ["A","C"] gives "A,C". With no checkAnswers the
                        // answer stays unset.
                        submitDetailBean.answer = "";
                        for (String af : answerInfo.checkAnswers) {
                            if (answerInfo.checkAnswers.indexOf(af) != 0) {
                                submitDetailBean.answer += ",";
                            }
                            submitDetailBean.answer += af;
                        }
                    }
                    submitDetailBeanHashMap.put(questionId, submitDetailBean);
                }
            }
            // The rebuilt map always replaces submitDetail, so with no saved answers it is empty
            // and every item starts unanswered.
            paperDetailInfo.submitDetail = submitDetailBeanHashMap;
        }
        return paperDetailInfo;
    }

    /**
     * Performs the same replay as the mock paper, but also sets isAnlyze alongside isOkAnswer and
     * tolerates both a null submitDetail and a null answer string.
     */
    @Override
    protected void initDoInfo(PaperDetailInfo paperDetailInfo) {
        Map<String, SubmitDetailBean> submitDetailBeanMap = paperDetailInfo.submitDetail;
        String orderSubmit = "";
        if (paperDetailInfo.submitnfo != null) {
            orderSubmit = paperDetailInfo.submitnfo.lastSmallId;
            paperDetailInfo.startNum = paperDetailInfo.submitnfo.finishCnt;
        }
        // Returning here keeps startNum from submitnfo but leaves every item untouched and
        // startIndex unset.
        if(submitDetailBeanMap==null)return;
        for (ItemInfo itemInfo : paperDetailInfo.listItemInfos) {
            int index = paperDetailInfo.listItemInfos.indexOf(itemInfo);
            boolean bCanAnswer = submitDetailBeanMap.containsKey(itemInfo.itemId);
            itemInfo.isAnlyze = queType == BasePaper.ANALYZE_ALL_TYPE;
            itemInfo.isOkAnswer = queType == BasePaper.ANALYZE_ALL_TYPE;
            if (!"".equals(orderSubmit) && orderSubmit.equals(itemInfo.itemId) && isCard()) {
                paperDetailInfo.startIndex = index;
            }
            if (bCanAnswer) {
                SubmitDetailBean submitDetailBean = submitDetailBeanMap.get(itemInfo.itemId);
                if(submitDetailBean.answer_status==0){
                    // 待批阅
                    continue;
                }
                itemInfo.isAnlyze = true;
                itemInfo.isOkAnswer = true;
                itemInfo.costTime = (int) submitDetailBean.answer_duration;
                itemInfo.isDecide = true;
                // An item without options is flagged as answered but is not reported to
                // addAnswerInfo.
                if (itemInfo.optionInfos == null) {
                    continue;
                }
                String[] answers = null;
                if (submitDetailBean.answer != null) {
                    answers = submitDetailBean.answer.split(",");
                    for (OptionInfo optionInfo : itemInfo.optionInfos) {
                        for (String answer : answers) {
                            if (answer.equals(optionInfo.optionId)) {
                                optionInfo.btnState = CheckButton.BTN_IS_CHECK_ONE;
                                optionInfo.isSelect = true;
                            }
                        }
                    }
                }
                itemInfo.isCheckArea = true;
                // answers is null when the stored answer string was null, and the listener
                // receives it that way.
                paperListener.addAnswerInfo(submitDetailBean, answers);
            }
        }

    }

    @Override
    public void paperNet(String id, PaperListener paperListener) {
        HashMap<String, String> paraMap = new HashMap<>();
        paraMap.put("subject_id", id);
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_getParticeQuestion, paraMap, new NetListener<PaperDetailInfo>() {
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
                // Failures go to the paperListener passed to paperNet. The message, possibly null,
                // passes through unchanged.
                super.onError(errorCode, message);
                paperListener.paperFail(paperFailStr(message));
            }


        });
    }

}
