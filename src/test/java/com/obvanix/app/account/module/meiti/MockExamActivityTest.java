/*
 * Three tests of mock exams, each starting from a login and the push router against the rule's
 * stub server. They cover signing up for a coming mock, entering and returning to a running one,
 * and handing one in to find it under "我的考试" with its report. No screen starts by itself: each
 * test reads the intent the last screen recorded, builds the next activity from it, and calls
 * api.settle() so replies land first. Rebuilding MockSignActivity from the same sign-up intent
 * later shows how the server's state changed its button. push() is shared with other test classes;
 * frames() draws the window so a scrolling pager reaches its page.
 */
package com.obvanix.app.account.module.meiti;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.QuestionActivity;
import com.obvanix.app.account.activity.QuestionActivityTest;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.module.meiti.exam.ExamReportActivity;
import com.obvanix.app.account.util.JumpActivityUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Mock exams as the push "mock_list" opens them: the list of the subject's mocks, a mock's sign-up page, the free
 * sign-up and its success page, and the sign-up page after it; a running mock signed up for, entered, then offered to go back to;
 * a mock handed in, listed with its score under "我的考试", and its report.
 */
@RunWith(RobolectricTestRunner.class)
public class MockExamActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void signsUpForAComingMock() throws Exception {
        LoginPageActivityTest.logIn(api);
        // The list is pushed with an empty id, while the sign-up screen below is pushed with mock
        // id "1".
        Intent toList = push("mock_list", "");
        MockExamActivity list = Robolectric.buildActivity(MockExamActivity.class, toList).setup().visible().get();
        api.settle();
        RecyclerView rows = list.findViewById(R.id.recycler);
        assertEquals(3, rows.getAdapter().getItemCount()); // the prompt and the two mocks
        // Position 2 is the second mock, after the prompt at 0 and the first mock at 1.
        View coming = Screens.row(rows, 2);
        assertEquals("会计基础全国模考（下周）", ((TextView) coming.findViewById(R.id.tvExamName)).getText().toString());

        Screens.tap(coming.findViewById(R.id.itemview));
        Intent toSign = shadowOf(list).getNextStartedActivity();
        MockSignActivity sign = Robolectric.buildActivity(MockSignActivity.class, toSign).setup().visible().get();
        api.settle();
        Button button = sign.findViewById(R.id.btn_baoming);
        assertEquals("免费报名", button.getText().toString());
        Screens.tap(button);
        // The success screen is started only after the sign-up reply is handled, so the intent is
        // read after settling.
        api.settle();

        Intent toSuccess = shadowOf(sign).getNextStartedActivity();
        assertEquals(MockSignSuccessActivity.class.getName(), toSuccess.getComponent().getClassName());
        Activity success = Robolectric.buildActivity(MockSignSuccessActivity.class, toSuccess).setup().visible().get();
        api.settle();
        // The course price is shown with two decimals followed by the unit.
        assertEquals("1980.00元听课", ((TextView) success.findViewById(R.id.tvBuyCourse)).getText().toString());

