/*
 * Loads a collected-questions paper by id and restores the user's saved answers onto it before
 * display. paperNet subscribes to getPaperDetailByPaperId. On success, arrangeData builds the item
 * list and then runs initDoInfo, which flags every item, selects the saved options, regrades each
 * answered item through changeAnswerState and reports it to the listener field. Failures go to the
 * listener passed into paperNet, with the message mapped by paperFailStr. The remaining overrides
 * return fixed flags and strings, and subclasses replace some of them.
 */
package com.obvanix.app.account.question.paper;

import com.obvanix.app.account.question.bean.ItemInfo;
import com.obvanix.app.account.question.bean.OptionInfo;
import com.obvanix.app.account.question.bean.PaperDetailInfo;
import com.obvanix.app.account.question.bean.SubmitDetailBean;
import com.obvanix.app.account.question.http.CommonSubscriber;
import com.obvanix.app.account.question.http.RetrofitHelper;
import com.obvanix.app.account.listener.PaperListener;
import com.obvanix.app.account.question.util.RxUtil;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class CollectPaper extends BasePaper {

    public CollectPaper(PaperListener listener) {
        super(listener);
    }

    /**
     * Applies saved answers to the items. submitDetail must be non-null here. Items with
     * answer_status 0 get no answer. Items without optionInfos still set startIndex, but skip the
     * option selection, the grading and the listener.
     */
    @Override
    protected void initDoInfo(PaperDetailInfo info){
        Map<String,SubmitDetailBean> detailBean = info.submitDetail;
        String lastsmallId = "";
        if (info.submitnfo != null) {
            lastsmallId = info.submitnfo.lastSmallId;
        }
        for (ItemInfo itemInfo : info.listItemInfos) {
            int index = info.listItemInfos.indexOf(itemInfo);
            boolean isDecide = detailBean.containsKey(itemInfo.itemId);

            // These two flags are set on every item, answered or not, before any of the skips
            // below.
            itemInfo.isAnaBtn = true;
            itemInfo.isNoClick = true;
            SubmitDetailBean detailInfo = null;
            String answer[] = null;
            if (isDecide) {
                detailInfo = detailBean.get(itemInfo.itemId);
                if (detailInfo.answer_status != 0) {
                    // Only items with a nonzero status get a costTime (cast to int) and an answer
                    // array.
                    itemInfo.costTime = (int) detailInfo.answer_duration;
                    // The saved answer is a comma-separated list of option ids, so "A,C" becomes
                    // ["A","C"].
                    answer = detailInfo.answer.split(",");
                }
            }
            // startIndex is reassigned for each item that matches lastSmallId, so if ids repeat,
            // the last match wins.
            if (lastsmallId.equals(itemInfo.itemId)) {
                info.startIndex = index;
            }

            // Like BasePaper, items without options are neither graded nor passed to the listener.
            if (itemInfo.optionInfos == null) {
                continue;
            }
            for (OptionInfo optionInfo : itemInfo.optionInfos) {
                if (answer != null) {
                    for (int i = 0, l = answer.length; i < l; i++) {
                        // An option is selected when its id equals any entry; options A, B and C
                        // with answer ["A","C"] select A and C.
                        if (answer[i].equals(optionInfo.optionId)) {
                            optionInfo.isSelect = true;
                        }
                    }
                }
            }

            if (answer != null) {
                // Grading overwrites detailInfo.answer_status in place, so the listener receives
                // the recomputed status rather than the stored one.
                changeAnswerState(itemInfo.answers, answer, detailInfo);
                itemInfo.isCheckArea = true;
                paperListener.addAnswerInfo(detailInfo, answer);
            }
        }
    }

    @Override
    public Disposable paperNet(String id, PaperListener paperListener){
        int en = 3;
        return  RetrofitHelper.getInstance().getPaperDetailByPaperId(id,en)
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
                        // Here paperListener is the method parameter, which shadows the field that
                        // initDoInfo reports answers to.
                        paperListener.paperFail(paperFailStr(e.getMessage()));
                    }
                });
    }


    @Override
    public PaperDetailInfo arrangeData(PaperDetailInfo paperInfo) {
        // initDoInfo iterates info.listItemInfos, so it runs after initListItemInfos.
        initListItemInfos(paperInfo);
        initDoInfo(paperInfo);
        return paperInfo;
    }



    // 1 = right, 2 = wrong, 0 = not answered
    private void changeAnswerState(List<String> answers, String[] rightAnswers,SubmitDetailBean detailInfo) {
        if (detailInfo.answer_status == 0) {
            return;
        }
        // A different count is wrong at once: answers [A,B] against a saved ["A"] gives status 2.
        if (answers.size() != rightAnswers.length) {
            detailInfo.answer_status = 2;
            return;
        }
        // count is how many saved entries occur in answers, regardless of order; answers [A,B]
        // with a saved ["B","A"] gives a count of 2, which equals the size, so the status is 1.
        int count=0;
        for(int x=0;x<rightAnswers.length;x++){
            for (String answ : answers) {
                if (rightAnswers[x].equals(answ)){
                    count++;
                    break;
                }
            }
        }
        if(count == answers.size()){
            detailInfo.answer_status = 1;
        }else{
            detailInfo.answer_status = 2;
        }
    }

    @Override
    public boolean isOpenPaper(){
        // Fixed to true here, whereas the test-paper subclasses read ANSWER_TYPE instead.
        return true;
    }

    @Override
    public boolean needClosePaper(){
        return false;
    }

    @Override
    public boolean isCard() {
        return false;
    }

    @Override
    public boolean needShowDetailPage() {
        return false;
    }

    @Override
    public String paperFailStr(String msg) {
        return msg;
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
    public boolean bIsTestPaper() {
        return false;
    }
}
