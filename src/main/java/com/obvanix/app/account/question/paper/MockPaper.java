/*
 * Loads a mock exam through getMockDetail and restores progress before passing it on: arrangeData
 * builds the item list and then runs this class's initDoInfo. That pass copies finishCnt into
 * startNum, points startIndex at the last answered item, marks answered items, selects their saved
 * options and reports each one to the listener field. Unlike CollectPaper, it does not regrade, so
 * the stored answer_status is passed on as received. Analysis never opens, while
 * needShowDetailPage and needClosePaper both return true.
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

import java.util.Map;

public class MockPaper extends BasePaper {


    public MockPaper(PaperListener listener) {
        super(listener);
        queType = listener.getPaperType();
    }

    @Override
    public Disposable paperNet(String id, PaperListener paperListener) {
        return  RetrofitHelper.getInstance().getMockDetail(id)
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
        initListItemInfos(paperInfo);
        initDoInfo(paperInfo);
        return paperInfo;
    }

    @Override
    protected void initDoInfo(PaperDetailInfo info){
        Map<String,SubmitDetailBean> detailBean = info.submitDetail;
        String lastsmallId = "";
        if(info.submitnfo != null){
            lastsmallId = info.submitnfo.lastSmallId;
            info.startNum = info.submitnfo.finishCnt;
        }
        for (ItemInfo itemInfo : info.listItemInfos) {
            int index = info.listItemInfos.indexOf(itemInfo);
            // submitDetail is used without a null check here, so it must be present in the
            // response.
            boolean isDecide = detailBean.containsKey(itemInfo.itemId);

            // The default depends only on queType being 2; answered items are forced to true
            // further down.
            itemInfo.isOkAnswer = queType == 2;
            // The empty-string check stops the default lastsmallId from matching, and isCard() is
            // true here, so the match sets startIndex.
            if (!"".equals(lastsmallId) && lastsmallId.equals(itemInfo.itemId)) {
                if(isCard()){
                    info.startIndex = index;
                }
            }
            if(isDecide){
                SubmitDetailBean detailInfo = detailBean.get(itemInfo.itemId);
                // An item with status 0 keeps its defaults: no flags, no selection and no listener
                // call.
                if(detailInfo.answer_status == 0){
                    continue;
                }else {
                    itemInfo.isOkAnswer = true;
                    itemInfo.costTime = (int)detailInfo.answer_duration;
                    itemInfo.isDecide = true;
                }
                // The answer "A,C" gives ["A","C"], so options A and C get btnState 1 and
                // isSelect. The split runs before the options check, so answer must be non-null
                // for every item with a nonzero status.
                String answer[] = detailInfo.answer.split(",");
                // Items without options stay flagged as decided but are never reported to the
                // listener.
                if (itemInfo.optionInfos == null) {
                    continue;
                }
                for (OptionInfo optionInfo : itemInfo.optionInfos) {
                    for(String ans: answer){
                        if(ans.equals(optionInfo.optionId)){
                            optionInfo.btnState = 1;
                            optionInfo.isSelect = true;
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
        return true;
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