        // A second activity from the same intent fetches the mock again, so its button reflects
        // the sign-up the server now holds.
        MockSignActivity again = Robolectric.buildActivity(MockSignActivity.class, toSign).setup().visible().get();
        api.settle();
        assertEquals("已报名", ((Button) again.findViewById(R.id.btn_baoming)).getText().toString());
    }

    @Test
    public void entersARunningMockSignedUpFor() throws Exception {
        LoginPageActivityTest.logIn(api);
        Intent toSign = push("mock_start", "1");
        MockSignActivity sign = Robolectric.buildActivity(MockSignActivity.class, toSign).setup().visible().get();
        api.settle();
        Button button = sign.findViewById(R.id.btn_baoming);
        assertEquals("进入考场", button.getText().toString()); // signed up before the mock began
        Screens.tap(button);
        api.settle();
        Intent toExam = shadowOf(sign).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), toExam.getComponent().getClassName());
        // This mock opens the question screen with type 20; the homework test expects 24 for its
        // case.
        assertEquals(20, toExam.getIntExtra("type", 0));
        // The exam screen is only opened; that step sits between "进入考场" and the "返回考场" checked
        // below.
        Robolectric.buildActivity(QuestionActivity.class, toExam).setup().visible();
        api.settle();

        MockSignActivity back = Robolectric.buildActivity(MockSignActivity.class, toSign).setup().visible().get();
        api.settle();
        assertEquals("返回考场", ((Button) back.findViewById(R.id.btn_baoming)).getText().toString());
    }

    @Test
    public void handedInMockIsListedInMyExamsWithItsReport() throws Exception {
        LoginPageActivityTest.logIn(api);
        MockSignActivity sign = Robolectric.buildActivity(MockSignActivity.class, push("mock_start", "1")).setup().visible().get();
        api.settle();
        Screens.tap(sign.findViewById(R.id.btn_baoming));
        api.settle();
        // The started intent is used inline; entersARunningMockSignedUpFor already checks its
        // class and type.
        QuestionActivity exam = Robolectric.buildActivity(QuestionActivity.class, shadowOf(sign).getNextStartedActivity()).setup().visible().get();
        api.settle();
        // The pager is looked up from the decor view, which covers the whole window.
        ViewPager pager = exam.getWindow().getDecorView().findViewById(R.id.viewPager);
        QuestionActivityTest.choose(pager, "下列属于资产的是？", 0); // right: 2 of the paper's 10
        Screens.tap(exam.findViewById(R.id.tv_ques_num)); // the answer card, which hands in
        api.settle();
        // getLatestDialog returns the most recently shown dialog, here the one the answer card
        // opened.
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.upload_answer_bnt));
        api.settle();
        // After handing in, a DialogFragment tagged "meiti" is expected; requireView throws if it
        // has no view, which fails the test.
        Screens.tap(((DialogFragment) exam.getSupportFragmentManager().findFragmentByTag("meiti")).requireView().findViewById(R.id.tvLeft));
        api.settle();

        MockExamActivity mocks = Robolectric.buildActivity(MockExamActivity.class, push("mock_list", "")).setup().visible().get();
        api.settle();
        Screens.tap(mocks.findViewById(R.id.tvMyExam));
        api.settle();
        // Switching to "我的考试" moves a pager that scrolls only while drawing, so the window is
        // drawn before its texts are read.
        frames(mocks);
        // The score "2" comes from the single right choice made above.
        assertTrue(Screens.texts(mocks).contains("2"));
        Screens.tap(Screens.withText(mocks, "查看报告"));
        ExamReportActivity report = Robolectric.buildActivity(ExamReportActivity.class, shadowOf(mocks).getNextStartedActivity()).setup().visible().get();
        api.settle();
        List<String> shown = Screens.texts(report);
        assertTrue(shown.toString(), shown.containsAll(List.of("会计基础全国模考（进行中）", "第1名", "学员小林")));
        // One person took the mock, so the header count is "1" and the user ranks first.
        assertEquals("1", ((TextView) report.findViewById(R.id.exam_report_header_view_people_num)).getText().toString());
    }

    /** The next frames drawn, in which a pager slides to the page chosen (it scrolls as it draws). */
    private static void frames(Activity activity) {
        // One second of looper time runs the posted work and animations the tab change queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View window = activity.getWindow().getDecorView();
        // Drawing into a window-sized bitmap runs draw() over the whole view tree; createBitmap
        // rejects a zero width or height, so the window must already be laid out.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The screen a push of the type opens, as the app's router builds it for a notification (tag "0"). */
    public static Intent push(String type, String id) {
        Application app = RuntimeEnvironment.getApplication();
        // The router may start more than one activity on the application; all are recorded on its
        // shadow.
        JumpActivityUtils.jumpToPage(type, id, app, "0");
        // Stays null when the router started nothing for the type.
        Intent screen = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) screen = next; // the home screen first when in the background
        // Every recorded intent has been drained, so later getNextStartedActivity calls see only
        // what the tests start afterwards.
        return screen;
    }
}
