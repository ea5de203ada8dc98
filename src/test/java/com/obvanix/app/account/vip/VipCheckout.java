package com.obvanix.app.account.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.vip.CourseBuyActivity;
import com.obvanix.app.account.pay.activity.SecurePayActivity;
import com.obvanix.app.account.vip.activity.CourseDetailsActivity;
import com.obvanix.app.account.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buys a VIP package the way a user does: its detail page, the buy button, the checkout's submit, which opens the
 * payment screen on an unpaid order.
 */
public final class VipCheckout {
    private VipCheckout() {
    }

    /** The detail page as the VIP list opens it. */
    public static CourseDetailsActivity details(ApiServerRule api, String vipId) throws InterruptedException {
        CourseDetailsActivity details = Robolectric.buildActivity(CourseDetailsActivity.class,
                new Intent().putExtra("vip_id", vipId)).setup().visible().get();
        api.settle();
        return details;
    }

    /** The checkout that the detail page's buy button opens. */
    public static CourseBuyActivity checkout(ApiServerRule api, String vipId) throws InterruptedException {
        CourseDetailsActivity details = details(api, vipId);
        details.findViewById(R.id.btn_course_bottom_buy).performClick();
        Intent toCheckout = shadowOf(details).getNextStartedActivity();
        assertEquals(CourseBuyActivity.class.getName(), toCheckout.getComponent().getClassName());
        CourseBuyActivity checkout = Robolectric.buildActivity(CourseBuyActivity.class, toCheckout).setup().visible().get();
        api.settle();
        return checkout;
    }

    /** The payment screen that the checkout's submit opens on its new order. */
    public static SecurePayActivity payment(ApiServerRule api, String vipId) throws InterruptedException {
        CourseBuyActivity checkout = checkout(api, vipId);
        checkout.findViewById(R.id.mBtnConfirm).performClick();
        api.settle();
        Intent toPay = shadowOf(checkout).getNextStartedActivity();
        assertEquals(SecurePayActivity.class.getName(), toPay.getComponent().getClassName());
        SecurePayActivity pay = Robolectric.buildActivity(SecurePayActivity.class, toPay).setup().visible().get();
        api.settle();
        return pay;
    }

    /** Buys the package through the checkout and pays the order with the test's own payment; the order id. */
    public static String buyAndPay(ApiServerRule api, String vipId) throws InterruptedException {
        String orderId = payment(api, vipId).getIntent().getStringExtra("order_id");
        api.payOrder(orderId);
        return orderId;
    }

    /** WeChat's answer to a payment, as WeChat sends it to the app's callback screen. */
    public static WXPayEntryActivity wechatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=WX_APP_ID_PLACEHOLDER";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(WXPayEntryActivity.class, sent).setup().get();
    }

    /** The shown view under root whose text is the given one, as a user finds a button or a row. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
