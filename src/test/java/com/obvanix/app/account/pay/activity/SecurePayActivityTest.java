/*
 * Exercises the payment screen for one order made by VipCheckout.payment, one channel per test.
 * Each channel's row is tapped by its visible name. Each reply is fed in the way it reaches the
 * app: the WeChat reply through the callback activity that the helper creates, the second SDK's
 * reply on its own thread with the main looper polled for it, and the instalment channel through a
 * form dialog. Afterwards the order's status is read again from the server through the order
 * screens, so the checks cover the server's record and not only the payment screen.
 */
package com.obvanix.app.account.pay.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.activity.vip.BuySuccessActivity;
import com.obvanix.app.account.fragment.MineTab;
import com.obvanix.app.account.fragment.VipAddressFragment;
import com.obvanix.app.account.vip.VipCheckout;
import com.obvanix.app.account.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The payment screen: each offered channel is a row with its name that the user taps; WeChat's answer reaches it
 * through WeChat's callback screen; an order that nothing paid stays waiting, and a paid one goes on to the steps
 * after the purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurePayActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void cancelledWechatPaymentLeavesTheOrderWaiting() throws Exception {
        LoginPageActivityTest.logIn(api);
        SecurePayActivity pay = VipCheckout.payment(api, "1");
        // The bottom price is shown with one decimal place, unlike the order list's "¥ 1850".
        assertEquals("¥ 1850.0", ((TextView) pay.findViewById(R.id.tv_bottom_price)).getText().toString());
        Screens.tap(Screens.withText(pay, "微信支付"));
        api.settle();
        // No WeChat client is present in the test environment, so the tap ends in this toast, and
        // the reply is then injected directly.
        assertEquals("未安装微信客户端，请先安装", ShadowToast.getTextOfLatestToast());

        WXPayEntryActivity callback = VipCheckout.wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        // The callback screen finishes once it has handled the reply, while the payment screen
        // stays open for another try.
        assertTrue(callback.isFinishing());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());

        // Going back asks for confirmation, and confirming leads to the order's detail rather than
        // only closing the screen.
        pay.onBackPressed();
        Screens.tap(Screens.withText(ShadowDialog.getLatestDialog().getWindow(), "确认离开"));
        Intent toOrder = shadowOf(pay).getNextStartedActivity();
        assertEquals(OrderInfoActivity.class.getName(), toOrder.getComponent().getClassName());
        OrderInfoActivity order = Robolectric.buildActivity(OrderInfoActivity.class, toOrder).setup().visible().get();
        api.settle();
        assertEquals("待付款", ((TextView) order.findViewById(R.id.orderinfo_tv_status)).getText().toString());
    }

    @Test
    public void alipayAnsweringUnpaidShowsTheFailureAndTheOrderStaysToPay() throws Exception {
        LoginPageActivityTest.logIn(api);
        SecurePayActivity pay = VipCheckout.payment(api, "1");
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rl_zfb).getVisibility());
        Screens.tap(Screens.withText(pay, "支付宝"));
        api.settle();
        // the SDK answers on its own thread
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());

        MainActivity main = MineTab.open(api);
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, MineTab.tap(main, "订单管理")).setup().visible().get();
        api.settle();
        assertEquals("待付款", ((TextView) orders.findViewById(R.id.order_tv_status)).getText().toString());
    }

    @Test
    public void baiduCreditHandsTheOrderToTheWalletAndItStaysUnpaid() throws Exception {
        LoginPageActivityTest.logIn(api);
        SecurePayActivity pay = VipCheckout.payment(api, "1");
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rl_bd).getVisibility());
        shadowOf(pay.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Screens.tap(Screens.withText(pay, "百度分期"));
        shadowOf(Looper.getMainLooper()).idle();
        // The form is the dialog fragment found by its tag; requireView throws if its view has not
        // been created, and the idle above gives it the chance to be created.
        View form = ((DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("dialogFQFragment")).requireView();
        ((EditText) form.findViewById(R.id.et_bd_user_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_user_email)).setText("zhang@example.com");
        ((EditText) form.findViewById(R.id.et_user_mobile)).setText("13800000001");
        Screens.tap(form.findViewById(R.id.btn_fq_comfirm));
        api.settle();
        // the wallet's page takes over and the payment screen closes; the wallet stand-in pays nothing
        assertTrue(pay.isFinishing());

        // The detail is opened with the order id taken from the payment intent, because the
        // payment screen has already finished.
        OrderInfoActivity order = Robolectric.buildActivity(OrderInfoActivity.class,
                new Intent().putExtra("id", pay.getIntent().getStringExtra("order_id"))).setup().visible().get();
        api.settle();
        assertEquals("待付款", ((TextView) order.findViewById(R.id.orderinfo_tv_status)).getText().toString());
    }

    @Test
    public void paidOrderConfirmedByWechatOpensTheStepsAfterThePurchase() throws Exception {
        LoginPageActivityTest.logIn(api);
        SecurePayActivity pay = VipCheckout.payment(api, "1");
        // The server marks the order paid before the reply arrives, so the app finds it paid when
        // it checks after ERR_OK.
        api.payOrder(pay.getIntent().getStringExtra("order_id"));

        VipCheckout.wechatAnswers(BaseResp.ErrCode.ERR_OK);
        // Running 200 ms of main-looper time lets delayed work start the next screen before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent toSuccess = shadowOf(pay).getNextStartedActivity();
        assertEquals(BuySuccessActivity.class.getName(), toSuccess.getComponent().getClassName());
        assertTrue(pay.isFinishing());
        BuySuccessActivity success = Robolectric.buildActivity(BuySuccessActivity.class, toSuccess).setup().visible().get();
        api.settle();
        // The first tab after the purchase is the address step.
        assertTrue(success.getSupportFragmentManager().findFragmentByTag("TAB0") instanceof VipAddressFragment);
    }
}
