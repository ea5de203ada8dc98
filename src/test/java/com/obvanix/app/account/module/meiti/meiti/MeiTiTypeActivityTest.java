/*
 * Logs in and opens the knowledge-point package list from an explicit intent with center type "6"
 * and subject "11". It then walks one package through detail, order and payment against the rule's
 * stub server. The order screen starts SecurePayActivity, but the test pays that order id through
 * api.payOrder instead of driving the pay screen. Rebuilding the detail from the same intent then
 * shows the buy bar hidden.
 */
package com.obvanix.app.account.module.meiti.meiti;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.pay.activity.SecurePayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A test-center package as the practice hub's knowledge-point button opens the list: the subject's packages, a
 * package's detail with its points and its buy bar, the order submitted there and paid by the test, and the detail
 * without the bar after.
 */
@RunWith(RobolectricTestRunner.class)
public class MeiTiTypeActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void buysAKnowledgePointPackage() throws Exception {
        LoginPageActivityTest.logIn(api);
        // Intent extra keys are case-sensitive strings, so the mixed spellings here must stay
        // exactly as written.
        Intent toList = new Intent(RuntimeEnvironment.getApplication(), MeiTiTypeActivity.class).putExtra("Center_Type", "6").putExtra("Subject_id", "11");
        MeiTiTypeActivity list = Robolectric.buildActivity(MeiTiTypeActivity.class, toList).setup().visible().get();
        api.settle();
        ListView packages = list.findViewById(R.id.meiti_test_center_listview);
        // The loading view being GONE shows the reply was handled before the list is counted.
        assertEquals(View.GONE, list.findViewById(R.id.meiti_test_center_loading).getVisibility());
        assertEquals(1, packages.getAdapter().getCount());
        // 13 is the sum of the point counts checked in the detail: 7 + 5 + 1 over 3 points.
        assertTrue(Screens.rows(packages).toString(), Screens.rows(packages).contains("共3个考点   |   13题"));
        Screens.tap(Screens.row(packages, 0));
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        // The package id travels as a string extra; "2" is the one package listed.
        assertEquals("2", toDetail.getStringExtra("Package_id"));

        MeiTiTestInfoActivity detail = Robolectric.buildActivity(MeiTiTestInfoActivity.class, toDetail).setup().visible().get();
        api.settle();
        List<String> points = Screens.rows(detail.findViewById(R.id.meiti_test_content_infor_listview));
        // Names and counts are matched as separate row texts, in any order.
        assertTrue(points.toString(), points.containsAll(List.of("会计要素", "7 题", "会计等式", "5 题", "支付结算", "1 题")));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.meiti_test_content_infor_buy_layout).getVisibility());
        Screens.tap(detail.findViewById(R.id.meiti_test_content_infor_buy_btn));
        // The order screen is built as MeiTiPublicActivity from the intent the buy button
        // recorded.
        Activity order = Robolectric.buildActivity(MeiTiPublicActivity.class, shadowOf(detail).getNextStartedActivity()).setup().visible().get();
        api.settle();
        Screens.tap(order.findViewById(R.id.submit_order_submit));
        api.settle();
        Intent toPay = shadowOf(order).getNextStartedActivity();
        assertEquals(SecurePayActivity.class.getName(), toPay.getComponent().getClassName());
        // The order id that the order screen passed to the pay screen is paid on the stub server
        // directly.
        api.payOrder(toPay.getStringExtra("order_id"));

        // A fresh detail from the original intent fetches the package again, now paid for.
        MeiTiTestInfoActivity bought = Robolectric.buildActivity(MeiTiTestInfoActivity.class, toDetail).setup().visible().get();
        api.settle();
        assertEquals(View.GONE, bought.findViewById(R.id.meiti_test_content_infor_buy_layout).getVisibility());
    }
}
