/*
 * Tests the exam guide from the home tab. Tapping the location on the home fragment starts the
 * province list, and picking its first row, 浙江, updates that same home fragment. The home fragment
 * then shows the exam-guide card with the signup dates joined as "start - end". Tapping the card
 * starts ExamGuideActivity, which must show the picked area and its enrolment summary.
 */
package com.obvanix.app.account.activity.exam;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.home.MainActivityTest;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.activity.mine.ProvinceListActivity;
import com.obvanix.app.account.fragment.SyFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The exam guide from the home tab: the exam area picked from the province list, the guide's dates on the home card,
 * and the card opening the province's guide.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamGuideActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void guideOfThePickedArea() throws Exception {
        LoginPageActivityTest.logIn(api);
        MainActivity main = MainActivityTest.open(api);
        // The home fragment is found by its tag "TABSY". It stays attached, so its views can be
        // read again after the province pick.
        SyFragment home = (SyFragment) main.getSupportFragmentManager().findFragmentByTag("TABSY");
        Screens.tap(home.requireView().findViewById(R.id.tv_location));
        // The location tap only records the intent, and the province list is built from it.
        Intent toProvinces = shadowOf(main).getNextStartedActivity();
        ProvinceListActivity provinces = Robolectric.buildActivity(ProvinceListActivity.class, toProvinces).setup().visible().get();
        api.settle();
        RecyclerView list = provinces.findViewById(R.id.recyclerview);
        // Row 0 is expected to be 浙江, the province picked below.
        TextView zhejiang = Screens.row(list, 0).findViewById(R.id.tv_province);
        assertEquals("浙江", zhejiang.getText().toString());
        Screens.tap(zhejiang);
        api.settle();

        // The card is read from the same home fragment, so its visibility shows the pick reached
        // the home tab.
        View card = home.requireView().findViewById(R.id.ll_exam_guide_nozikao);
        assertEquals(View.VISIBLE, card.getVisibility());
        // The start and end dates are joined with " - ".
        assertEquals("2027-03-01 - 2027-03-20", ((TextView) home.requireView().findViewById(R.id.tv_baoming_start_end)).getText().toString());
        Screens.tap(card);
        // The card tap starts the guide, which is built from the recorded intent.
        ExamGuideActivity guide = Robolectric.buildActivity(ExamGuideActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        api.settle();
        // The guide opens on the province picked earlier rather than on a default area.
        assertEquals("浙江", ((TextView) guide.findViewById(R.id.tv_select_kaoqu)).getText().toString());
        assertEquals("网上报名", ((TextView) guide.findViewById(R.id.tv_enroll_summary)).getText().toString());
    }
}
