/*
 * Loads a paper by a single id through getTestDetail and sets how the shared paper screen treats
 * it. The Rx chain moves the request onto the helper's schedulers and unwraps the response with
 * handleResult. On success it passes arrangeData's result to paperSuccess, and failures reach the
 * listener passed to paperNet as the raw error message. Unlike TestCenterPaper and TestHisPaper,
 * needShowDetailPage returns true here.
 */
package com.obvanix.app.account.question.paper;

import com.obvanix.app.account.question.bean.PaperDetailInfo;
import com.obvanix.app.account.question.http.CommonSubscriber;
import com.obvanix.app.account.question.http.RetrofitHelper;
import com.obvanix.app.account.listener.PaperListener;
import com.obvanix.app.account.question.util.RxUtil;
import com.obvanix.app.account.util.MySharedPreferences;

import io.reactivex.disposables.Disposable;

public class TestPaper extends BasePaper {

    public TestPaper(PaperListener paperView) {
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
        // The request is passed as is, with no splitting, unlike TestCenterPaper's two-id form.
        return RetrofitHelper.getInstance().getTestDetail(request)
                .compose(RxUtil.<PaperDetailInfo>rxSchedulerHelper())
                .compose(RxUtil.<PaperDetailInfo>handleResult())
                .subscribeWith(new CommonSubscriber<PaperDetailInfo>() {
                    @Override
                    public void onNext(PaperDetailInfo t) {
                        paperSuccess(arrangeData(t));
                    }
                    @Override
                    public void onError(Throwable t) {
                        // super.onError runs first, so CommonSubscriber's own error handling
                        // happens before the listener is told.
                        super.onError(t);
                        paperListener.paperFail(paperFailStr(t.getMessage()));
                    }
                });
    }

    @Override
    public PaperDetailInfo arrangeData(PaperDetailInfo paperInfo) {
        initListItemInfos(paperInfo);
        return paperInfo;
    }

    @Override
    public boolean bIsTestPaper() {
        return true;
    }

    @Override
    public boolean isOpenPaper() {
        // 4097 is also the default, so an unset ANSWER_TYPE counts as open.
        return  (int) MySharedPreferences.getInstance().getInt("ANSWER_TYPE", 4097) == 4097;
    }

    @Override
    public boolean needShowDetailPage() {
        return true;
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
