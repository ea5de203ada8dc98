package com.obvanix.app.account.activity.studyplan;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.vip.VipCheckout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.obvanix.app.account.module.meiti.MockExamActivityTest.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The smart study plan as the push "study_plan_detail" opens it: refused to a member without a VIP class with the
 * VIP-only dialog, whose button leads to the subject's VIP classes; for a member with a bought class, the disclaimer
 * accepted, the plan's strategies and a strategy chosen that the next visit keeps, and the plan's settings with the
 * time allotted.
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

        Screens.tap(gate.findViewById(R.id.btn_ok));
        Intent toClasses = shadowOf(plan).getNextStartedActivity();
        assertTrue(toClasses.getComponent().getClassName(), toClasses.getComponent().getClassName().endsWith("VipListActivity"));
    }

    @Test
    @Config(qualifiers = "xxhdpi") // a phone's screen: the plan's 1080x760 share card fits the drawing cache
    public void memberWithClassChoosesAStrategy() throws Exception {
        LoginPageActivityTest.logIn(api);
        VipCheckout.buyAndPay(api, "1");
        StudyPlanActivity plan = Robolectric.buildActivity(StudyPlanActivity.class, push("study_plan_detail", "11")).setup().visible().get();
        api.settle();
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        assertEquals("免责声明", ((TextView) disclaimer.findViewById(R.id.tv_titile)).getText().toString());
        Screens.tap(disclaimer.findViewById(R.id.btn_ok));
        api.settle();
        // the first visit shows the plan once the intro film has played
        shadowOf((VideoView) plan.findViewById(R.id.video_view)).getOnCompletionListener().onCompletion(new MediaPlayer());
        api.settle();
        // a new plan is set up first: learning from the start, then the daily time, which is saved
        DialogFragment setting = (DialogFragment) plan.getSupportFragmentManager().findFragmentByTag("dialogStudyPlanSetting");
        Screens.tap(setting.requireView().findViewById(R.id.rl_begin));
        Screens.tap(setting.requireView().findViewById(R.id.btnConfrim));
        Screens.tap(setting.requireView().findViewById(R.id.btnConfrim));
        api.settle();
        ViewGroup strategies = plan.findViewById(R.id.ll_plan_category);
        assertEquals(3, strategies.getChildCount());
        assertEquals(WHITE, tag(strategies, 1).getCurrentTextColor()); // the server's default, 标准学

        Screens.tap(strategies.getChildAt(0).findViewById(R.id.rl_plan_category));
        api.settle();
        assertEquals("路径切换成功，学习点有可能更新", ShadowToast.getTextOfLatestToast());
        StudyPlanActivity again = Robolectric.buildActivity(StudyPlanActivity.class, push("study_plan_detail", "11")).setup().visible().get();
        api.settle();
        ViewGroup kept = again.findViewById(R.id.ll_plan_category);
        assertEquals("轻松学", tag(kept, 0).getText().toString());
        assertEquals(WHITE, tag(kept, 0).getCurrentTextColor());

        Screens.tap(again.findViewById(R.id.tv_change_planstudy));
        ChangePlanActivity change = Robolectric.buildActivity(ChangePlanActivity.class, shadowOf(again).getNextStartedActivity()).setup().visible().get();
        api.settle();
        assertEquals("30分钟", ((TextView) change.findViewById(R.id.tv_week_time)).getText().toString());
    }

    private static final int WHITE = 0xFFFFFFFF;

    private static TextView tag(ViewGroup strategies, int index) {
        return strategies.getChildAt(index).findViewById(R.id.tv_plan_tag);
    }
}
