package com.obvanix.app.account.activity.exam;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.obvanix.app.account.module.meiti.MockExamActivityTest.push;
import static org.junit.Assert.assertEquals;

/**
 * Exam reminders as the push "exam_reminder" opens them: the year in the title, the user's schedule with its region and
 * exam times, and a schedule deleted after the confirm dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamScheduleActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void listsAndDeletesTheSchedule() throws Exception {
        LoginPageActivityTest.logIn(api);
        ExamScheduleActivity screen = Robolectric.buildActivity(ExamScheduleActivity.class, push("exam_reminder", "")).setup().visible().get();
        api.settle();
        assertEquals("2026年考试日程", ((TextView) screen.getWindow().getDecorView().findViewById(R.id.base_title)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.listview);
        View row = Screens.row(list, 0);
        assertEquals("会计基础", ((TextView) row.findViewById(R.id.tv_exam_name)).getText().toString());
        assertEquals("浙江考区", ((TextView) row.findViewById(R.id.tv_kaoqu)).getText().toString());
        assertEquals(1, ((android.view.ViewGroup) row.findViewById(R.id.linear_exam)).getChildCount());

        Screens.tap(row.findViewById(R.id.tv_delete_schduler));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Screens.tap(confirm.findViewById(R.id.btn_ok));
        api.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
