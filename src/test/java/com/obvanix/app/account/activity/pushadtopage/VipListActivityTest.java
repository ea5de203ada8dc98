/*
 * Opens the VIP list as a push would, through JumpActivityUtils with the page type vip_list and
 * subject 11, and catches the started intent on the application's shadow. The list is found in the
 * decor view by its VipRecyclerAdapter and must hold two packages. Tapping the second package must
 * open the course details with its vip id.
 */
package com.obvanix.app.account.activity.pushadtopage;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.adapter.VipRecyclerAdapter;
import com.obvanix.app.account.util.JumpActivityUtils;
import com.obvanix.app.account.vip.VipCheckout;
import com.obvanix.app.account.vip.activity.CourseDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The pushed VIP list of a subject: its packages, each opening its detail page. */
@RunWith(RobolectricTestRunner.class)
public class VipListActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void pushedListShowsTheSubjectsPackagesAndOpensOne() throws Exception {
        LoginPageActivityTest.logIn(api);
        JumpActivityUtils.Companion.jumpToPage("vip_list", "11", RuntimeEnvironment.getApplication(), "0");
        // jumpToPage is given the application as its context, so the intent is read from the
        // application's shadow and not from an activity's.
        Intent toList = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VipListActivity list = Robolectric.buildActivity(VipListActivity.class, toList).setup().visible().get();
        api.settle();

        RecyclerView rows = VipCheckout.list(list.getWindow().getDecorView(), VipRecyclerAdapter.class);
        assertEquals(2, rows.getAdapter().getItemCount());
        android.view.View second = Screens.row(rows, 1);
        // The second package's price is shown with two decimals.
        assertEquals("0.00", ((TextView) second.findViewById(R.id.tv_price)).getText().toString());
        Screens.tap(second.findViewById(R.id.rl_content));
        Intent toDetails = shadowOf(list).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), toDetails.getComponent().getClassName());
        // vip_id is read as a string extra; the second row carries 2.
        assertEquals("2", toDetails.getStringExtra("vip_id"));
    }
}
