/*
 * Walks the VIP checkout for packages 1 and 3 against the test server: the prices and deductions
 * shown, the intent the submit hands to the payment screen, insurance added at checkout or later
 * from an order, and the coupon picker. Checkouts come from VipCheckout.checkout, and every later
 * screen is built from the intent the previous one recorded as started, with api.settle between an
 * action and the checks on what came back. Payment is done through api.payOrder with the order id
 * taken from the payment intent, not through the payment screen.
 */
package com.obvanix.app.account.activity.vip;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.coupon.CheckCouponActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.adapter.CouponAdapter;
import com.obvanix.app.account.adapter.MyCouponAdapter;
import com.obvanix.app.account.module.meiadd.insurance.MeiAddPublicActivity;
import com.obvanix.app.account.pay.activity.OrderInfoActivity;
import com.obvanix.app.account.pay.activity.SecurePayActivity;
import com.obvanix.app.account.vip.VipCheckout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The checkout takes the best usable coupon and the member's balance off the price, adds the insurances chosen,
 * and its submit makes the order that the payment screen then charges. Insurance can follow from the order's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseBuyActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void submitOrdersThePackageLessCouponAndBalance() throws Exception {
        LoginPageActivityTest.logIn(api);
        CourseBuyActivity checkout = VipCheckout.checkout(api, "1");
        assertEquals("会计基础VIP全程班", text(checkout, R.id.mTvCourseName));
        // The amount due is the price less the coupon and the balance: 1980 - 100 - 30 = 1850.
        assertEquals("¥ 1980", text(checkout, R.id.mTvCoursePrice));
        assertEquals("-¥ 100", text(checkout, R.id.mTvCouponPrice));
        assertEquals("-30", text(checkout, R.id.mTvMeiYuanPrice));
        assertEquals("本次需支付 ¥ 1850", text(checkout, R.id.mTvNeedPayPrice));

        Screens.tap(checkout.findViewById(R.id.mBtnConfirm));
        api.settle();
        Intent toPay = shadowOf(checkout).getNextStartedActivity();
        assertEquals(SecurePayActivity.class.getName(), toPay.getComponent().getClassName());
        // The payment intent carries the same sum with one decimal, ¥ 1850.0, while the checkout
        // shows it with none, so the two strings differ on purpose.
        assertEquals("¥ 1850.0", toPay.getCharSequenceExtra("pay_price").toString());
    }

    @Test
    public void insuranceChosenAtCheckoutIsPaidWithTheOrderAndBecomesMyPolicy() throws Exception {
        LoginPageActivityTest.logIn(api);
        CourseBuyActivity checkout = VipCheckout.checkout(api, "1");
        ListView insurances = checkout.findViewById(R.id.lvInsurance);
        assertEquals(1, insurances.getAdapter().getCount());
        // Ticking the only insurance row adds its premium and leaves the other deductions
        // unchanged: 1850 + 37.6 = 1887.6.
        Screens.tap(Screens.row(insurances, 0));
        assertEquals("¥ 37.6", text(checkout, R.id.tvInsuranceMoneyNumber));
        assertEquals("本次需支付 ¥ 1887.6", text(checkout, R.id.mTvNeedPayPrice));

        Screens.tap(checkout.findViewById(R.id.mBtnConfirm));
        api.settle();
        Intent toPay = shadowOf(checkout).getNextStartedActivity();
        assertEquals("¥ 1887.6", toPay.getCharSequenceExtra("pay_price").toString());
        // The order is marked paid on the server with the id the payment intent carries, so the
        // payment screen itself is never built.
        api.payOrder(toPay.getStringExtra("order_id"));

        // The policy screen is built directly with an index extra of 1, and the insurance's name
        // is searched among all its texts rather than in one fixed view.
        ProtocolInsuraceActivity mine = Robolectric.buildActivity(ProtocolInsuraceActivity.class,
                new Intent().putExtra("index", 1)).setup().visible().get();
        api.settle();
        List<String> shown = Screens.texts(mine);
        assertTrue(shown.toString(), shown.contains("学费无忧险"));
    }

    @Test
    public void insuranceAfterPurchaseAsksAMemberWithoutAnIdCardForIt() throws Exception {
        // A second account whose blank name and ID card fields on the form show that it has
        // neither on file.
        LoginPageActivityTest.logIn(api, "13800000004", "test5678");
        String orderId = VipCheckout.buyAndPay(api, "1");
        OrderInfoActivity order = Robolectric.buildActivity(OrderInfoActivity.class, new Intent().putExtra("id", orderId)).setup().visible().get();
        api.settle();
        Screens.tap(order.findViewById(R.id.order_infor_insurance_buy));
        Intent toForm = shadowOf(order).getNextStartedActivity();
        assertEquals(MeiAddPublicActivity.class.getName(), toForm.getComponent().getClassName());
        MeiAddPublicActivity form = Robolectric.buildActivity(MeiAddPublicActivity.class, toForm).setup().visible().get();
        api.settle();
        assertEquals("13800000004", text(form, R.id.input_insurance_infor_phone));
        assertEquals("", text(form, R.id.input_insurance_infor_name));
        assertEquals("", text(form, R.id.input_insurance_infor_idcard));

        // the member picks the insurance, gives the insured's name and ID card, agrees and pays its premium
        Screens.tap(Screens.row((ListView) form.findViewById(R.id.input_insurance_infor_listview), 0));
        ((EditText) form.findViewById(R.id.input_insurance_infor_name)).setText("李四");
        ((EditText) form.findViewById(R.id.input_insurance_infor_idcard)).setText("33010619900101123X");
        Screens.tap(form.findViewById(R.id.input_insurance_infor_agree_select));
        Screens.tap(form.findViewById(R.id.input_insurance_infor_submit));
        // Idling the main looper runs the work that the submit queued, so the confirmation dialog
        // is showing before getLatestDialog reads it; btn_positive accepts it.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        api.settle();
        // The premium is paid under the same order id as the course, and only after that does the
        // policy appear on the policy screen.
        api.payOrder(orderId);
        ProtocolInsuraceActivity mine = Robolectric.buildActivity(ProtocolInsuraceActivity.class,
                new Intent().putExtra("index", 1)).setup().visible().get();
        api.settle();
        assertTrue(Screens.texts(mine).toString(), Screens.texts(mine).contains("学费无忧险"));
    }

    @Test
    public void couponPickedOnTheCouponScreenLowersThePriceAndTheOrder() throws Exception {
        LoginPageActivityTest.logIn(api);
        CourseBuyActivity checkout = VipCheckout.checkout(api, "1");
        Screens.tap(checkout.findViewById(R.id.mRlCoupon));
        Intent toCoupons = shadowOf(checkout).getNextStartedActivity();
        assertEquals(CheckCouponActivity.class.getName(), toCoupons.getComponent().getClassName());
        CheckCouponActivity coupons = Robolectric.buildActivity(CheckCouponActivity.class, toCoupons).setup().visible().get();
        api.settle();
        // Both coupon lists are found from the window's decor view, told apart by adapter class:
        // MyCouponAdapter for the unusable page and CouponAdapter for the usable one.
        View screen = coupons.getWindow().getDecorView();
        // the expired coupon is only on the unusable page, whose rows pick nothing
        RecyclerView unusable = VipCheckout.list(screen, MyCouponAdapter.class);
        assertEquals(1, unusable.getAdapter().getItemCount());
        assertEquals("已过期券", ((TextView) Screens.row(unusable, 0).findViewById(R.id.my_coupon_tv_title)).getText().toString());

        // a coupon code exchanged here joins the usable ones
        ((EditText) coupons.findViewById(R.id.coupon_top_editText)).setText("NEW50");
        // Exchanging the code shows a dialog, which the test leaves through its 联系微信客服 text; after
        // a settle the usable list counts two, the 100 and the new 50.
        Screens.tap(coupons.findViewById(R.id.layout_coupon_btn));
        api.settle();
        Dialog got = ShadowDialog.getLatestDialog();
        Screens.tap(Screens.withText(got.getWindow(), "联系微信客服"));
        api.settle();
        RecyclerView usable = VipCheckout.list(screen, CouponAdapter.class);
        assertEquals(2, usable.getAdapter().getItemCount());
        // The tab is switched to the usable page before any row is picked.
        Screens.tap(Screens.withText(coupons, "可用优惠券"));
        // one coupon of a kind: the chosen 100 is let go before the 50 is taken
        Screens.tap(Screens.row(usable, 0).findViewById(R.id.ll_course_item_main));
        Screens.tap(Screens.row(usable, 1).findViewById(R.id.ll_course_item_main));
        assertEquals("确认使用", text(coupons, R.id.layout_usable_btn));
        // Confirming finishes the picker, and after a settle the checkout shows 50 off: 1980 - 50
        // - 30 = 1900.
        Screens.tap(coupons.findViewById(R.id.layout_usable_btn));
        assertTrue(coupons.isFinishing());
        api.settle();
        assertEquals("-¥ 50", text(checkout, R.id.mTvCouponPrice));
        assertEquals("本次需支付 ¥ 1900", text(checkout, R.id.mTvNeedPayPrice));

        Screens.tap(checkout.findViewById(R.id.mBtnConfirm));
        api.settle();
        Intent toPay = shadowOf(checkout).getNextStartedActivity();
        assertEquals("¥ 1900.0", toPay.getCharSequenceExtra("pay_price").toString());
        OrderInfoActivity order = Robolectric.buildActivity(OrderInfoActivity.class,
                new Intent().putExtra("id", toPay.getStringExtra("order_id"))).setup().visible().get();
        api.settle();
        // The order detail is built from the order id in the payment intent, and showing the same
        // 50 proves the choice reached the server's order, not just the checkout screen.
        assertEquals("- ¥ 50", text(order, R.id.orderinfo_tv_couponprice));
    }

    @Test
    public void couponWhoseThresholdThePriceMissesCannotBePicked() throws Exception {
        LoginPageActivityTest.logIn(api);
        // Package 3 does not reach the 100 coupon's threshold, so no coupon is deducted and 950 is
        // due.
        CourseBuyActivity checkout = VipCheckout.checkout(api, "3");
        assertEquals("无可用优惠券", text(checkout, R.id.mTvCoupon));
        assertEquals("本次需支付 ¥ 950", text(checkout, R.id.mTvNeedPayPrice));
        Screens.tap(checkout.findViewById(R.id.mRlCoupon));
        Intent toCoupons = shadowOf(checkout).getNextStartedActivity();
        // The controller is kept, not just the activity, so that its state can be saved further
        // down.
        ActivityController<CheckCouponActivity> controller = Robolectric.buildActivity(CheckCouponActivity.class, toCoupons).setup().visible();
        CheckCouponActivity coupons = controller.get();
        View screen = coupons.getWindow().getDecorView();
        assertEquals(0, VipCheckout.list(screen, CouponAdapter.class).getAdapter().getItemCount());
        RecyclerView unusable = VipCheckout.list(screen, MyCouponAdapter.class);
        assertEquals("VIP课程券100", ((TextView) Screens.row(unusable, 0).findViewById(R.id.my_coupon_tv_title)).getText().toString());
        // With no usable coupon, the confirm button offers to use none instead of confirming a
        // choice.
        assertEquals("不使用优惠券", text(coupons, R.id.layout_usable_btn));
        // brought back from its saved state, the screen still lists the coupon the price misses
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // A second activity is built from the same intent and restored from the bundle, and it is
        // read without a settle in between.
        CheckCouponActivity restored = Robolectric.buildActivity(CheckCouponActivity.class, toCoupons).setup(saved).visible().get();
        RecyclerView turned = VipCheckout.list(restored.getWindow().getDecorView(), MyCouponAdapter.class);
        assertEquals("VIP课程券100", ((TextView) Screens.row(turned, 0).findViewById(R.id.my_coupon_tv_title)).getText().toString());
    }

    /**
     * A shared text reader that is package-private, so the package's other tests can use it; it
     * throws ClassCastException if the id is not a TextView and NullPointerException if no view
     * has that id.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
