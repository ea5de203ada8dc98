package com.obvanix.app.account.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.exam.SelectKaoQuActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.module.meiti.MeitiIndexActivity;
import com.obvanix.app.account.vip.VipCheckout;
import com.obvanix.app.account.vip.activity.CourseDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A free class that needs an exam date: joined from its page, its class space asks for the exam date, whose screen
 * offers the class's subject and the exam months, keeps nothing without an exam area and keeps the date with an area
 * and a chosen subject.
 */
@RunWith(RobolectricTestRunner.class)
public class VipExamineActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void freeClassAsksForAnExamDateWithItsArea() throws Exception {
        LoginPageActivityTest.logIn(api);
        CourseDetailsActivity details = VipCheckout.details(api, "2");
        Screens.tap(details.findViewById(R.id.btn_course_bottom_buy));
        api.settle();
        Intent toSpace = shadowOf(details).getNextStartedActivity();
        assertEquals(MeitiIndexActivity.class.getName(), toSpace.getComponent().getClassName());
        MeitiIndexActivity space = Robolectric.buildActivity(MeitiIndexActivity.class, toSpace).setup().visible().get();
        api.settle();
        Screens.tapGuidesAway();
        assertEquals("全部", Screens.texts(space).get(Screens.texts(space).indexOf("目录") - 1));

        Screens.tap(space.findViewById(R.id.meiti_listen_top_header_menu));
        Intent toExam = shadowOf(space).getNextStartedActivity();
        assertEquals(VipExamineActivity.class.getName(), toExam.getComponent().getClassName());
        VipExamineActivity exam = Robolectric.buildActivity(VipExamineActivity.class, toExam).setup().visible().get();
        api.settle();
        List<String> shown = Screens.texts(exam);
        assertTrue(shown.toString(), shown.containsAll(List.of("报考地区", "请选择", "会计基础")));

        // the guide over the form is skipped; it fades out
        Screens.tap(Screens.withText(exam, "跳过"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.tap(exam.findViewById(R.id.check_subject_submit));
        assertEquals("请选择考区", ShadowToast.getTextOfLatestToast());
        assertFalse(exam.isFinishing());
    }

    @Test
    public void examDateWithAnAreaAndASubjectIsKept() throws Exception {
        LoginPageActivityTest.logIn(api);
        MeitiIndexActivity space = VipCheckout.freeClassSpace(api);
        Screens.tap(space.findViewById(R.id.meiti_listen_top_header_menu));
        VipExamineActivity exam = Robolectric.buildActivity(VipExamineActivity.class, shadowOf(space).getNextStartedActivity()).setup().visible().get();
        api.settle();
        // the guide over the form is skipped; it fades out
        Screens.tap(Screens.withText(exam, "跳过"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Screens.tap(exam.findViewById(R.id.tv_select_examaddress));
        ShadowActivity.IntentForResult toRegion = shadowOf(exam).getNextStartedActivityForResult();
        SelectKaoQuActivity regions = Robolectric.buildActivity(SelectKaoQuActivity.class, toRegion.intent).setup().visible().get();
        api.settle();
        Screens.tap(Screens.withText(regions, "江苏")); // the profile's province is 浙江
        shadowOf(exam).receiveResult(toRegion.intent, Activity.RESULT_OK, shadowOf(regions).getResultIntent());
        api.settle();
        Screens.tap(Screens.withText(exam, "会计基础"));
        Screens.tap(exam.findViewById(R.id.check_subject_submit));
        api.settle();
        assertEquals("考期设置成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(exam.isFinishing());

        // opened again from the exam date that the class space shows, and from the one that the class space opened anew
        // from 我的班级 shows, the screen shows the area and the subject chosen
        assertChoiceShown(space);
        assertChoiceShown(VipCheckout.classSpace(api, "2"));
    }

    private void assertChoiceShown(MeitiIndexActivity space) throws InterruptedException {
        List<String> dates = Screens.texts(space);
        Screens.tap(Screens.withText(space, dates.stream().filter(t -> t.startsWith("考期：")).findFirst().orElseThrow(() -> new AssertionError(dates))));
        VipExamineActivity again = Robolectric.buildActivity(VipExamineActivity.class, shadowOf(space).getNextStartedActivity()).setup().visible().get();
        api.settle();
        List<String> shown = Screens.texts(again);
        assertTrue(shown.toString(), shown.contains("江苏") && shown.indexOf("会计基础") < shown.indexOf("点击添加考试科目"));
        again.finish();
    }
}
