/*
 * Loads one test-center paper over the network and sets how the shared paper screen treats it.
 * paperNet splits the request into two ids and fetches the detail through RetrofitHelper. It
 * applies the scheduler and result-handling transformers, then on success passes the data through
 * arrangeData into paperSuccess. On failure it tells the listener given to paperNet. The boolean
 * overrides fix screen behaviour, and queType is copied from the listener at construction.
 */
package com.obvanix.app.account.question.paper;

import com.obvanix.app.account.question.bean.PaperDetailInfo;
import com.obvanix.app.account.question.http.CommonSubscriber;
import com.obvanix.app.account.question.http.RetrofitHelper;
import com.obvanix.app.account.listener.PaperListener;
import com.obvanix.app.account.question.util.RxUtil;
import com.obvanix.app.account.util.MySharedPreferences;

import io.reactivex.disposables.Disposable;

public class TestCenterPaper extends BasePaper {

    public TestCenterPaper(PaperListener paperView) {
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
        // request carries two ids joined by '&'
        String[] ids = request.split("&");
        // The request must contain an '&': with none, ids[1] throws ArrayIndexOutOfBoundsException
        // before any call is made; for "12&34" the ids are "12" and "34", and any text after a
        // second '&' is dropped.
        return RetrofitHelper.getInstance().getTestCenterDetail(ids[0],ids[1])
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
        // An unset ANSWER_TYPE falls back to 4097, so the paper counts as open unless a different
        // value was saved.
        return  (int) MySharedPreferences.getInstance().getInt("ANSWER_TYPE", 4097) == 4097;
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
