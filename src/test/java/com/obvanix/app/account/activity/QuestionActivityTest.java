/*
 * Exercises the answer screen for mock paper "1". One test answers three of four questions, hands
 * in through the answer card and its confirm dialog, and reads the report the screen starts.
 * Another stops the server before handing in and checks that the progress dialog closes and a
 * network toast appears. A third draws a stroke on the scratch pad and checks undo and redo. The
 * static helpers are shared with the error-book test: page finds a question's page, choose taps
 * options on it, and text flattens a view's text.
 */
package com.obvanix.app.account.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.fragment.QuestionFragment;
import com.obvanix.app.account.fragment.ScantronItemFragment;
import com.obvanix.app.account.server.ApiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A paper answered on the answer screen and handed in: the server grades it against the stored answers, and the
 * report the screen opens shows the grading.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void answeredPaperIsGradedAndTheReportShowsIt() throws Exception {
        // openPaper logs in and builds the screen with the title and paperId extras a paper row
        // sends.
        QuestionActivity screen = openPaper();
        View window = screen.getWindow().getDecorView();
        assertEquals("会计基础模拟试卷（一）", ((TextView) window.findViewById(R.id.paper_name)).getText().toString());
        // The intro's start button is tapped and the guides cleared before any question page is
        // touched.
        Screens.tap(window.findViewById(R.id.start_btn));
        Screens.tapGuidesAway();

        ViewPager pager = window.findViewById(R.id.viewPager);
        choose(pager, "下列属于资产的是？", 0);           // single choice, right (A)
        choose(pager, "会计的基本职能是？", 1);           // single choice, wrong (B, the answer is A)
        choose(pager, "下列属于负债的有？", 0, 1);        // multiple choice, A and B of A, B, D: wrong
        // Multiple choice is confirmed with the page's submit button after the options are chosen;
        // the single-choice answers above get no such tap.
        View confirm = page(pager, "下列属于负债的有？").findViewById(R.id.adapter_check_btn_submit);
        Screens.tap(confirm);
        // the fourth question is left unanswered: handing in asks first
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // Idling the main looper lets the pager attach the last page before its view is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The pager's last page is the answer card, which holds the hand-in button.
        Fragment card = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getAdapter().getCount() - 1);
        Screens.tap(card.requireView().findViewById(R.id.upload_answer_bnt));
        Dialog confirmSubmit = ShadowDialog.getLatestDialog();
        // With one question unanswered, handing in shows this confirmation before anything is
        // sent.
        assertEquals("你还有题未作答，确定交卷？", ((TextView) confirmSubmit.findViewById(R.id.tv_message)).getText().toString());
        Screens.tap(confirmSubmit.findViewById(R.id.btn_ok));
        // Confirming sends the answers, and settling lets the graded reply arrive before the
        // started intent is read.
        api.settle();

        Intent toReport = shadowOf(screen).getNextStartedActivity();
        assertEquals(AnswerReportActivity.class.getName(), toReport.getComponent().getClassName());
        AnswerReportActivity report = Robolectric.buildActivity(AnswerReportActivity.class, toReport).setup().visible().get();
        api.settle();
        // Traced from the choices above: question one is right, two and three are wrong and four
        // is blank, giving 1 right, 2 wrong and 1 unanswered, with a score of 2 for the single
        // right answer.
        assertEquals("1", text(report, R.id.answer_right));
        assertEquals("2", text(report, R.id.answer_error));
        assertEquals("1", text(report, R.id.no_answer));
        assertEquals("2", text(report, R.id.tv_getscore));
    }

    @Test
    public void handInThatCannotReachTheServerClosesItsProgressAndSaysSo() throws Exception {
        QuestionActivity screen = openPaper();
        Screens.tap(screen.findViewById(R.id.start_btn));
        Screens.tapGuidesAway();
        ViewPager pager = screen.findViewById(R.id.viewPager);
        choose(pager, "下列属于资产的是？", 0);
        // Only one question is answered, so handing in again goes through the confirm dialog
        // tapped below.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment card = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getAdapter().getCount() - 1);
        ApiServer.stop(); // the network is gone
        // The server is already stopped at this tap, so the request made on confirming cannot
        // succeed.
        Screens.tap(card.requireView().findViewById(R.id.upload_answer_bnt));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        // The latest dialog after confirming is the progress dialog, showing while the request is
        // pending.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        api.settle();
        // Once the failed call settles, the progress dialog must be dismissed and the network
        // toast shown.
        assertFalse(progress.isShowing());
        assertEquals("网络不给力，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scratchPadKeepsAStrokeThatCanBeUndoneAndRedone() throws Exception {
        QuestionActivity screen = openPaper();
        Screens.tap(screen.findViewById(R.id.start_btn));
        Screens.tapGuidesAway();
        // The scratch button opens the pad as a dialog, which is read back as the latest dialog.
        Screens.tap(screen.findViewById(R.id.tv_scratch));
        Dialog pad = ShadowDialog.getLatestDialog();
        // the first visit's notice over the pad is tapped away, then a finger draws a stroke
        Screens.tap(pad.findViewById(R.id.firstnotice_im));
        // Touch points are offset from the palette's position in the window, so they land on the
        // palette wherever the layout places it.
        int[] at = new int[2];
        pad.findViewById(R.id.palette).getLocationInWindow(at);
        View window = pad.getWindow().getDecorView();
        long now = android.os.SystemClock.uptimeMillis();
        // A down, a move and an up sharing one down time make a single stroke, running from
        // (50,50) through (150,120) to (250,200) past the palette's corner.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 50, at[1] + 50, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, at[0] + 150, at[1] + 120, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, at[0] + 250, at[1] + 200, 0));
        // One stroke enables undo; after undoing it there is nothing left to undo and one stroke
        // to redo.
        assertTrue(pad.findViewById(R.id.undo).isEnabled());
        Screens.tap(pad.findViewById(R.id.undo));
        assertFalse(pad.findViewById(R.id.undo).isEnabled());
        assertTrue(pad.findViewById(R.id.redo).isEnabled());
        Screens.tap(pad.findViewById(R.id.iv_dialog_close));
        assertFalse(pad.isShowing());
    }

    /** The mock paper's screen, as its row opens it for the logged-in member. */
    private QuestionActivity openPaper() throws Exception {
        LoginPageActivityTest.logIn(api);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class)
                .putExtra("title", "会计基础模拟试卷（一）").putExtra("paperId", "1");
        QuestionActivity screen = Robolectric.buildActivity(QuestionActivity.class, intent).setup().visible().get();
        api.settle();
        return screen;
    }

    /** Goes to the page of the question and taps the options at the given places. */
    public static void choose(ViewPager pager, String question, int... options) {
        // Options are picked by the child index of the list's rows, so 0 is the first option
        // shown, option A.
        ViewGroup rows = page(pager, question).findViewById(R.id.fragment_question_layout_check).findViewById(R.id.listview);
        for (int option : options) Screens.tap(rows.getChildAt(option).findViewById(R.id.adapter_check_layout));
        // The looper is idled once after all taps so the page reflects the choices.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    public static View page(ViewPager pager, String question) {
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) pager.getAdapter();
        // Selects each page from the first, idling so its fragment gets a view, and returns the
        // first QuestionFragment whose title text contains the question. Other pages, such as the
        // answer card, are skipped, and no match ends in an AssertionError.
        for (int i = 0; i < pages.getCount(); i++) {
            pager.setCurrentItem(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Fragment f = pages.getItem(i);
            if (f instanceof QuestionFragment && f.getView() != null
                    && text(f.getView().findViewById(R.id.fragment_question_layout_title)).contains(question)) return f.getView();
        }
        throw new AssertionError("no page shows " + question);
    }

    /** The texts inside the view, one after another. */
    public static String text(View v) {
        // A TextView gives its own text. A group's texts are joined recursively in child order
        // with no separator, so a group holding "1." and "X" yields "1.X", which is why page()
        // matches with contains. Any other view yields "".
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder out = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(text(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    public static String text(android.app.Activity a, int id) {
        // Throws a ClassCastException if the view with the id is not a TextView, and a
        // NullPointerException if the window has no such view.
        return ((TextView) a.getWindow().getDecorView().findViewById(id)).getText().toString();
    }
}
