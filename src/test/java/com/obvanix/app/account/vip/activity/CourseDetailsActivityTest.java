/*
 * Checks the detail page and its buy flow against the API server rule. Package "1" has a single
 * class, so its buy button goes straight to CourseBuyActivity with that class's id and price.
 * Package "3" opens a choice dialog whose price is refreshed after each class is tapped, and its
 * checkout submit carries a payable price. One test taps the schedule tab before any settle, to
 * cover a tab opened before its data arrives.
 */
package com.obvanix.app.account.vip.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.activity.vip.CourseBuyActivity;
import com.obvanix.app.account.bean.CourseBuyBean;
import com.obvanix.app.account.vip.VipCheckout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A package's detail page shows its price and seats, and its buy button takes the package's only class to the
 * checkout; a package of several classes asks which first, priced by the server as they are chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailsActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void buyTakesTheClassAndPriceToTheCheckout() throws Exception {
        LoginPageActivityTest.logIn(api);
        CourseDetailsActivity details = VipCheckout.details(api, "1");
        // The label's "¥ 1980" is the same figure the checkout bean carries as 1980f below.
        assertEquals("¥ 1980", ((TextView) details.findViewById(R.id.tv_course_bottom_num)).getText().toString());
        assertEquals("距离停售10天\n限售500席，还剩260席", ((TextView) details.findViewById(R.id.tv_course_bottom_alert)).getText().toString());
        // the services the package includes are explained before buying
        Screens.tap(details.findViewById(R.id.vip_detail_service_labels));
        api.settle();
        // The service-label tap shows a DialogFragment that is found only by its tag, and only
        // after the settle.
        DialogFragment services = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("dialogVipServiceFragment");
        assertNotNull(services);
        // The services dialog is closed before the buy button is read and tapped.
        Screens.tap(services.requireDialog().findViewById(R.id.close));
        api.settle();
        Button buy = details.findViewById(R.id.btn_course_bottom_buy);
        assertEquals("立即购买", buy.getText().toString());

        Screens.tap(buy);
        // With one class there is no choice dialog, so the tap starts the checkout at once, unlike
        // VipCheckout.checkout's null-intent branch.
        Intent toCheckout = shadowOf(details).getNextStartedActivity();
        assertEquals(CourseBuyActivity.class.getName(), toCheckout.getComponent().getClassName());
        CourseBuyBean bean = (CourseBuyBean) toCheckout.getSerializableExtra("courseBuyBean");
        assertEquals("1", bean.course_id);
        // The only class's id, 101, is passed as the whole sub_course_ids list.
        assertEquals("101", bean.sub_course_ids);
        // Floats are compared with a 0.001 tolerance.
        assertEquals(1980f, bean.amount, 0.001f);

        // the evaluation tab lists what the package's students said
        Screens.tap(Screens.withText(details, "评价"));
        api.settle();
        // The message prints every text on the page, so a missing review is visible in the
        // failure.
        assertTrue(Screens.texts(details).toString(), Screens.texts(details).stream().anyMatch(t -> t.contains("讲得很清楚")));
    }

    @Test
    public void scheduleOpenedBeforeItLoadsAsksForTheClass() throws Exception {
        LoginPageActivityTest.logIn(api);
        // Built without VipCheckout.details, so no settle runs before the schedule tab is tapped.
        CourseDetailsActivity details = Robolectric.buildActivity(CourseDetailsActivity.class,
                new Intent().putExtra("vip_id", "1")).setup().visible().get();
        // the schedule tab is opened as soon as it shows, before the schedule has come
        Screens.await(() -> Screens.withText(details, "课表") != null);
        Screens.tap(Screens.withText(details, "课表"));
        api.settle();
        // With no schedule loaded, the page asks the user to pick a class.
        assertTrue(Screens.texts(details).toString(), Screens.texts(details).contains("请选择需要查看课表的课程"));
    }

    @Test
    public void classesChosenArePricedAndTakenToTheCheckout() throws Exception {
        LoginPageActivityTest.logIn(api);
        CourseDetailsActivity details = VipCheckout.details(api, "3");
        // Package "3" has several classes, so the buy tap opens a dialog instead of an activity.
        Screens.tap(details.findViewById(R.id.btn_course_bottom_buy));
        api.settle();
        Dialog choice = ShadowDialog.getLatestDialog();
        Screens.tap(Screens.withText(choice.getWindow(), "冲刺班"));
        api.settle();
        // The first chosen class alone is priced 980.
        assertEquals("¥ 980", ((TextView) choice.findViewById(R.id.tv_course_bottom_num1)).getText().toString());
        Screens.tap(Screens.withText(choice.getWindow(), "真题班"));
        api.settle();
        // Adding the second class raises the price to 1280, the amount the bean must carry.
        assertEquals("¥ 1280", ((TextView) choice.findViewById(R.id.tv_course_bottom_num1)).getText().toString());

        Screens.tap(Screens.withText(choice.getWindow(), "立即购买"));
        Intent toCheckout = shadowOf(details).getNextStartedActivity();
        CourseBuyBean bean = (CourseBuyBean) toCheckout.getSerializableExtra("courseBuyBean");
        // The ids are joined with a comma in the order they were chosen: 103, then 104.
        assertEquals("103,104", bean.sub_course_ids);
        assertEquals(1280f, bean.amount, 0.001f);
        CourseBuyActivity checkout = Robolectric.buildActivity(CourseBuyActivity.class, toCheckout).setup().visible().get();
        api.settle();
        // The submit starts the payment screen with the price as a CharSequence extra written with
        // one decimal.
        Screens.tap(checkout.findViewById(R.id.mBtnConfirm));
        api.settle();
        assertEquals("¥ 1150.0", shadowOf(checkout).getNextStartedActivity().getCharSequenceExtra("pay_price").toString()); // less the 100 coupon it now reaches and the 30 balance
    }
}
