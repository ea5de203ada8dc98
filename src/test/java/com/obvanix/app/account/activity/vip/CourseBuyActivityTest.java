package com.obvanix.app.account.activity.vip;

import android.content.Intent;
import android.widget.TextView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.pay.activity.SecurePayActivity;
import com.obvanix.app.account.vip.VipCheckout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The checkout takes the best usable coupon and the member's balance off the price, and its submit makes the
 * order that the payment screen then charges.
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
        assertEquals("¥ 1980", text(checkout, R.id.mTvCoursePrice));
        assertEquals("-¥ 100", text(checkout, R.id.mTvCouponPrice));
        assertEquals("-30", text(checkout, R.id.mTvMeiYuanPrice));
        assertEquals("本次需支付 ¥ 1850", text(checkout, R.id.mTvNeedPayPrice));

        checkout.findViewById(R.id.mBtnConfirm).performClick();
        api.settle();
        Intent toPay = shadowOf(checkout).getNextStartedActivity();
        assertEquals(SecurePayActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals("¥ 1850.0", toPay.getCharSequenceExtra("pay_price").toString());
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
