/*
 * Opens the data centre from the Mine tab's entry, finds the platform-data fragment among the
 * fragments the activity's manager holds, checks two study totals and then follows the last-week
 * link to the week report. The report's nickname and rank come from the seeded server data for the
 * logged-in user.
 */
package com.obvanix.app.account.activity.studyplan;

import android.content.Intent;
import android.widget.TextView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.fragment.MineTab;
import com.obvanix.app.account.fragment.StudyFragment;
import com.obvanix.app.account.queryscore.StudyWeekReportActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The data centre from the Mine tab: the platform data counts the seed user's study, and it opens last week's report.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyPlanDataCenterActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void platformDataAndTheWeekReport() throws Exception {
        LoginPageActivityTest.logIn(api);
        // MineTab.tap returns the intent that the entry started, and the data centre is built from
        // that intent.
        Intent toData = MineTab.tap(MineTab.open(api), "数据中心");
        StudyPlanDataCenterActivity data = Robolectric.buildActivity(StudyPlanDataCenterActivity.class, toData).setup().visible().get();
        api.settle();
        // The fragment is picked by type, not by tag or position, so the order in which fragments
        // were added does not matter; get() throws NoSuchElementException and fails the test if
        // none is a StudyFragment.
        StudyFragment platform = (StudyFragment) data.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StudyFragment).findFirst().get();
        assertEquals("5分", ((TextView) platform.requireView().findViewById(R.id.tv_total_listen)).getText().toString());
        assertEquals("50%", ((TextView) platform.requireView().findViewById(R.id.item_percent)).getText().toString()); // 会计基础's answers right

        // The link sits in the fragment's own view, reached through requireView, which throws if
        // the fragment has no view yet.
        Screens.tap(platform.requireView().findViewById(R.id.tv_lastweek_study));
        Intent toWeek = shadowOf(data).getNextStartedActivity();
        StudyWeekReportActivity week = Robolectric.buildActivity(StudyWeekReportActivity.class, toWeek).setup().visible().get();
        api.settle();
        assertEquals("学员小林", ((TextView) week.findViewById(R.id.mTvNickName)).getText().toString());
        assertEquals("1名", ((TextView) week.findViewById(R.id.mTvLearnRank)).getText().toString());
    }
}
