package com.obvanix.app.account.question.http;

import com.obvanix.app.account.question.bean.AnswerInfo;
import com.obvanix.app.account.question.bean.AnswerReTurn;
import com.obvanix.app.account.question.bean.ItemInfo;
import com.obvanix.app.account.question.bean.PaperDetailInfo;
import com.obvanix.app.account.question.util.RxUtil;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;

/**
 * The question screen's requests (RetrofitHelper, same API server), each unwrapped from the reply
 * envelope: a refused request fails with the server's message (RxUtil.handleResult). The caller
 * picks the threads.
 */
public class QuestionApi {

    private static final QuestionApi INSTANCE = new QuestionApi();

    public static QuestionApi getInstance() {
        return INSTANCE;
    }

    private RetrofitHelper http() {
        return RetrofitHelper.getInstance();
    }

    public Flowable<PaperDetailInfo> getPaperDetail(String paperId) {
        return http().getTestDetail(paperId).compose(RxUtil.<PaperDetailInfo>handleResult());
    }

    /** A mock exam's paper by its mock id. */
    public Flowable<PaperDetailInfo> getExamPaper(String mockId) {
        return http().getMockDetail(mockId).compose(RxUtil.<PaperDetailInfo>handleResult());
    }

    public Flowable<PaperDetailInfo> getWrongQuestions(String filterId, int filterType) {
        return http().getPaperErrorPaperId(filterId, filterType).compose(RxUtil.<PaperDetailInfo>handleResult());
    }

    public Flowable<PaperDetailInfo> getCollected(String filterId, int filterType) {
        return http().getPaperDetailByPaperId(filterId, filterType).compose(RxUtil.<PaperDetailInfo>handleResult());
    }

    /** flag 1 collects the question, 0 removes it from the collection. */
    public Flowable<String> setFavorite(String smallId, int flag) {
        return http().getCollectInfo(smallId, flag).compose(RxUtil.<String>handleResult());
    }

    public Flowable<String> removeWrong(String smallId) {
        return http().getCancelInfo(smallId).compose(RxUtil.<String>handleResult());
    }

    /**
     * Saves (finish false) or hands in (finish true) the answers: the time spent in seconds, the
     * question to reopen at, the paper's submit_ext, the ids of its questions and the answers.
     */
    public Flowable<AnswerReTurn> submitPaper(boolean finish, long seconds, String lastItemId, String submitExt,
                                            List<ItemInfo> items, Map<String, AnswerInfo> answers) {
        StringBuilder ids = new StringBuilder();
        for (ItemInfo item : items) {
            if (ids.length() > 0) ids.append(',');
            ids.append(item.itemId);
        }
        return http().uploadSolutionInfo(finish, seconds, lastItemId, submitExt, ids.toString(), answers)
                .compose(RxUtil.<AnswerReTurn>handleResult());
    }
}
