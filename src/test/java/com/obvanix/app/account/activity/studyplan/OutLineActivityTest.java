/*
 * Logs in, buys and pays for package 1, then opens the teaching-plan screen with subject_id 11 and
 * reads the class name, the only stage and the first part in its expandable list. The purchase has
 * to come first because the screen shows the plan of the class the member owns.
 */
package com.obvanix.app.account.activity.studyplan;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.vip.VipCheckout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The teaching plan ("授课安排") as the plan data page opens it for its subject: the bought class and its stages with
 * their dated parts.
 */
@RunWith(RobolectricTestRunner.class)
public class OutLineActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void teachingPlanOfTheBoughtClass() throws Exception {
        LoginPageActivityTest.logIn(api);
        VipCheckout.buyAndPay(api, "1");
        // The screen is started directly with the subject id as an extra, in the way the plan data
        // page would start it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutLineActivity.class).putExtra("subject_id", "11");
        OutLineActivity outline = Robolectric.buildActivity(OutLineActivity.class, intent).setup().visible().get();
        api.settle();
        assertEquals("会计基础VIP全程班", ((TextView) outline.findViewById(R.id.tv_subjectname)).getText().toString());
        ExpandableListView stages = outline.findViewById(R.id.expandableListView);
        // Rows are read through the adapter's getGroupView and getChildView with a null
        // convertView, so each call inflates a fresh row that can be inspected without scrolling;
        // group 0 is the only stage and child 0 its first part.
        ExpandableListAdapter plan = stages.getExpandableListAdapter();
        assertEquals(1, plan.getGroupCount());
        View stage = plan.getGroupView(0, true, null, stages);
        assertEquals("基础阶段", ((TextView) stage.findViewById(R.id.tv_title)).getText().toString());
        View part = plan.getChildView(0, 0, false, null, stages);
        assertEquals("会计要素与记账", ((TextView) part.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("3月1日-3月31日", ((TextView) part.findViewById(R.id.tv_classhour)).getText().toString());
    }
}
