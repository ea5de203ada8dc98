/*
 * Reads the paper type from a PaperListener and builds the matching BasePaper subclass, handing
 * the same listener to that paper's constructor. createPaper is the only entry point and keeps no
 * state, so each call makes a new paper. Any type without a case of its own, including an unknown
 * value, becomes a TestPaper.
 */
package com.obvanix.app.account.manage;

import com.obvanix.app.account.listener.PaperListener;
import com.obvanix.app.account.paper.AnalyzeAllPaper;
import com.obvanix.app.account.paper.AnalyzeErrorPaper;
import com.obvanix.app.account.paper.BasePaper;
import com.obvanix.app.account.paper.CollectPaper;
import com.obvanix.app.account.paper.CollectTestPaper;
import com.obvanix.app.account.paper.ErrorPaper;
import com.obvanix.app.account.paper.ErrorTestPaper;
import com.obvanix.app.account.paper.HFPaper;
import com.obvanix.app.account.paper.MockPaper;
import com.obvanix.app.account.paper.PractisePaper;
import com.obvanix.app.account.paper.QuestionTypePaper;
import com.obvanix.app.account.paper.TestCenterPaper;
import com.obvanix.app.account.paper.TestHisPaper;
import com.obvanix.app.account.paper.TestPaper;
import com.obvanix.app.account.paper.WorkPaper;

/**
 * Picks the paper that loads and drives the answer screen, by the screen's paper type (the
 * "type" extra it was opened with).
 */
public class PaperFactory {

    /** Types 23 (a live room's homework) and 24 (a recorded lesson's) open a WorkPaper. */
    private static final int ROOM_WORK_TYPE = 23;
    private static final int RECORD_WORK_TYPE = 24;

    /**
     * getPaperType is read once, and the same listener object is then passed to whichever
     * constructor is chosen.
     */
    public static BasePaper createPaper(PaperListener listener) {
        switch (listener.getPaperType()) {
            case BasePaper.TEST_HIS_TYPE:
                return new TestHisPaper(listener);
            case BasePaper.ANALYZE_ALL_TYPE:
                return new AnalyzeAllPaper(listener);
            case BasePaper.ANALYZE_ERROR_TYPE:
                return new AnalyzeErrorPaper(listener);
            case BasePaper.MINE_ERROR_TYPE:
                return new ErrorPaper(listener);
            case BasePaper.MINE_COLLECT_TYPE:
                return new CollectPaper(listener);
            case BasePaper.MINE_ERROR_TEST_TYPE:
                return new ErrorTestPaper(listener);
            case BasePaper.MINE_COLLECT_TEST_TYPE:
                return new CollectTestPaper(listener);
            case BasePaper.MEITI_QUESTION_TYPE:
                return new QuestionTypePaper(listener);
            case BasePaper.MEITI_TEST_CENTER_TYPE:
                return new TestCenterPaper(listener);
            case BasePaper.MOCK_TEST_TYPE:
                return new MockPaper(listener);
            case BasePaper.EVERY_DAY_TYPE:
                return new PractisePaper(listener);
            case BasePaper.HF_TYPE:
                return new HFPaper(listener);
            // Both work types share one paper, so live-room and recorded-lesson homework load the
            // same way: type 24 falls through the 23 case into WorkPaper.
            case ROOM_WORK_TYPE:
            case RECORD_WORK_TYPE:
                return new WorkPaper(listener);
            // Every value not matched above ends here, so an unexpected type still gets a paper
            // rather than null.
            default:
                return new TestPaper(listener);
        }
    }
}
