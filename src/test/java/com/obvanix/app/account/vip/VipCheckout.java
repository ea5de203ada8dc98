package com.obvanix.app.account.vip;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.vip.CourseBuyActivity;
import com.obvanix.app.account.module.meiti.MeitiIndexActivity;
import com.obvanix.app.account.pay.activity.SecurePayActivity;
import com.obvanix.app.account.vip.activity.CourseDetailsActivity;
import com.obvanix.app.account.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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

    /** The checkout that the detail page's buy button opens (a package of several classes: with its first class chosen). */
    public static CourseBuyActivity checkout(ApiServerRule api, String vipId) throws InterruptedException {
        CourseDetailsActivity details = details(api, vipId);
        Screens.tap(details.findViewById(R.id.btn_course_bottom_buy));
        Intent toCheckout = shadowOf(details).getNextStartedActivity();
        if (toCheckout == null) {
            api.settle();
            Dialog choice = ShadowDialog.getLatestDialog();
            Screens.tap(Screens.withText(choice.getWindow(), details.getSubCourses().get(0).short_title));
            api.settle();
            Screens.tap(Screens.withText(choice.getWindow(), "立即购买"));
            toCheckout = shadowOf(details).getNextStartedActivity();
        }
        assertEquals(CourseBuyActivity.class.getName(), toCheckout.getComponent().getClassName());
        CourseBuyActivity checkout = Robolectric.buildActivity(CourseBuyActivity.class, toCheckout).setup().visible().get();
        api.settle();
        return checkout;
    }

    /** The payment screen that the checkout's submit opens on its new order. */
    public static SecurePayActivity payment(ApiServerRule api, String vipId) throws InterruptedException {
        CourseBuyActivity checkout = checkout(api, vipId);
        Screens.tap(checkout.findViewById(R.id.mBtnConfirm));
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

    /** The free package's class space, as joining it on its page (its bottom button) opens it. */
    public static MeitiIndexActivity freeClassSpace(ApiServerRule api) throws InterruptedException {
        CourseDetailsActivity details = details(api, "2");
        Screens.tap(details.findViewById(R.id.btn_course_bottom_buy));
        api.settle();
        MeitiIndexActivity space = Robolectric.buildActivity(MeitiIndexActivity.class, shadowOf(details).getNextStartedActivity()).setup().visible().get();
        api.settle();
        Screens.tapGuidesAway();
        return space;
    }

    /** A bought package's class space, opened as MeitiIndexActivity.toMeitiIndexActivity opens it. */
    public static MeitiIndexActivity classSpace(ApiServerRule api, String vipId) throws InterruptedException {
        MeitiIndexActivity space = Robolectric.buildActivity(MeitiIndexActivity.class,
                new Intent().putExtra("course_id", vipId)).setup().visible().get();
        api.settle();
        Screens.tapGuidesAway();
        return space;
    }

    /** The list under root whose rows that adapter makes. */
    public static RecyclerView list(View root, Class<?> adapterType) {
        if (root instanceof RecyclerView && adapterType.isInstance(((RecyclerView) root).getAdapter())) return (RecyclerView) root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((android.view.ViewGroup) root).getChildAt(i), adapterType);
                if (found != null) return found;
            }
        }
        return null;
    }
}
