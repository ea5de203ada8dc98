/*
 * Logs in and builds the practice hub from an explicit intent, then lets the stub server answer
 * and taps guide overlays away. It checks the practice total, the last-practice text and the
 * button counts of the two rows. Tapping the second paper button must start PaperTabActivity with
 * type and subject extras.
 */
package com.obvanix.app.account.module.laboratory;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.PaperTabActivity;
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
 * The practice hub, as the "meiti" push opens it: the user's totals, the last practice and the practice buttons of
 * the subject.
 */
@RunWith(RobolectricTestRunner.class)
public class LaboratoryShowActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void hubShowsTotalsAndItsButtonsOpenThePaperLists() throws Exception {
        LoginPageActivityTest.logIn(api);
        // The intent carries no extras, so the subject id "11" asserted at the end is not passed
        // in here.
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), LaboratoryShowActivity.class);
        LaboratoryShowActivity hub = Robolectric.buildActivity(LaboratoryShowActivity.class, intent).setup().visible().get();
        api.settle();
        // Guides are cleared after settling so later taps reach the buttons beneath them.
        Screens.tapGuidesAway();

        assertEquals("做题总数 2 道", ((TextView) hub.findViewById(R.id.meiti_meiti_all_num)).getText().toString());
        assertEquals("查看报告：  2020年会计基础真题", ((TextView) hub.findViewById(R.id.meiti_meiti_last_text_text)).getText().toString());
        LinearLayout practice = hub.findViewById(R.id.ll_shuati);
        LinearLayout papers = hub.findViewById(R.id.ll_paper);
        // The counts tie the test to the stub data: 4 practice buttons and 5 paper buttons.
        assertEquals(4, practice.getChildCount());
        assertEquals(5, papers.getChildCount());
        assertEquals("历年真题", ((TextView) papers.getChildAt(1).findViewById(R.id.tv_config)).getText().toString());

        // Child 1 is the "历年真题" button checked above; its tap is expected to carry type 2 and
        // subject "11".
        Screens.tap(papers.getChildAt(1));
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(PaperTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", 0));
        assertEquals("11", next.getStringExtra("subject_id"));
    }
}
