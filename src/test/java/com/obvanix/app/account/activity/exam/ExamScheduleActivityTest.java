/*
 * Both tests log in through LoginPageActivityTest, drive the screens under Robolectric, and call
 * api.settle() after each step that reaches the server so its replies land before the next
 * assertion. The add test passes control one screen at a time: the schedule list starts the add
 * screen, which starts the area picker for a result. Robolectric does not carry results between
 * activities built on their own, so the picker's result is handed back by hand. The list is then
 * brought back through restart and resume to reload. The delete test opens the list from a push
 * intent and checks the title, one row and the emptied adapter.
 */
package com.obvanix.app.account.activity.exam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.fragment.MineTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.obvanix.app.account.module.meiti.MockExamActivityTest.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Exam reminders as the push "exam_reminder" opens them: the year in the title, the user's schedule with its region and
 * exam times, and a schedule deleted after the confirm dialog; from the Mine tab, a schedule added with only some dates.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamScheduleActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void scheduleWithSomeDatesIsAddedAndListed() throws Exception {
        // Logs in with an explicit account rather than the default one used by the delete test, so
        // this list is that account's own; the later check expects exactly one row.
        LoginPageActivityTest.logIn(api, "13800000004", "test5678");
        // The intent comes from tapping the Mine tab's entry, so the list starts with what the tab
        // really sends rather than a hand-built intent.
        ActivityController<ExamScheduleActivity> schedules = Robolectric.buildActivity(ExamScheduleActivity.class,
                MineTab.tap(MineTab.open(api), "考试提醒")).setup().visible();
        ExamScheduleActivity screen = schedules.get();
        api.settle();
        Screens.tap(Screens.withText(screen, "创建考试日程"));
        // Pausing and stopping the list matches what happens when the add screen covers it;
        // restart().resume() further down depends on the list being stopped first.
        schedules.pause().stop();
        // getNextStartedActivity pops the intent the create tap just started, and the add screen
        // is built from it.
        AddExamScheduleActivity add = Robolectric.buildActivity(AddExamScheduleActivity.class, shadowOf(screen).getNextStartedActivity()).setup().visible().get();
        Screens.tap(add.findViewById(R.id.rl_examyear));
        api.settle();
        // Taps btn1 in the dialog that the year row opened once its data had settled.
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn1));
        Screens.tap(add.findViewById(R.id.rl_kaoqu));
        // The for-result variant keeps the request with its code, which receiveResult below needs
        // to match the reply to the request.
        Intent toAreas = shadowOf(add).getNextStartedActivityForResult().intent;
        SelectKaoQuActivity areas = Robolectric.buildActivity(SelectKaoQuActivity.class, toAreas).setup().visible().get();
        api.settle();
        Screens.tap(Screens.withText(areas, "江苏"));
        // Passing toAreas lets the shadow find the original request code, and the result intent is
        // whatever the picker set after the province tap.
        shadowOf(add).receiveResult(toAreas, Activity.RESULT_OK, shadowOf(areas).getResultIntent());
        // only the result date, the other dates left unset
        Screens.tap(add.findViewById(R.id.rl_querytime));
        api.settle();
        // Confirms the date dialog for the result date only, so the save that follows goes out
        // with the other dates unset.
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        api.settle();
        Screens.tap(add.findViewById(R.id.btn_confirm));
        api.settle();
        assertTrue(ShadowToast.showedToast("添加成功"));
        assertTrue(add.isFinishing());
        // The list shows the new schedule only after this restart, resume and settle, not straight
        // after the add screen finishes.
        schedules.restart().resume();
        api.settle();

        RecyclerView list = screen.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = Screens.row(list, 0);
        assertEquals("江苏考区", ((TextView) row.findViewById(R.id.tv_kaoqu)).getText().toString());
        // With only the result date set, the row is expected to hide rl_bmtime and show rl_gbtime.
        assertEquals(View.GONE, row.findViewById(R.id.rl_bmtime).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_gbtime).getVisibility());
    }

    @Test
    public void listsAndDeletesTheSchedule() throws Exception {
        LoginPageActivityTest.logIn(api);
        // push("exam_reminder", "") gives the intent a push notification opens the screen with; no
        // Mine tab is involved here.
        ExamScheduleActivity screen = Robolectric.buildActivity(ExamScheduleActivity.class, push("exam_reminder", "")).setup().visible().get();
        api.settle();
        // The title is read from the window's decor view, where the base title bar sits.
        assertEquals("2026年考试日程", ((TextView) screen.getWindow().getDecorView().findViewById(R.id.base_title)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.listview);
        View row = Screens.row(list, 0);
        assertEquals("会计基础", ((TextView) row.findViewById(R.id.tv_exam_name)).getText().toString());
        assertEquals("浙江考区", ((TextView) row.findViewById(R.id.tv_kaoqu)).getText().toString());
        // linear_exam holds one child view per exam time; this schedule has exactly one.
        assertEquals(1, ((android.view.ViewGroup) row.findViewById(R.id.linear_exam)).getChildCount());

        Screens.tap(row.findViewById(R.id.tv_delete_schduler));
        // The latest dialog is the confirm dialog the delete tap has just shown.
        Dialog confirm = ShadowDialog.getLatestDialog();
        Screens.tap(confirm.findViewById(R.id.btn_ok));
        api.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The adapter empties in place after the server's delete, without the screen being
        // reopened.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
