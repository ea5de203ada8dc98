/*
 * Robolectric tests of the wallet screen, run against the local API server that the rule holds.
 * Each test logs in, opens the wallet through the Mine tab entry and reads the balance labels
 * before and after an exchange. A server call is followed by api.settle() before the screen is
 * read, so the asserted text comes from the server's replies. The first test buys the first
 * diamond offer and follows the title bar button to the records screen; the second taps an offer
 * that costs more than the balance and checks that nothing changes.
 */
package com.obvanix.app.account.activity.mine;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.fragment.MineTab;
import com.obvanix.app.account.fragment.RecordFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet from the Mine tab: balances, exchanging 美币 for diamonds, and the diamond records that the exchange left.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest {

    /**
     * JUnit makes a new test instance, and so a new rule, for each test method.
     */
    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void exchangeMeiyuanForDiamondsAndSeeTheRecord() throws Exception {
        LoginPageActivityTest.logIn(api);
        MainActivity main = MineTab.open(api);
        // MineTab.tap hands back the Intent that the entry started, so the activity is built with
        // whatever extras the app put there.
        MyAccountActivity wallet = Robolectric.buildActivity(MyAccountActivity.class, MineTab.tap(main, "我的钱包")).setup().visible().get();
        api.settle();
        assertEquals("200钻石", ((TextView) wallet.findViewById(R.id.tv_current_diamond)).getText().toString());
        assertEquals("30.00美币", ((TextView) wallet.findViewById(R.id.tv_current_meiyuan)).getText().toString());

        ((ViewPager) wallet.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Page 1 of the pager holds the offer grid, which is read only after its request has
        // settled.
        api.settle();
        GridView offers = wallet.findViewById(R.id.gradview);
        assertEquals(3, offers.getAdapter().getCount());
        // Tapping the first offer opens a confirm dialog, and its OK button sends the exchange.
        Screens.tap(Screens.row(offers, 0));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        api.settle();
        // Worked numbers: diamonds go from 200 to 300 and 美币 from 30.00 to 20.00, so the first
        // offer trades 10 美币 for 100 diamonds, the +100 seen in the record below.
        assertEquals("300钻石", ((TextView) wallet.findViewById(R.id.tv_current_diamond)).getText().toString());
        assertEquals("20.00美币", ((TextView) wallet.findViewById(R.id.tv_current_meiyuan)).getText().toString());

        Screens.tap(wallet.getWindow().getDecorView().findViewById(R.id.base_right));
        AccountRecordActivity records = Robolectric.buildActivity(AccountRecordActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().visible().get();
        api.settle();
        // Index 1 is the diamond records tab; getFragments lists the fragments in the order they
        // were added.
        RecordFragment diamonds = (RecordFragment) records.getSupportFragmentManager().getFragments().get(1);
        assertEquals(1, diamonds.mRecycler.getAdapter().getItemCount());
        View record = Screens.row(diamonds.mRecycler, 0);
        assertEquals("余额兑换", ((TextView) record.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("+100", ((TextView) record.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void anOfferAboveTheBalanceIsRefused() throws Exception {
        LoginPageActivityTest.logIn(api);
        MyAccountActivity wallet = Robolectric.buildActivity(MyAccountActivity.class, MineTab.tap(MineTab.open(api), "我的钱包")).setup().visible().get();
        api.settle();
        ((ViewPager) wallet.findViewById(R.id.viewpager)).setCurrentItem(1);
        api.settle();
        GridView offers = wallet.findViewById(R.id.gradview);
        // Kept so that the later assertSame can prove the tap opened no new dialog.
        Dialog shown = ShadowDialog.getLatestDialog();
        // 30 美币 in the wallet, the second offer costs more: no exchange is offered
        Screens.tap(Screens.row(offers, 1));
        api.settle();
        assertEquals("美币余额不足", ShadowToast.getTextOfLatestToast());
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertEquals("200钻石", ((TextView) wallet.findViewById(R.id.tv_current_diamond)).getText().toString());
        assertEquals("30.00美币", ((TextView) wallet.findViewById(R.id.tv_current_meiyuan)).getText().toString());
    }
}
