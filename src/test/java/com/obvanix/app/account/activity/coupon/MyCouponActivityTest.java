/*
 * Tests the coupon screens against a fresh server for each test. The first test opens My coupons
 * from the Mine tab's "优惠券(2)" entry. It exchanges the code NEW50 for a 50-yuan coupon, which then
 * appears as the second unused row. The same code a second time, and the expired code OLD20, are
 * refused without changing the list. The second test claims 新人立减50 in the coupon centre. The Mine
 * entry then reads "优惠券(3)", and the claimed coupon is the second unused row.
 */
package com.obvanix.app.account.activity.coupon;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.adapter.MyCouponAdapter;
import com.obvanix.app.account.adapter.ReceiveAdapter;
import com.obvanix.app.account.fragment.MineTab;
import com.obvanix.app.account.fragment.ReceiveCouponFragment;
import com.obvanix.app.account.vip.VipCheckout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * My coupons from the Mine tab: the unused ones, and a coupon code exchanged for a new one (once per member, not once
 * expired); a member's claim in the coupon centre joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCouponActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void codeExchangedForACouponJoinsTheUnusedOnes() throws Exception {
        LoginPageActivityTest.logIn(api);
        MainActivity main = MineTab.open(api);
        // MineTab.tap returns the intent started by the entry with that label; its "(2)" is the
        // count before any exchange.
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class, MineTab.tap(main, "优惠券(2)")).setup().visible().get();
        api.settle();
        List<String> shown = Screens.texts(coupons);
        assertTrue(shown.toString(), shown.containsAll(List.of("未使用", "VIP课程券100", "已过期券")));
        // The coupon to be exchanged must not be listed before the exchange.
        assertFalse(shown.toString(), shown.contains("新人立减50"));

        ((EditText) coupons.findViewById(R.id.coupon_top_editText)).setText("NEW50");
        Screens.tap(coupons.findViewById(R.id.layout_coupon_btn));
        api.settle();
        Dialog got = ShadowDialog.getLatestDialog();
        // The success dialog must name the result and its value of 50元.
        assertTrue(Screens.texts(got.getWindow()).containsAll(List.of("领取成功", "50元")));
        Screens.tap(Screens.withText(got.getWindow(), "联系微信客服"));
        api.settle();
        // The unused list is found by its adapter class rather than by view id.
        RecyclerView unused = VipCheckout.list(coupons.getWindow().getDecorView(), MyCouponAdapter.class);
        // The count of 2 comes after the exchange, and the new coupon sits at index 1.
        assertEquals(2, unused.getAdapter().getItemCount());
        assertEquals("新人立减50", ((TextView) Screens.row(unused, 1).findViewById(R.id.my_coupon_tv_title)).getText().toString());

        // each kind's rules hold: one per member, none once expired
        for (String[] refused : new String[][]{{"NEW50", "您已领取过该优惠券"}, {"OLD20", "该优惠券已过期"}}) {
            ((EditText) coupons.findViewById(R.id.coupon_top_editText)).setText(refused[0]);
            // Each refused code is entered and submitted the same way as the successful one.
            Screens.tap(coupons.findViewById(R.id.layout_coupon_btn));
            api.settle();
            assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow()).contains(refused[1]));
            // Back closes the refusal dialog, so the next pass reads a newly shown dialog and not
            // this one.
            ShadowDialog.getLatestDialog().onBackPressed();
        }
        // Neither refusal added a row; the count is still the 2 seen after the exchange.
        assertEquals(2, unused.getAdapter().getItemCount());
    }

    @Test
    public void couponClaimedInTheCouponCentreIsKept() throws Exception {
        LoginPageActivityTest.logIn(api);
        // the centre as the VIP services' 领劵中心 opens it
        ReceiveCouponActivity centre = Robolectric.buildActivity(ReceiveCouponActivity.class).setup().visible().get();
        api.settle();
        // the tab shown (the member's subject) lists 新人立减50 to claim
        Screens.texts(centre);
        // Several ReceiveCouponFragment tabs can be attached at once. Only the one with a visible
        // rectangle on screen is the tab being shown.
        View page = centre.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ReceiveCouponFragment)
                .map(Fragment::requireView).filter(v -> v.getGlobalVisibleRect(new Rect())).findFirst().get();
        RecyclerView offered = VipCheckout.list(page, ReceiveAdapter.class);
        // The loop scans only the rows currently laid out, and the last matching row is kept. If
        // none matches, row stays null and the tap below throws.
        View row = null;
        for (int i = 0; i < offered.getChildCount(); i++) {
            if (Screens.textsUnder(offered.getChildAt(i)).contains("新人立减50")) row = offered.getChildAt(i);
        }
        Screens.tap(row.findViewById(R.id.my_coupon_ok_iv_icon));
        api.settle();
        // showedToast checks every toast shown, not only the latest one.
        assertTrue(ShadowToast.showedToast("领券成功，快去使用！"));

        // A new home screen is opened so the Mine entry reloads. Its label must now read "优惠券(3)",
        // one more than the 2 seeded.
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class, MineTab.tap(MineTab.open(api), "优惠券(3)")).setup().visible().get();
        api.settle();
        RecyclerView unused = VipCheckout.list(coupons.getWindow().getDecorView(), MyCouponAdapter.class);
        assertEquals("新人立减50", ((TextView) Screens.row(unused, 1).findViewById(R.id.my_coupon_tv_title)).getText().toString());
    }
}
