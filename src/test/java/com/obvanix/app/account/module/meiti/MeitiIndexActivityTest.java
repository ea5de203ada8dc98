/*
 * Four tests of a package's class space, each logging in against the rule's stub server first. One
 * buys package "1" and follows the course page's bottom button to the class list, then a class
 * card into MeitiIndexActivity, and checks the tab and content texts. The others open the space
 * through VipCheckout helpers and check three things: the refusal for an unbought package, the
 * agreement prompt for package "3", and that a second login leaves the current pager page visible.
 * Every screen is built by hand from the intent the previous screen started.
 */
package com.obvanix.app.account.module.meiti;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.activity.protocol.ProtocolSetPersonInfo;
import com.obvanix.app.account.adapter.ClassAdapter;
import com.obvanix.app.account.vip.VipCheckout;
import com.obvanix.app.account.vip.activity.CourseDetailsActivity;
import com.obvanix.app.account.vip.activity.MyVipCourseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The class space of a bought package: reached from the package's page through "my classes", it shows the
 * package's lives, replays, chapters and recordings; an account without the package is turned away, and unsigned
 * agreements are asked for first.
 */
@RunWith(RobolectricTestRunner.class)
public class MeitiIndexActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void boughtPackageOpensItsClassSpaceFromMyClasses() throws Exception {
        LoginPageActivityTest.logIn(api);
        VipCheckout.buyAndPay(api, "1");
        // The course page is opened after payment, so its bottom button is expected to read "去听课".
        CourseDetailsActivity details = VipCheckout.details(api, "1");
        Button listen = details.findViewById(R.id.btn_course_bottom_buy);
        assertEquals("去听课", listen.getText().toString());
        Screens.tap(listen);
        // The tap records the class-list intent on the details activity's shadow.
        Intent toClasses = shadowOf(details).getNextStartedActivity();
        assertEquals(MyVipCourseActivity.class.getName(), toClasses.getComponent().getClassName());

        MyVipCourseActivity classes = Robolectric.buildActivity(MyVipCourseActivity.class, toClasses).setup().visible().get();
        api.settle();
        RecyclerView list = VipCheckout.list(classes.getWindow().getDecorView(), ClassAdapter.class);
        assertEquals(2, list.getAdapter().getItemCount()); // the calendar/plan header and the class
        // the guide over the first class card is skipped; it fades out
        Screens.tap(Screens.withText(classes, "跳过"));
        // Advancing the main looper by one second lets the fade finish before the card underneath
        // is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Row 1 is the class; row 0 is the header counted above.
        Screens.tap(Screens.row(list, 1).findViewById(R.id.rl_content));
        Intent toSpace = shadowOf(classes).getNextStartedActivity();
        assertEquals(MeitiIndexActivity.class.getName(), toSpace.getComponent().getClassName());
        // The package id reaches the space as a string extra, the same "1" bought above.
        assertEquals("1", toSpace.getStringExtra("course_id"));

        MeitiIndexActivity space = Robolectric.buildActivity(MeitiIndexActivity.class, toSpace).setup().visible().get();
        api.settle();
        List<String> shown = Screens.texts(space);
        // The on-screen texts are put in the failure message, so a missing label shows what was
        // there instead.
        assertTrue(shown.toString(), shown.containsAll(List.of("VIP听课", "直播", "回看", "章节课", "录播", "第一章 总论", "听课", "美题")));
    }

    @Test
    public void accountWithoutThePackageIsTurnedAway() throws Exception {
        LoginPageActivityTest.logIn(api);
        MeitiIndexActivity space = VipCheckout.classSpace(api, "1");
        // The refusal is checked by both the latest toast and the finishing state of the space.
        assertEquals("当前账号没有该VIP课", ShadowToast.getTextOfLatestToast());
        assertTrue(space.isFinishing());
    }

    @Test
    public void unsignedAgreementsAreAskedForBeforeTheClass() throws Exception {
        LoginPageActivityTest.logIn(api);
        VipCheckout.buyAndPay(api, "3");
        MeitiIndexActivity space = VipCheckout.classSpace(api, "3");
        // Only a dialog still showing with the agreement prompt is taken; get() throws when none
        // matches, failing the test.
        Dialog ask = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && Screens.texts(d.getWindow()).contains("为了保障您的服务权益，请签署协议")).findFirst().get();
        Screens.tap(Screens.withText(ask.getWindow(), "去签署"));
        // The sign button's intent is recorded on the space that owns the dialog.
        Intent toSign = shadowOf(space).getNextStartedActivity();
        assertEquals(ProtocolSetPersonInfo.class.getName(), toSign.getComponent().getClassName());
    }

    @Test
    public void signingInAgainShowsTheReloadedPages() throws Exception {
        LoginPageActivityTest.logIn(api);
        MeitiIndexActivity space = VipCheckout.freeClassSpace(api);
        // the login screen's success reloads the open class space
        LoginPageActivityTest.logIn(api);
        // The reload's requests are answered before the page is read.
        api.settle();
        // The fragment checked is the adapter's item at the pager's current index; isVisible needs
        // it added, not hidden, and with its view attached.
        Fragment page = ((FragmentPagerAdapter) space.mViewpager.getAdapter()).getItem(space.mViewpager.getCurrentItem());
        assertTrue(page.isVisible());
    }
}
