/*
 * Follows a scholarship application across five activities, passing results between them by hand.
 * The apply page starts the ticket screen for a result, and the ticket screen starts the region
 * picker for a result. Since each activity here is built on its own, the test hands every result
 * back with receiveResult. Once the region and the four ticket fields are filled and saved, the
 * apply page gets the ticket screen's result code. It must then show the submitted application
 * with its scores visible.
 */
package com.obvanix.app.account.activity.scholarship;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.exam.SelectKaoQuActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.queryscore.QueryScoreActivity2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.obvanix.app.account.module.meiti.MockExamActivityTest.push;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A scholarship as the push "scholarship_detail" opens it: its detail, the apply page that asks for the exam's
 * admission ticket, the ticket entered there (region picked from the list, name, ID card, number, password) and the
 * application that then stands with the ticket's scores.
 */
@RunWith(RobolectricTestRunner.class)
public class ScholarShipActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void appliesWithTheTicketAddedOnTheApplyPage() throws Exception {
        LoginPageActivityTest.logIn(api);
        ScholarShipActivity detail = Robolectric.buildActivity(ScholarShipActivity.class, push("scholarship_detail", "1")).setup().visible().get();
        api.settle();
        assertEquals("2026年5月会计考试奖学金", ((TextView) detail.getWindow().getDecorView().findViewById(R.id.base_title)).getText().toString());
        TextView button = detail.findViewById(R.id.mBtnDetail);
        assertEquals("查看详情", button.getText().toString());

        Screens.tap(button);
        ScholarShipApplyActivity apply = Robolectric.buildActivity(ScholarShipApplyActivity.class, shadowOf(detail).getNextStartedActivity()).setup().visible().get();
        api.settle();
        // A visible noTicketInfo means the apply page holds no ticket for this user yet.
        assertEquals(View.VISIBLE, apply.findViewById(R.id.noTicketInfo).getVisibility());

        Screens.tap(apply.findViewById(R.id.btnAddTicket));
        // The IntentForResult keeps the request with its intent; receiveResult later needs that
        // same intent to match the request.
        ShadowActivity.IntentForResult toTicket = shadowOf(apply).getNextStartedActivityForResult();
        QueryScoreActivity2 ticket = Robolectric.buildActivity(QueryScoreActivity2.class, toTicket.intent).setup().visible().get();
        // The region field opens the picker instead of taking typed text.
        Screens.tap(ticket.findViewById(R.id.mTvKaoQu));
        ShadowActivity.IntentForResult toRegion = shadowOf(ticket).getNextStartedActivityForResult();
        SelectKaoQuActivity regions = Robolectric.buildActivity(SelectKaoQuActivity.class, toRegion.intent).setup().visible().get();
        api.settle();
        ListView list = regions.findViewById(R.id.listView);
        View zhejiang = Screens.row(list, 0);
        Screens.tap(zhejiang.findViewById(R.id.tv_name));
        // The picker's result intent goes back to the ticket screen as RESULT_OK, which is how the
        // picked region reaches the form.
        shadowOf(ticket).receiveResult(toRegion.intent, Activity.RESULT_OK, shadowOf(regions).getResultIntent());
        ((EditText) ticket.findViewById(R.id.mEtName)).setText("林小");
        ((EditText) ticket.findViewById(R.id.mEtShenFenCard)).setText("330102199001011234");
        ((EditText) ticket.findViewById(R.id.mEtExamCard)).setText("2026051100001");
        ((EditText) ticket.findViewById(R.id.mEtPassword)).setText("123456");
        Screens.tap(ticket.findViewById(R.id.mBtnSave));
        api.settle();
        // Saving reaches the server, so the success toast is read only after settling.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // The ticket screen's own result code is forwarded with an empty intent, so only the code
        // carries anything to the apply page.
        shadowOf(apply).receiveResult(toTicket.intent, shadowOf(ticket).getResultCode(), new Intent());
        api.settle();
        assertEquals("申请成功，您的奖学金申请已提交", ((TextView) apply.findViewById(R.id.tvTopTitle)).getText().toString());
        // A visible llMyScore means the application now stands with the ticket's scores.
        assertEquals(View.VISIBLE, apply.findViewById(R.id.llMyScore).getVisibility());
    }
}
