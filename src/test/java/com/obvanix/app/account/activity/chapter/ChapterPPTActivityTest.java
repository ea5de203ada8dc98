/*
 * Walks the lecture path from a course to its lecture page. It logs in, opens course "1" and
 * switches to its second tab. A tap on a row's play icon must start ChapterPPTActivity with
 * chapter_id "102". The test builds that activity from the captured intent, checks the section
 * title, and taps the understood button. It then builds a second instance from the same intent.
 * The server held by the rule outlives both activities, so the second instance's grey button shows
 * the mark was saved, not just drawn. Its share icon must open a DialogShare.
 */
package com.obvanix.app.account.activity.chapter;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.dialog.DialogShare;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.fragment.ChapterContentFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.obvanix.app.account.activity.chapter.ChapterContentActivityTest.openCourse;
import static com.obvanix.app.account.activity.chapter.ChapterContentActivityTest.row;
import static com.obvanix.app.account.activity.chapter.ChapterContentActivityTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A course's lecture tab opens a section's lecture; marking it understood is kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterPPTActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void lectureOpensFromTheCourseAndIsMarkedUnderstood() throws Exception {
        // Logging in comes first, so the course and the understood mark belong to the logged-in
        // user.
        LoginPageActivityTest.logIn(api);
        ChapterContentActivity course = openCourse(api, "1", "会计基础精讲");
        ((ViewPager) course.findViewById(R.id.viewpager)).setCurrentItem(1);
        api.settle();
        ChapterContentFragment lectures = tab(course, 1);
        Screens.tap(row(lectures, 0).findViewById(R.id.ll_content));
        Screens.tap(row(lectures, 1).findViewById(R.id.iv_play));
        // Robolectric only records the intent passed to startActivity and does not launch it. The
        // test reads that intent here and builds the activity itself from it.
        Intent read = shadowOf(course).getNextStartedActivity();
        assertEquals(ChapterPPTActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("102", read.getStringExtra("chapter_id"));

        // Building from the captured intent gives the lecture page exactly the extras the course
        // page sent, chapter_id "102" among them.
        ChapterPPTActivity lecture = Robolectric.buildActivity(ChapterPPTActivity.class, read).setup().visible().get();
        api.settle();
        assertEquals("1.1 会计的概念与目标", ((TextView) lecture.findViewById(R.id.vip_base_title)).getText().toString());
        Button understood = lecture.findViewById(R.id.btn_hold);
        // The grey value is read once, so the check after the tap and the check on the fresh
        // instance compare against the same colour.
        int grey = ContextCompat.getColor(lecture, R.color.gray_color);
        // Before any tap the button uses the head_bg colour, the state that the tap must change.
        assertEquals(ContextCompat.getColor(lecture, R.color.head_bg), understood.getCurrentTextColor());
        Screens.tap(understood);
        api.settle();
        assertEquals(grey, understood.getCurrentTextColor());

        // A new instance starts with no view state of its own, so a grey button here can only come
        // from what the server returns for chapter "102".
        ChapterPPTActivity again = Robolectric.buildActivity(ChapterPPTActivity.class, read).setup().visible().get();
        api.settle();
        assertEquals(grey, ((Button) again.findViewById(R.id.btn_hold)).getCurrentTextColor());
        // its share: the PDF lecture has no link of its own, and the share dialog opens
        Screens.tap(again.findViewById(R.id.iv_vip_head_right));
        // ShadowDialog.getLatestDialog returns the most recently shown dialog, so it must be the
        // one the share icon opened.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogShare);
    }
}
