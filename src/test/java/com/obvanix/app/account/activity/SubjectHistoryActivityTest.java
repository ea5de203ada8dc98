/*
 * Follows the practice history from the subject list to a report. After logging in, it opens
 * SubjectHistoryActivity for id "11" and checks the first subject row. It builds
 * QuestionHistoryActivity from the intent the row's tap started, switches to its second tab and
 * checks the handed-in paper row. Finally it checks that tapping that row starts
 * AnswerReportActivity with submitId "1".
 */
package com.obvanix.app.account.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The practice history the hub opens: the subjects practised, a subject's handed-in papers, and a paper's report.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectHistoryActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void subjectHistoryLeadsToTheHandedInPaperAndItsReport() throws Exception {
        LoginPageActivityTest.logIn(api);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectHistoryActivity.class).putExtra("id", "11");
        SubjectHistoryActivity subjects = Robolectric.buildActivity(SubjectHistoryActivity.class, intent).setup().visible().get();
        api.settle();
        // Reuses the error-book helper, which reads R.id.listview, so this screen keeps its list
        // under that id as well.
        View row = PaperErrorActivityTest.row(subjects, 0);
        assertEquals("会计基础", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The subject has one record: the single paper handed in.
        assertEquals("1条记录", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
        Screens.tap(row.findViewById(R.id.ll_item));

        Intent toPapers = shadowOf(subjects).getNextStartedActivity();
        QuestionHistoryActivity papers = Robolectric.buildActivity(QuestionHistoryActivity.class, toPapers).setup().visible().get();
        api.settle();
        ViewPager tabs = papers.getWindow().getDecorView().findViewById(R.id.view_pager_history);
        // Tab 1 holds the finished papers; settling after the switch lets its list load from the
        // server.
        tabs.setCurrentItem(1);
        api.settle();
        // The tab 1 fragment is taken from the adapter and must already have a view, which the
        // switch and settle give it.
        RecyclerView finished = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(1).requireView().findViewById(R.id.recycler);
        View paper = Screens.row(finished, 0);
        assertEquals("2020年会计基础真题", ((TextView) paper.findViewById(R.id.tv_info)).getText().toString());
        // This row shows its figures as a pair, here 2/2.
        assertEquals("2/2", ((TextView) paper.findViewById(R.id.tv_username)).getText().toString());
        Screens.tap(paper.findViewById(R.id.ll_item));
        Intent toReport = shadowOf(papers).getNextStartedActivity();
        assertEquals(AnswerReportActivity.class.getName(), toReport.getComponent().getClassName());
        // The report is opened by the submission's id, not by the paper's id.
        assertEquals("1", toReport.getStringExtra("submitId"));
    }
}
