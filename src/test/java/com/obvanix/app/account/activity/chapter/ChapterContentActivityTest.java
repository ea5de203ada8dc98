/*
 * Tests the course page ChapterContentActivity and supplies helpers that the buy test shares.
 * openCourse builds the page with the extras a chapter-tab row sends and settles the server. tab
 * finds a content fragment by its Param1 argument, and row reads a row of that fragment's list.
 * One test expands the first chapter and checks that a section's play button starts
 * ChapterPlayActivity with the section and course ids. The other logs in as a member with watched
 * time and checks the head's figures, the last-studied line and the chapter row's minute count.
 */
package com.obvanix.app.account.activity.chapter;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.fragment.ChapterContentFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A course's page lists its chapters as a tree; a section's play button opens the player on it. Its head and rows
 * count the user's watched time against the videos' (seconds).
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterContentActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /** Opens the course the way the chapter tab's row does. */
    static ChapterContentActivity openCourse(ApiServerRule api, String id, String intro) throws Exception {
        // bStart is the string "false", not a boolean, and chapterShare joins four fields with
        // "#&&#", the last two being the literal text "null".
        Intent intent = new Intent().putExtra("intro", intro).putExtra("id", id).putExtra("bStart", "false")
                .putExtra("chapterShare", intro + "#&&#" + intro + "#&&#null#&&#null");
        ChapterContentActivity course = Robolectric.buildActivity(ChapterContentActivity.class, intent).setup().visible().get();
        api.settle();
        return course;
    }

    /** The list of the given tab (0 videos, 1 lectures). */
    static ChapterContentFragment tab(ChapterContentActivity course, int index) {
        // Searches every fragment the activity's manager holds; requireArguments throws if a
        // content fragment has no arguments.
        for (Fragment f : course.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChapterContentFragment && f.requireArguments().getInt("Param1") == index) {
                return (ChapterContentFragment) f;
            }
        }
        throw new AssertionError("no tab " + index);
    }

    static View row(ChapterContentFragment tab, int position) {
        // Reaches the fragment's list through its mRecycler field.
        return Screens.row(tab.mRecycler, position);
    }

    @Test
    public void courseListsChaptersAndASectionOpensThePlayer() throws Exception {
        LoginPageActivityTest.logIn(api);
        ChapterContentActivity course = openCourse(api, "1", "会计基础精讲");
        ChapterContentFragment videos = tab(course, 0);
        // Collapsed, the list has 2 chapter rows; expanding the first adds its 2 sections for 4
        // rows, with the first section at row 1.
        assertEquals(2, videos.mRecycler.getAdapter().getCount());
        View chapter = row(videos, 0);
        assertEquals("第一章 总论", ((TextView) chapter.findViewById(R.id.tv_chapter_name)).getText().toString());

        Screens.tap(chapter.findViewById(R.id.ll_content));
        assertEquals(4, videos.mRecycler.getAdapter().getCount());
        View section = row(videos, 1);
        assertEquals("1.1 会计的概念与目标", ((TextView) section.findViewById(R.id.tv_chapter_name)).getText().toString());
        Screens.tap(section.findViewById(R.id.iv_play));
        Intent play = shadowOf(course).getNextStartedActivity();
        assertEquals(ChapterPlayActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the section's id as chapter_id and the course's id as id.
        assertEquals("102", play.getStringExtra("chapter_id"));
        assertEquals("1", play.getStringExtra("id"));
    }

    @Test
    public void headAndRowsCountTheWatchedTime() throws Exception {
        LoginPageActivityTest.logIn(api, "13800000004", "test5678"); // watched 1.2 (10 of its 10 minutes)
        ChapterContentActivity course = openCourse(api, "1", "会计基础精讲");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the head's figures count up
        // Hours are shown to one decimal, and the percent is not worked from those rounded
        // figures: 0.2 / 0.7 would give about 28.6 %, not 25.0 %.
        assertEquals("0.7 h", course.mTvTotal.getText().toString());
        assertEquals("0.2 h", course.mTvOVer.getText().toString());
        assertEquals("25.0 %", course.mTvPercent.getText().toString());
        // The head names the last section the user studied.
        assertEquals("上次学习：1.2 会计的职能与方法", course.mTvName.getText().toString());
        View chapter = row(tab(course, 0), 0);
        // The first chapter's row shows this user's watched minutes against the chapter's total,
        // 10 of 20.
        assertEquals("10/20分", ((TextView) chapter.findViewById(R.id.tv_quantity1)).getText().toString());
    }
}
