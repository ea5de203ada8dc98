/*
 * Creates an unpaid order through the checkout helper, follows it from the order list into its
 * detail and cancels it there. The list activity stays alive while the detail runs, so the last
 * check reads the list's own status view after the cancel and shows that the list has refreshed
 * without being rebuilt. The static text helper reads any TextView of an activity by its id.
 */
package com.obvanix.app.account.pay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.fragment.MineTab;
import com.obvanix.app.account.vip.VipCheckout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My orders from the Mine tab: an unpaid order opens its detail, where cancelling it shows in both. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void unpaidOrderIsCancelledFromItsDetail() throws Exception {
        LoginPageActivityTest.logIn(api);
        // Places the order for item 1 and stops at the payment screen, leaving the order unpaid.
        VipCheckout.payment(api, "1");
        MainActivity main = MineTab.open(api);
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, MineTab.tap(main, "订单管理")).setup().visible().get();
        api.settle();
        assertEquals("会计基础VIP全程班", text(orders, R.id.order_tv_info));
        assertEquals("待付款", text(orders, R.id.order_tv_status));
        // The amount due as the list shows it; the detail below shows a coupon line of 100 for the
        // same order.
        assertEquals("待支付：¥ 1850", text(orders, R.id.order_tv_orderinfo));

        Screens.tap(orders.findViewById(R.id.ll_item));
        // Tapping the row only queues the detail intent, and the detail activity is then built
        // from that intent by hand.
        Intent toDetail = shadowOf(orders).getNextStartedActivity();
        OrderInfoActivity detail = Robolectric.buildActivity(OrderInfoActivity.class, toDetail).setup().visible().get();
        api.settle();
        assertEquals("待付款", text(detail, R.id.orderinfo_tv_status));
        assertEquals("- ¥ 100", text(detail, R.id.orderinfo_tv_couponprice));

        Screens.tap(detail.findViewById(R.id.orderinfo_btn_cancelpay));
        // Cancelling first asks for confirmation in a dialog, and only tapping its confirm text
        // sends the cancel.
        Dialog confirm = ShadowDialog.getLatestDialog();
        Screens.tap(Screens.withText(confirm.getWindow(), "确定"));
        api.settle();
        assertEquals("订单已取消", text(detail, R.id.orderinfo_tv_status));
        assertEquals("订单已取消", text(orders, R.id.order_tv_status));
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
