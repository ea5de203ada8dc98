package com.obvanix.app.account.activity.studyplan;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.obvanix.app.account.module.meiti.MockExamActivityTest.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The smart study plan as the push "study_plan_detail" opens it, for a member without a VIP class: the plan is
 * refused with the VIP-only dialog, whose button leads to the subject's VIP classes.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyPlanActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void memberWithoutVipClassIsSentToTheClasses() throws Exception {
        LoginPageActivityTest.logIn(api);
        StudyPlanActivity plan = Robolectric.buildActivity(StudyPlanActivity.class, push("study_plan_detail", "11")).setup().visible().get();
        api.settle();
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate.isShowing());
        assertEquals("仅VIP班级学员可用", ((TextView) gate.findViewById(R.id.tv_titile)).getText().toString());

        gate.findViewById(R.id.btn_ok).performClick();
        Intent toClasses = shadowOf(plan).getNextStartedActivity();
        assertTrue(toClasses.getComponent().getClassName(), toClasses.getComponent().getClassName().endsWith("VipListActivity"));
    }
}
