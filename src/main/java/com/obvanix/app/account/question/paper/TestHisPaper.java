/*
 * Loads a paper by its submit id and sets how the shared paper screen treats it. paperNet fetches
 * through getPaperDetailBySubmitId and runs the scheduler and result-handling transformers. On
 * success it sends the data through arrangeData into paperSuccess, while errors go to the listener
 * handed to paperNet. Unlike TestPaper and TestCenterPaper, arrangeData also calls initDoInfo
 * after initListItemInfos.
 */
package com.obvanix.app.account.question.paper;

import com.obvanix.app.account.question.bean.PaperDetailInfo;
import com.obvanix.app.account.question.http.CommonSubscriber;
import com.obvanix.app.account.question.http.RetrofitHelper;
import com.obvanix.app.account.listener.PaperListener;
import com.obvanix.app.account.question.util.RxUtil;
import com.obvanix.app.account.util.MySharedPreferences;

import io.reactivex.disposables.Disposable;

public class TestHisPaper extends BasePaper {

    public TestHisPaper(PaperListener paperView) {
        super(paperView);
        this.queType =paperView.getPaperType();
    }

    @Override
    public String paperFailStr(String msg) {
        return msg;
    }

    @Override
    public String paperLoadingStr() {
        return  "加载试卷中";
    }

    @Override public String paperTtile() {return  null;}

    @Override
    public Disposable paperNet(String request, final PaperListener paperListener) {
        return RetrofitHelper.getInstance().getPaperDetailBySubmitId(request)
                .compose(RxUtil.<PaperDetailInfo>rxSchedulerHelper())
                .compose(RxUtil.<PaperDetailInfo>handleResult())
                .subscribeWith(new CommonSubscriber<PaperDetailInfo>() {
                    @Override
                    public void onNext(PaperDetailInfo t) {
                        paperSuccess(arrangeData(t));
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // paperFailStr returns the message unchanged, and Throwable.getMessage()
                        // can be null, so the listener may receive null.
                        paperListener.paperFail(paperFailStr(t.getMessage()));
                    }
                });
    }

    @Override
    public PaperDetailInfo arrangeData(PaperDetailInfo paperInfo) {
        initListItemInfos(paperInfo);
        // initDoInfo runs after initListItemInfos on the same object, so it sees whatever that
        // call has already set.
        initDoInfo(paperInfo);
        return paperInfo;
    }

    @Override
    public boolean bIsTestPaper() {
        return true;
    }

    @Override
    public boolean isOpenPaper() {
        // An unset ANSWER_TYPE falls back to 4097, so the paper opens unless a different answer
        // type was saved.
        return  (int)MySharedPreferences.getInstance().getInt("ANSWER_TYPE", 4097) == 4097;
    }

    @Override
    public boolean needShowDetailPage() {
        return false;
    }

    @Override
    public boolean needClosePaper() {
        return false;
    }
    @Override
    public boolean isCard() {
        return true;
    }


}
