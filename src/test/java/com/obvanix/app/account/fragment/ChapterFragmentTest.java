/*
 * Opens the main screen's chapter tab after logging in and finds the first course row in the tab's
 * list. It checks that row's course name and button label, then taps the row and checks the Intent
 * it starts. The fragment is looked up by its tag only after the tab is tapped and the server
 * settled.
 */
package com.obvanix.app.account.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.chapter.ChapterContentActivity;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.home.MainActivityTest;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chapter tab lists the subject's courses with the user's progress; a row opens the course.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterFragmentTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void chapterTabListsCoursesAndOpensOne() throws Exception {
        LoginPageActivityTest.logIn(api);
        MainActivity main = MainActivityTest.open(api);
        Screens.tap(main.findViewById(R.id.mRlChapter));
        api.settle();
        ChapterFragment tab = (ChapterFragment) main.getSupportFragmentManager().findFragmentByTag("TABCHAPTER");
        RecyclerView list = tab.mRecycler;
        // The list can hold rows without a course name, so firstRow picks the first position that
        // has tv_subjectname instead of assuming position 0.
        View first = Screens.row(list, firstRow(list));
        assertEquals("会计基础精讲", ((TextView) first.findViewById(R.id.tv_subjectname)).getText().toString());
        // the seed user has watched 300 s of the first course: "continue"
        assertEquals("继续学习", ((TextView) first.findViewById(R.id.btn_continue)).getText().toString());

        Screens.tap(first.findViewById(R.id.ll_items));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ChapterContentActivity.class.getName(), open.getComponent().getClassName());
        // The course id goes out as the string "1" and bStart as "false", the same extras
        // WillDownActivityTest passes when it opens this course.
        assertEquals("1", open.getStringExtra("id"));
        assertEquals("false", open.getStringExtra("bStart"));
    }

    private static int firstRow(RecyclerView list) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A row counts as a course row when tv_subjectname exists in it, and if no row
            // qualifies the test fails instead of reading a missing view.
            if (Screens.row(list, i).findViewById(R.id.tv_subjectname) != null) return i;
        }
        throw new AssertionError("no course row");
    }
}
