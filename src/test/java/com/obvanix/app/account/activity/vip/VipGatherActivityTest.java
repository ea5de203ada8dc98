/*
 * Drives a pushed jump to a VIP collection through the test server rule. It logs in, sends the
 * jump string through JumpActivityUtils, and builds the activity from the Intent that call
 * started. It then checks the header title, the row count and where the first row leads.
 */
package com.obvanix.app.account.activity.vip;

import android.content.Intent;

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

/** A pushed VIP collection ("parent_id#title"): its title and packages, each opening its detail page. */
@RunWith(RobolectricTestRunner.class)
public class VipGatherActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void pushedCollectionShowsItsPackagesUnderItsTitle() throws Exception {
        LoginPageActivityTest.logIn(api);
        // The second argument puts the parent id before the '#' and the title after it, and only
        // the title part is expected in the header below.
        JumpActivityUtils.Companion.jumpToPage("vip_list_collection", "1#考前合集", RuntimeEnvironment.getApplication(), "0");
        // The jump is started from the application context, so its Intent is read from the
        // application's shadow rather than from an activity's.
        Intent toGather = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VipGatherActivity gather = Robolectric.buildActivity(VipGatherActivity.class, toGather).setup().visible().get();
        api.settle();

        assertEquals("考前合集", ((android.widget.TextView) gather.findViewById(R.id.vip_base_title)).getText().toString());
        RecyclerView rows = VipCheckout.list(gather.getWindow().getDecorView(), VipRecyclerAdapter.class);
        assertEquals(3, rows.getAdapter().getItemCount());
        Screens.tap(Screens.row(rows, 0).findViewById(R.id.rl_content));
        Intent toDetails = shadowOf(gather).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), toDetails.getComponent().getClassName());
    }
}
