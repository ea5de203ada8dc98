/*
 * Loads a submitted paper's full detail for review, arranges its items for analysis and hands the
 * result to the PaperListener. paperNet requests the detail by submit id and applies RxUtil's
 * scheduler and result-unwrapping transformers. It then runs arrangeData and
 * BasePaper.paperSuccess, and sends failures to paperFail. The flags mark the paper as open for
 * reading, with no answer card, no test mode and no closing or detail page.
 */
package com.obvanix.app.account.question.paper;

import com.obvanix.app.account.question.bean.PaperDetailInfo;
import com.obvanix.app.account.question.http.CommonSubscriber;
import com.obvanix.app.account.question.http.MyHttpResponse;
import com.obvanix.app.account.question.http.RetrofitHelper;
import com.obvanix.app.account.listener.PaperListener;
import com.obvanix.app.account.question.util.RxUtil;

import io.reactivex.disposables.Disposable;

public class AnalyzeAllPaper extends BasePaper {
    public AnalyzeAllPaper(PaperListener listener) {
        super(listener);
    }

    @Override
    public String paperFailStr(String error) {
        return error;
    }

    @Override
    public String paperTtile() {
        return "全部解析";
    }

    @Override
    public Disposable paperNet(String paper_id, final PaperListener paperListener) {
        // The id passed in is used as a submit id, so the listener's initPaperId must supply one.
        return RetrofitHelper.getInstance().getPaperDetailBySubmitId(paper_id)
                .compose(RxUtil.<MyHttpResponse<PaperDetailInfo>>rxSchedulerHelper()).compose(RxUtil.<PaperDetailInfo>handleResult())
                .subscribeWith(new CommonSubscriber<PaperDetailInfo>() {
                    @Override
                    public void onNext(PaperDetailInfo info) {
                        paperSuccess(arrangeData(info));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The parent's onError runs first; the message then goes through
                        // paperFailStr, which returns it unchanged here.
                        super.onError(e);
                        paperListener.paperFail(paperFailStr(e.getMessage()));
                    }
                });
    }

    @Override
    public String paperLoadingStr() {
        return "解析加载中";
    }

    @Override
    public boolean isCard() {
        return false;
    }


    @Override
    public boolean bIsTestPaper() {
        return false;
    }

    @Override
    public boolean isOpenPaper() {
        return true;
    }


    @Override
    public PaperDetailInfo arrangeData(PaperDetailInfo info) {
        // Type 3 is ANALYZE_ERROR_TYPE and keeps only wrongly answered items; any other type
        // builds the full item list. initDoInfo then marks answered items, and because isCard is
        // false it never sets startIndex.
        if (queType == 3) {
            initAnaErrorInfos(info);
        } else {
            initListItemInfos(info);
        }
        initDoInfo(info);
        return info;
    }

    @Override
    public boolean needClosePaper() {
        return false;
    }

    @Override
    public boolean needShowDetailPage() {
        return false;
    }
}
