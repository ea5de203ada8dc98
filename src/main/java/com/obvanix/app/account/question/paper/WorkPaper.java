/*
 * Loads a homework paper and sets how the shared paper screen treats it. queType, copied from the
 * listener at construction, picks the endpoint in paperNet: 23 goes to getRoomWorkDetail and any
 * other value to getRecordWorkDetail, both with the same request string. Both branches use
 * identical Rx chains: scheduler and result-handling transformers, then arrangeData into
 * paperSuccess on success and the raw error message to the given listener on failure. The
 * remaining overrides fix screen behaviour, with needShowDetailPage true and needClosePaper false.
 */
package com.obvanix.app.account.question.paper;

import com.obvanix.app.account.question.bean.PaperDetailInfo;
import com.obvanix.app.account.question.http.CommonSubscriber;
import com.obvanix.app.account.question.http.RetrofitHelper;
import com.obvanix.app.account.listener.PaperListener;
import com.obvanix.app.account.question.util.RxUtil;
import com.obvanix.app.account.util.MySharedPreferences;

import io.reactivex.disposables.Disposable;

public class WorkPaper extends BasePaper {

    public WorkPaper(PaperListener paperView) {
        super(paperView);
        // queType has to be set here, before paperNet runs, because paperNet reads it to choose
        // the endpoint.
        this.queType = paperView.getPaperType();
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
        // type 23 loads room homework, everything else loads recorded homework
        if (queType == 23) {
            return RetrofitHelper.getInstance().getRoomWorkDetail(request)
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
        } else {
            // Covers every queType other than 23; for example 22 and 24 both load recorded
            // homework here.
            return RetrofitHelper.getInstance().getRecordWorkDetail(request)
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
                            // Same failure path as the other branch: the message goes through
                            // paperFailStr unchanged and may be null.
                            paperListener.paperFail(paperFailStr(t.getMessage()));
                        }
                    });
        }
    }

    @Override
    public PaperDetailInfo arrangeData(PaperDetailInfo paperInfo) {
        initListItemInfos(paperInfo);
        return paperInfo;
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
    public boolean isOpenPaper() {
        // ANSWER_TYPE defaults to 4097, so without a saved value the paper is treated as open.
        return  (int) MySharedPreferences.getInstance().getInt("ANSWER_TYPE", 4097) == 4097;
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
