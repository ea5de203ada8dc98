/*
 * Walks the sleep dialog through its checks in the order it refuses them, each refusal read from
 * the latest toast. After a purchased class space is opened and the dialog reached from its VIP
 * tab, the positive button is pressed three times: with nothing accepted, with only the agreement
 * ticked, then with a date chosen. The confirm dialog that follows sends the request, and opening
 * the class space again shows the refusal.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.os.Looper;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.module.meiti.MeitiIndexActivity;
import com.obvanix.app.account.view.MyWheelView;
import com.obvanix.app.account.vip.VipCheckout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The class's sleep service: only with the agreement accepted and an end date ahead does the class go to sleep,
 * after which its class space is closed to the member.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogSleepCenterTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void classSleepsUntilTheChosenDateOnceTheAgreementIsAccepted() throws Exception {
        LoginPageActivityTest.logIn(api);
        VipCheckout.buyAndPay(api, "1");
        MeitiIndexActivity space = VipCheckout.classSpace(api, "1");
        Screens.tap(space.findViewById(R.id.meiti_index_tab_vip_layout));
        api.settle();
        Screens.tap(Screens.withText(space, "休眠服务"));
        Dialog sleep = ShadowDialog.getLatestDialog();
        assertTrue(sleep instanceof DialogSleepCenter);

        // Pressed before the agreement icon is tapped, the button only toasts, so the agreement is
        // checked before the date.
        Screens.tap(sleep.findViewById(R.id.tv_positive));
        assertEquals("请先同意 VIP课休眠协议", ShadowToast.getTextOfLatestToast());
        Screens.tap(sleep.findViewById(R.id.iv_protocal));
        Screens.tap(sleep.findViewById(R.id.tv_positive));
        assertEquals("请先选择截止日期", ShadowToast.getTextOfLatestToast());

        // The date picker opens as its own dialog and becomes the latest one, while sleep still
        // holds the sleep dialog for the taps after it.
        Screens.tap(sleep.findViewById(R.id.btn_selecttime));
        Dialog date = ShadowDialog.getLatestDialog();
        ((MyWheelView) date.findViewById(R.id.year_wheel)).setDefault(1); // next year
        Screens.tap(date.findViewById(R.id.tv_positive));
        Screens.tap(sleep.findViewById(R.id.tv_positive));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Screens.tap(Screens.withText(confirm.getWindow(), "确认休眠"));
        api.settle();
        assertEquals("休眠成功", ShadowToast.getTextOfLatestToast());

        // Opening the same class space after the sleep must toast and finish the new activity
        // straight away.
        MeitiIndexActivity again = VipCheckout.classSpace(api, "1");
        assertEquals("课程正在休眠", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
    }
}
