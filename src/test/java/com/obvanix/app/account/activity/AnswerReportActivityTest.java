/*
 * Logs in, opens the report of stored submission "1" with type 1, checks its right, wrong and
 * unanswered counts, then follows the wrong-answer button into the analysis screen and checks it
 * holds one page. The second test builds the day's practice through handInDailyPractice, answering
 * one question and leaving the other, and checks the report it opens. Each screen is built from
 * the intent the previous one started, so extras pass along unchanged. The api rule field is
 * shared by both tests and passed to every helper.
 */
package com.obvanix.app.account.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.obvanix.app.account.activity.QuestionActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The report of a handed-in paper, as the hub's "查看报告" opens it, and its wrong-answer analysis; the report of a
 * question set handed in (the day's practice), which is no stored paper.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerReportActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void reportCountsTheAnswersAndItsAnalysisShowsOnlyTheWrongOne() throws Exception {
        // handInDailyPractice does not log in itself, so its callers log in first, as the second
        // test does.
        LoginPageActivityTest.logIn(api);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerReportActivity.class)
                .putExtra("submitId", "1").putExtra("type", 1);
        // setup().visible() attaches the window, which Screens.tap requires before it will touch
        // anything on this screen.
        AnswerReportActivity report = Robolectric.buildActivity(AnswerReportActivity.class, intent).setup().visible().get();
        api.settle();
        assertEquals("2020年会计基础真题", text(report, R.id.answer_base_title));
        assertEquals("1", text(report, R.id.answer_right));
        // One wrong answer here is why the analysis below is expected to hold exactly one page.
        assertEquals("1", text(report, R.id.answer_error));
        assertEquals("0", text(report, R.id.no_answer));

        Screens.tap(report.getWindow().getDecorView().findViewById(R.id.err_exp_bnt));
        // This only returns the intent the report asked for; nothing is launched, so the next line
        // builds QuestionActivity from it by hand.
        Intent toAnalysis = shadowOf(report).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), toAnalysis.getComponent().getClassName());
        assertEquals(3, toAnalysis.getIntExtra("type", 0));
        QuestionActivity analysis = Robolectric.buildActivity(QuestionActivity.class, toAnalysis).setup().visible().get();
        // the report hands the paper over a second later
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("错题解析", text(analysis, R.id.que_base_title));
        ViewPager pager = analysis.getWindow().getDecorView().findViewById(R.id.viewPager);
        assertEquals(1, pager.getAdapter().getCount());
        // Finds the page that shows this question; its analysis view must mention answer B.
        View page = QuestionActivityTest.page(pager, "会计主体一定是法律主体。");
        assertTrue(text(page.findViewById(R.id.fragment_question_layout_annlyze)).contains("答案为B"));
    }

    @Test
    public void handedInDailyPracticeIsReported() throws Exception {
        LoginPageActivityTest.logIn(api);
        Intent toReport = handInDailyPractice(api);
        assertEquals(AnswerReportActivity.class.getName(), toReport.getComponent().getClassName());
        AnswerReportActivity report = Robolectric.buildActivity(AnswerReportActivity.class, toReport).setup().visible().get();
        api.settle();
        assertEquals("每日一练", text(report, R.id.answer_base_title));
        assertEquals("1", text(report, R.id.answer_right));
        assertEquals("0", text(report, R.id.answer_error));
        assertEquals("1", text(report, R.id.no_answer));
    }

    /**
     * Hands in the day's practice of subject 11 as the hub opens it, its first question answered right and its second
     * left; the screen it opens next.
     */
    public static Intent handInDailyPractice(ApiServerRule api) throws Exception {
        // Type 21 is the same value EveryDaySettingActivityTest expects on the practice intent the
        // settings start, so this opens that same screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class)
                .putExtra("paperId", "11").putExtra("subject_id", "11").putExtra("title", "每日一练").putExtra("type", 21);
        QuestionActivity practice = Robolectric.buildActivity(QuestionActivity.class, intent).setup().visible().get();
        api.settle();
        ViewPager pager = practice.getWindow().getDecorView().findViewById(R.id.viewPager);
        // Only the first question gets option 0; the second stays blank, which is what makes the
        // confirm dialog ask about unanswered questions and gives the report 1 right, 0 wrong, 1
        // unanswered.
        QuestionActivityTest.choose(pager, "下列属于资产的是？", 0);
        Screens.tap(practice.findViewById(R.id.tv_ques_num)); // the answer card, which hands in
        api.settle();
        // getLatestDialog is the dialog shown last, here the answer card opened by the tap above.
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.upload_answer_bnt));
        api.settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("你还有题未作答，确定交卷？", ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString());
        Screens.tap(confirm.findViewById(R.id.btn_ok));
        api.settle();
        // Null when the confirm started nothing; callers read its component right away.
        return shadowOf(practice).getNextStartedActivity();
    }
}
