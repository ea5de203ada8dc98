/*
 * Checks the paper lists reached from the practice hub. open() logs in, opens the free class space
 * through VipCheckout, switches to the 美题 tab, clears the guides and taps a button found by its
 * text. It then builds PaperTabActivity from the intent that tap started. One test checks the
 * past-papers title and its two rows, and that tapping the first row starts QuestionActivity with
 * paperId "2" and no type extra. The other checks that the mock-paper list holds a single row.
 */
package com.obvanix.app.account.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.module.meiti.MeitiIndexActivity;
import com.obvanix.app.account.vip.VipCheckout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The past papers the hub's "历年真题" opens: the subject's papers of the type, each opening the answer screen; the
 * mock papers of "模拟试卷" likewise.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperTabActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /** The papers of the type, as the practice hub's button opens them (the 美题 tab of the free class's space). */
    private PaperTabActivity open(String button) throws Exception {
        LoginPageActivityTest.logIn(api);
        MeitiIndexActivity space = VipCheckout.freeClassSpace(api);
        Screens.tap(space.findViewById(R.id.meiti_index_tab_meiti_layout));
        // Settles after the tab switch so the hub's content, including the button looked up by
        // text below, is in place.
        api.settle();
        Screens.tapGuidesAway();
        Screens.tap(Screens.withText(space, button));
        // Under Robolectric a started activity is only recorded, so the intent is taken from the
        // shadow and built into a real activity by hand.
        PaperTabActivity papers = Robolectric.buildActivity(PaperTabActivity.class, shadowOf(space).getNextStartedActivity()).setup().visible().get();
        api.settle();
        return papers;
    }

    @Test
    public void pastPapersOfTheSubjectOpenTheAnswerScreen() throws Exception {
        PaperTabActivity papers = open("历年真题");

        assertEquals("真题试卷", ((TextView) papers.getWindow().getDecorView().findViewById(R.id.base_title)).getText().toString());
        RecyclerView list = papers.getWindow().getDecorView().findViewById(R.id.recycler);
        // Two papers of this type are listed for the subject; the first is the 2020 past paper,
        // and its row shows its question total as "共2道".
        assertEquals(2, list.getAdapter().getItemCount());
        View first = Screens.row(list, 0);
        TextView name = first.findViewById(R.id.tv_name);
        assertEquals("2020年会计基础真题", name.getText().toString());
        assertEquals("共2道", ((TextView) first.findViewById(R.id.tv_num)).getText().toString());

        Screens.tap(first.findViewById(R.id.ll_item));
        Intent question = shadowOf(papers).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), question.getComponent().getClassName());
        // Opening a paper passes its id as a string extra and, unlike the error book's tap, sets
        // no type extra.
        assertEquals("2", question.getStringExtra("paperId"));
        assertFalse(question.hasExtra("type"));
    }

    @Test
    public void mockPapersOfTheSubjectAreListed() throws Exception {
        PaperTabActivity papers = open("模拟试卷");
        assertEquals("模拟试卷", ((TextView) papers.getWindow().getDecorView().findViewById(R.id.base_title)).getText().toString());
        RecyclerView list = papers.getWindow().getDecorView().findViewById(R.id.recycler);
        // A single mock paper is listed for the subject.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(((TextView) Screens.row(list, 0).findViewById(R.id.tv_name)).getText().toString().endsWith("会计基础模拟试卷（一）")); // after the "new" mark
    }
}
