/*
 * Walks the study history screen's pages by moving its ViewPager. The video tab's first row is
 * tapped for the player, and page 1 and page 3 are opened to read the lecture and paper tabs. Each
 * tab's list is found by fragment class among the activity's attached fragments. api.settle()
 * follows each page switch and each server-bound tap, so the row read afterwards holds loaded
 * data. The second test checks that an expired VIP replay gives a toast and starts nothing.
 */
package com.obvanix.app.account.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.QuestionHistoryActivity;
import com.obvanix.app.account.activity.chapter.ChapterPlayActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.fragment.MineTab;
import com.obvanix.app.account.fragment.StudyLectureFragment;
import com.obvanix.app.account.fragment.StudyPaperFragment;
import com.obvanix.app.account.fragment.StudyVideoFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The study history from the Mine tab: the chapter watched opens its player again; the lecture read is listed; the
 * subject practised opens its papers.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyHistroyActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void watchedChapterReadLectureAndPractisedSubject() throws Exception {
        LoginPageActivityTest.logIn(api);
        Intent toHistory = MineTab.tap(MineTab.open(api), "学习记录");
        StudyHistroyActivity history = Robolectric.buildActivity(StudyHistroyActivity.class, toHistory).setup().visible().get();
        // This first settle loads the video page before its row is read.
        api.settle();

        View watched = row(tab(history, StudyVideoFragment.class));
        // The watched chapter shows its number and title in tv_histroy_name; tapping the row must
        // reopen its player with chapter_id 102.
        assertEquals("1.1 会计的概念与目标", ((TextView) watched.findViewById(R.id.tv_histroy_name)).getText().toString());
        Screens.tap(watched.findViewById(R.id.rl_content));
        api.settle();
        Intent toPlayer = shadowOf(history).getNextStartedActivity();
        assertEquals(ChapterPlayActivity.class.getName(), toPlayer.getComponent().getClassName());
        assertEquals("102", toPlayer.getStringExtra("chapter_id"));

        ((ViewPager) history.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Page 1 is the lecture tab; settling after the switch lets its fragment load before tab()
        // looks it up.
        api.settle();
        View read = row(tab(history, StudyLectureFragment.class));
        assertEquals("1.1 会计的概念与目标", ((TextView) read.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("章节课讲义", ((TextView) read.findViewById(R.id.tv_type)).getText().toString());

        ((ViewPager) history.findViewById(R.id.viewpager)).setCurrentItem(3);
        // Page 3 is the paper tab; page 2 is not checked here.
        api.settle();
        View practised = row(tab(history, StudyPaperFragment.class));
        assertEquals("1条记录", ((TextView) practised.findViewById(R.id.tv_count)).getText().toString());
        // Unlike the other taps, this one is not followed by a settle before the intent is read,
        // so the papers screen has to start on the tap itself.
        Screens.tap(practised.findViewById(R.id.ll_item));
        Intent toPapers = shadowOf(history).getNextStartedActivity();
        assertEquals(QuestionHistoryActivity.class.getName(), toPapers.getComponent().getClassName());
        assertEquals("11", toPapers.getStringExtra("id"));
    }

    @Test
    public void aVipReplayNoLongerOpenToTheUserDoesNotOpen() throws Exception {
        // 学员小王 watched a VIP class's replay and holds no VIP class now
        LoginPageActivityTest.logIn(api, "13800000004", "test5678");
        StudyHistroyActivity history = Robolectric.buildActivity(StudyHistroyActivity.class, MineTab.tap(MineTab.open(api), "学习记录")).setup().visible().get();
        api.settle();

        View watched = row(tab(history, StudyVideoFragment.class));
        // the name after the VIP mark
        assertTrue(((TextView) watched.findViewById(R.id.tv_histroy_name)).getText().toString().endsWith("回放：支付结算法律制度"));
        Screens.tap(watched.findViewById(R.id.rl_content));
        api.settle();
        // The expired toast together with a null next intent show the tap was refused.
        assertEquals("课程已过期", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(history).getNextStartedActivity());
    }

    /**
     * Returns the mRecycler of the first attached fragment of the given BaseRecyclerFragment
     * subtype. get() throws if that tab's fragment is not attached yet, so callers switch the
     * pager and settle first.
     */
    private static RecyclerView tab(StudyHistroyActivity screen, Class<? extends BaseRecyclerFragment<?>> kind) {
        return screen.getSupportFragmentManager().getFragments().stream().filter(kind::isInstance)
                .map(f -> ((BaseRecyclerFragment<?>) f).mRecycler).findFirst().get();
    }

    /**
     * Every history check reads only the first row of a tab.
     */
    private static View row(RecyclerView list) {
        return Screens.row(list, 0);
    }
}
