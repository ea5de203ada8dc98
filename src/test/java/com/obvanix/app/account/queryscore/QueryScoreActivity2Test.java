/*
 * Fills in the admission ticket form twice for the same exam. form() builds the activity the way
 * the apply page opens it: type 1 with a fixed year and month. fill() drives the region picker by
 * hand: the form's tap queues a start-for-result, the picker is built from that intent, its first
 * row is tapped, and the picker's result is handed back with receiveResult before the text fields
 * are set. The second save meets the server's refusal, shown as an overwrite dialog, and the form
 * is saved and closed only after that dialog is confirmed.
 */
package com.obvanix.app.account.queryscore;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.exam.SelectKaoQuActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The admission ticket form as a scholarship's apply page opens it (exam month fixed): saving waits for the region,
 * and a second ticket for the same exam is refused (501) until the user confirms the overwrite.
 */
@RunWith(RobolectricTestRunner.class)
public class QueryScoreActivity2Test {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void regionIsRequiredAndASecondTicketOverwritesOnConfirm() throws Exception {
        LoginPageActivityTest.logIn(api);
        QueryScoreActivity2 first = form();
        // With no region picked yet, this button is refused with the pick-a-region toast before
        // any field is checked.
        Screens.tap(first.findViewById(R.id.mBtnTips));
        assertEquals("请选择考区", ShadowToast.getTextOfLatestToast());
        fill(first, "林小");
        Screens.tap(first.findViewById(R.id.mBtnSave));
        api.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        QueryScoreActivity2 second = form();
        fill(second, "林小小");
        Screens.tap(second.findViewById(R.id.mBtnSave));
        api.settle();
        // The refusal keeps the form open underneath the dialog.
        assertFalse(second.isFinishing());
        Dialog overwrite = ShadowDialog.getLatestDialog();
        // The message names the year and month that form() passed in, 2026 and 5.
        assertTrue(((TextView) overwrite.findViewById(R.id.tv_message)).getText().toString().startsWith("您曾经创建过2026年5月会计基础考试的准考证"));
        Screens.tap(overwrite.findViewById(R.id.btn_ok));
        api.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(second.isFinishing());
    }

    private static QueryScoreActivity2 form() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QueryScoreActivity2.class)
                .putExtra("type", 1).putExtra("year", "2026").putExtra("month", "5");
        return Robolectric.buildActivity(QueryScoreActivity2.class, intent).setup().visible().get();
    }

    /** Picks the first region from the region list, then types the name and the ID card. */
    private void fill(QueryScoreActivity2 form, String name) throws Exception {
        Screens.tap(form.findViewById(R.id.mTvKaoQu));
        // The request is kept so that the picker's result can be delivered against the same
        // intent.
        ShadowActivity.IntentForResult toRegion = shadowOf(form).getNextStartedActivityForResult();
        SelectKaoQuActivity regions = Robolectric.buildActivity(SelectKaoQuActivity.class, toRegion.intent).setup().visible().get();
        api.settle();
        ListView list = regions.findViewById(R.id.listView);
        Screens.tap(Screens.row(list, 0).findViewById(R.id.tv_name));
        // Results are not passed between the activities on their own here, so the picker's result
        // intent is handed to the form by hand.
        shadowOf(form).receiveResult(toRegion.intent, Activity.RESULT_OK, shadowOf(regions).getResultIntent());
        ((EditText) form.findViewById(R.id.mEtName)).setText(name);
        ((EditText) form.findViewById(R.id.mEtShenFenCard)).setText("330102199001011234");
        ((EditText) form.findViewById(R.id.mEtExamCard)).setText("2026051100001");
    }
}
