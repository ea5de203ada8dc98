/*
 * Follows CollectPaper's flow but requests the paper through getPaperErrorPaperId, still passing 3
 * as the second argument. arrangeData is inherited, so saved answers are restored, regraded and
 * reported by CollectPaper.initDoInfo. Among the fixed values only the title changes; the loading
 * text, failure text and bIsTestPaper repeat the parent's results.
 */
package com.obvanix.app.account.question.paper;

import com.obvanix.app.account.question.bean.PaperDetailInfo;
import com.obvanix.app.account.question.http.CommonSubscriber;
import com.obvanix.app.account.question.http.RetrofitHelper;
import com.obvanix.app.account.listener.PaperListener;
import com.obvanix.app.account.question.util.RxUtil;

import io.reactivex.disposables.Disposable;

public class ErrorPaper extends CollectPaper{

    public ErrorPaper(PaperListener listener) {
        super(listener);
    }

    @Override
    public Disposable paperNet(String id, PaperListener paperListener){
        int en = 3;
        return RetrofitHelper.getInstance().getPaperErrorPaperId(id,en)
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
                        // The failure is reported to the listener given to paperNet, not to the
                        // field that receives answer info.
                        paperListener.paperFail(paperFailStr(e.getMessage()));
                    }
                });
    }

    @Override
    public String paperTtile() {
        return "我的错题";
    }


    @Override
    public String paperLoadingStr() {
        return "加载中";
    }

    @Override
    public String paperFailStr(String msg) {
        return msg;
    }

    @Override
    public boolean bIsTestPaper() {
        return false;
    }
}
