/*
 * Loads the daily practice paper through getPractisePaper and caches it per user, subject and day
 * in SharedPreferences. On a later load the same day, the cached paper and its recorded answers
 * replace the download. arrangeData calls isSaveInfo first, then builds the item list of whichever
 * paper it returned, then runs initDoInfo to restore selections, progress and listener reports.
 * setActivity must be called before a response arrives, since isSaveInfo reads the activity's
 * intent and preferences.
 */
package com.obvanix.app.account.question.paper;

import android.app.Activity;
import android.content.Context;

import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.question.bean.AnswerInfo;
import com.obvanix.app.account.question.bean.ItemInfo;
import com.obvanix.app.account.question.bean.OptionInfo;
import com.obvanix.app.account.question.bean.PaperDetailInfo;
import com.obvanix.app.account.question.bean.SubmitDetailBean;
import com.obvanix.app.account.question.bean.SubmitExtBean;
import com.obvanix.app.account.question.http.CommonSubscriber;
import com.obvanix.app.account.question.http.RetrofitHelper;
import com.obvanix.app.account.listener.PaperListener;
import com.obvanix.app.account.question.util.RxUtil;
import com.obvanix.app.account.util.DateUtilsKt;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class PractisePaper extends BasePaper{
    /**
     * Set only through setActivity; isSaveInfo dereferences it without a check.
     */
    Activity activity;
    public PractisePaper(PaperListener listener) {
        super(listener);
        queType = listener.getPaperType();
    }

    /**
     * 设置用于读取 Intent 和 SharedPreferences 的 Activity
     */
    public void setActivity(Activity activity){
       this.activity = activity;
    }


    @Override
    public Disposable paperNet(String id, PaperListener paperListener) {
        return  RetrofitHelper.getInstance().getPractisePaper(id)
                 .compose(RxUtil.rxSchedulerHelper())  //网络请求过程放在子线程
                 .compose(RxUtil.handleResult())
                 .subscribeWith(new CommonSubscriber<PaperDetailInfo>() {
                     @Override
                     public void onNext(PaperDetailInfo paperDetailInfo) {
                         paperSuccess(arrangeData(paperDetailInfo));
                     }
                     @Override
                     public void onError(Throwable e) {
                         super.onError(e);
                         paperListener.paperFail(paperFailStr(e.getMessage()));
                     }
                 });
    }


    @Override
    public PaperDetailInfo arrangeData(PaperDetailInfo paperInfo) {
        PaperDetailInfo paperInfo1 = isSaveInfo(paperInfo);
        initListItemInfos(paperInfo1);
        initDoInfo(paperInfo1);
        return paperInfo1;
    }


    /**
     * 当天没有缓存时保存试卷，否则用缓存的试卷和答题记录替换
     */
    public PaperDetailInfo isSaveInfo(PaperDetailInfo paperInfo) {
        PaperDetailInfo paperInfo1 = paperInfo;
        // The lookup key joins the intent's subject_id with today's date formatted from the
        // current time in seconds, for example subject 12 gives "12:" followed by the yyyy-MM-dd
        // date.
        String key = activity.getIntent().getStringExtra("subject_id") + ":" + DateUtilsKt.getDateString(System.currentTimeMillis() / 1000L,"yyyy-MM-dd");
        // The preferences file name is the user id followed by "EVERYDAY", so each user has a
        // separate cache.
        String mData = activity.getSharedPreferences(BaseApplication.getUserId_2() +"EVERYDAY" ,Context.MODE_PRIVATE).getString(key,"");
        // getString returns the "" default when today's key is absent, and that case stores the
        // downloaded paper.
        if (mData.equals("")){
            // The paper is serialized before any item processing, so the cache holds it exactly as
            // received.
            String info = new Gson().toJson(paperInfo);
            SubmitExtBean bean = new Gson().fromJson(paperInfo.submitExt,SubmitExtBean.class);
            // The storage key comes from submitExt's subject_id and gen_time rather than the
            // intent and the clock, so a later lookup finds it only when the subject matches and
            // gen_time falls on the same day.
            String key2 = bean.subject_id + ":" + DateUtilsKt.getDateString(bean.gen_time,"yyyy-MM-dd");
            // apply() queues the write asynchronously, and the downloaded paper is still returned
            // on this path.
            activity.getSharedPreferences(BaseApplication.getUserId_2() + "EVERYDAY" ,Context.MODE_PRIVATE).edit().putString(key2, info).apply();
        }else {
            // The cached paper replaces the downloaded one entirely, and the response is
            // discarded.
            paperInfo1 = BaseApplication.gson.fromJson(activity.getSharedPreferences(BaseApplication.getUserId_2() +"EVERYDAY" ,Context.MODE_PRIVATE).getString(key,""),new TypeToken<PaperDetailInfo>(){}.getType());
            Map<String,SubmitDetailBean> detailBeanHashMap = new HashMap<>();
            // Answers for the day are kept under the same key with "answer" appended.
            String mValue = activity.getSharedPreferences(BaseApplication.getUserId_2() +"EVERYDAY" ,Context.MODE_PRIVATE).getString(key + "answer","");
            if (!mValue.equals("")){
                Map<String,AnswerInfo> answerInfoMap = BaseApplication.gson.fromJson(activity.getSharedPreferences(BaseApplication.getUserId_2() +"EVERYDAY" ,Context.MODE_PRIVATE).getString(key + "answer",""),new TypeToken<HashMap<String,AnswerInfo>>(){}.getType());
                for (Map.Entry<String,AnswerInfo> map : answerInfoMap.entrySet()){
                    AnswerInfo answerInfo = map.getValue();
                    String keyy = map.getKey();
                    SubmitDetailBean detailBean = new SubmitDetailBean();
                    detailBean.small_id = answerInfo.questionId;
                    detailBean.answer_duration = answerInfo.testTime;
                    // Only 1 or 2 is produced, never 0, so every restored entry counts as answered
                    // in initDoInfo.
                    detailBean.answer_status = answerInfo.isAnswers ? 1 : 2;
                    if (answerInfo.checkAnswers != null){
                        // The checked ids are joined with commas, so ["A","C"] becomes "A,C". When
                        // checkAnswers is null, answer stays null, and initDoInfo then skips the
                        // option selection.
                        detailBean.answer = "";
                        for (String answer : answerInfo.checkAnswers){
                            if (answerInfo.checkAnswers.indexOf(answer)!=0){
                                detailBean.answer += ",";
                            }
                            detailBean.answer += answer;
                        }
                    }
                    // Entries are keyed by the stored map key, and initDoInfo looks them up by
                    // itemId.
                    detailBeanHashMap.put(keyy, detailBean);
                }
            }
            // With no stored answers this is an empty map, so no item is restored, but startNum
            // and startIndex still come from submitnfo.
            paperInfo1.submitDetail = detailBeanHashMap;
        }
        return paperInfo1;
    }
    @Override
    protected void initDoInfo(PaperDetailInfo info){
        Map<String,SubmitDetailBean> detailBean = info.submitDetail;
        String lastsmallId = "";
        if(info.submitnfo != null){
            lastsmallId = info.submitnfo.lastSmallId;
            info.startNum = info.submitnfo.finishCnt;
        }
        // A null submitDetail returns after startNum is set, so startIndex and all item flags stay
        // untouched.
        if (detailBean == null) return;
        for (ItemInfo itemInfo : info.listItemInfos) {
            int index = info.listItemInfos.indexOf(itemInfo);
            boolean isDecide = detailBean.containsKey(itemInfo.itemId);

            // Both flags default to true only when queType is 2, and answered items are forced to
            // true below.
            itemInfo.isAnlyze = queType == 2;
            itemInfo.isOkAnswer = queType == 2;

            // Because isCard() returns true here, the last item answered becomes the starting
            // position.
            if (!"".equals(lastsmallId) && lastsmallId.equals(itemInfo.itemId) && isCard()) {
                info.startIndex = index;
            }

            if(isDecide){
                SubmitDetailBean detailInfo = detailBean.get(itemInfo.itemId);
                if(detailInfo.answer_status == 0 ){
                    continue;
                }else {
                    itemInfo.isAnlyze = true;
                    itemInfo.isOkAnswer = true;
                    itemInfo.costTime = (int)detailInfo.answer_duration;
                    itemInfo.isDecide = true;
                }
                if (itemInfo.optionInfos == null) {
                    continue;
                }
                // answer stays null when the saved answer is null; the item is still flagged and
                // the listener receives a null array.
                String answer[] = null;
                if(detailInfo.answer != null){
                    answer = detailInfo.answer.split(",");
                    for (OptionInfo optionInfo : itemInfo.optionInfos) {
                        for(String ans: answer){
                            if(ans.equals(optionInfo.optionId)){
                                optionInfo.btnState = 1;
                                optionInfo.isSelect = true;
                            }
                        }
                    }
                }

                itemInfo.isCheckArea = true;
                paperListener.addAnswerInfo(detailInfo,answer);
            }
        }
    }

    @Override
    public boolean isOpenPaper() {
        return false;
    }

    @Override
    public boolean isCard() {
        return true;
    }

    @Override
    public boolean needShowDetailPage() {
        return false;
    }

    @Override
    public boolean needClosePaper(){
        return true;
    }

    @Override
    public String paperTtile() {
        return null;
    }


    @Override
    public String paperLoadingStr() {
        return "加载试卷中";
    }

    @Override
    public boolean bIsTestPaper() {
        return true;
    }

    @Override
    public String paperFailStr(String msg) {
        return msg;
    }
}
