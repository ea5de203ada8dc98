/*
 * Fetches a paper with getHFDetail and, on success, passes it to paperSuccess after only building
 * its item list; no saved answers are restored or graded. onError forwards the exception message
 * unchanged, through paperFailStr, to the listener given to paperNet. The paper is card-style and
 * counts as a test paper. Whether analysis opens depends on the ANSWER_TYPE preference at the
 * moment isOpenPaper is called.
 */
package com.obvanix.app.account.question.paper;

import com.obvanix.app.account.question.bean.PaperDetailInfo;
import com.obvanix.app.account.question.http.CommonSubscriber;
import com.obvanix.app.account.question.http.RetrofitHelper;
import com.obvanix.app.account.listener.PaperListener;
import com.obvanix.app.account.question.util.RxUtil;
import com.obvanix.app.account.util.MySharedPreferences;

import io.reactivex.disposables.Disposable;

public class HFPaper extends BasePaper{

    public HFPaper(PaperListener listener) {
        super(listener);
        // queType is taken from the listener once, at construction.
        queType = listener.getPaperType();
    }

    @Override
    public boolean isOpenPaper() {
        // The preference is read on every call, and with nothing stored the default 4097 makes
        // this return true.
        int answerType = MySharedPreferences.getInstance().getInt("ANSWER_TYPE", 4097);
        return (answerType == 4097); //是否开启解析页面
    }

    @Override
    public Disposable paperNet(String id, PaperListener paperListener) {
        return  RetrofitHelper.getInstance().getHFDetail(id)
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
        return paperInfo;
    }


    @Override
    public boolean isCard() {
        return true;
    }

    @Override
    public boolean bIsTestPaper() {
        return true;
    }

    @Override
    public boolean needClosePaper(){
        return false;
    }

    @Override
    public boolean needShowDetailPage(){
        return false;
    }

    @Override
    public String paperTtile() {
        // Returns null, so this paper supplies no title string.
        return null;
    }

    @Override
    public String paperLoadingStr() {
        return "加载试卷中";
    }

    @Override
    public String paperFailStr(String msg) {
        return msg;
    }
}
