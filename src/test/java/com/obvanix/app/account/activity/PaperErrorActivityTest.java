/*
 * Drives the error book under Robolectric against the rule's server. After logging in, it opens
 * the book for id "11" and checks the first paper row's name and wrong-question count. It taps
 * that row's view button and builds QuestionActivity from the intent the tap started. It finds the
 * wrong question's page, taps the remove control, and checks the toast. Once the question screen
 * pauses, it checks that the book's list is empty. The static row helper is also used by
 * SubjectHistoryActivityTest.
 */
package com.obvanix.app.account.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.obvanix.app.account.activity.QuestionActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The error book, as the hub opens it: the papers with wrong answers, their wrong questions, and a question taken
 * out of the book.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperErrorActivityTest {

    /**
     * Each test gets a fresh rule, and every step that goes to the server is followed by
     * api.settle() before the screen is read.
     */
    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void wrongQuestionIsShownAndTakenOutOfTheBook() throws Exception {
        // Logging in through the login test's helper comes before any screen is built; the book's
        // only input is the id extra "11".
        LoginPageActivityTest.logIn(api);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaperErrorActivity.class).putExtra("id", "11");
        PaperErrorActivity book = Robolectric.buildActivity(PaperErrorActivity.class, intent).setup().visible().get();
        api.settle();
        View row = row(book, 0);
        assertEquals("2020年会计基础真题", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The count is the paper's number of wrong questions with a "道" suffix: one here, which is
        // why a single removal leaves the list empty at the end.
        assertEquals("1道", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());

        Screens.tap(row.findViewById(R.id.btn_chakan));
        Intent toWrong = shadowOf(book).getNextStartedActivity();
        // QuestionActivity opens in its wrong-question mode with type 4, confirmed by the "查看错题"
        // title below; the default 0 would show if the extra were missing.
        assertEquals(4, toWrong.getIntExtra("type", 0));
        ActivityController<QuestionActivity> wrong = Robolectric.buildActivity(QuestionActivity.class, toWrong).setup().visible();
        api.settle();
        assertEquals("查看错题", text(wrong.get(), R.id.que_base_title));
        ViewPager pager = wrong.get().getWindow().getDecorView().findViewById(R.id.viewPager);
        // page() walks the pager until a question page shows this text, failing the test if none
        // does.
        QuestionActivityTest.page(pager, "会计主体一定是法律主体。");

        // The toast is read only after settling, because the removal goes to the server first.
        Screens.tap(wrong.get().getWindow().getDecorView().findViewById(R.id.tv_cancel));
        api.settle();
        assertEquals("错题移除成功", ShadowToast.getTextOfLatestToast());
        // The question screen is paused, as leaving it would pause it, and after the server
        // settles again the book's list must hold no rows.
        wrong.pause();
        api.settle();
        assertEquals(0, ((RecyclerView) book.getWindow().getDecorView().findViewById(R.id.listview)).getAdapter().getItemCount());
    }

    /** The list row at the position, as the list shows it. */
    public static View row(android.app.Activity screen, int position) {
        // Casts the window's R.id.listview to RecyclerView, so any screen passed in must keep its
        // list under that id.
        return Screens.row((RecyclerView) screen.getWindow().getDecorView().findViewById(R.id.listview), position);
    }
}
