/*
 * Covers buying a paid chapter. tapPaidSection opens course "2", expands its first chapter in the
 * video tab, taps the play button of the section at row 1, and returns the intent that tap
 * started. One test follows that intent into ChapterBuyInfoActivity and confirms the order. It
 * checks that the checkout starts and the buy screen finishes. It then checks that the same tap
 * leads to buying again until the rule's server marks the order paid, after which it opens
 * ChapterPlayActivity. The other test compares the price to pay with and without the meiyuan
 * balance.
 */
package com.obvanix.app.account.activity.chapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.fragment.ChapterContentFragment;
import com.obvanix.app.account.pay.activity.SecurePayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.obvanix.app.account.activity.chapter.ChapterContentActivityTest.openCourse;
import static com.obvanix.app.account.activity.chapter.ChapterContentActivityTest.row;
import static com.obvanix.app.account.activity.chapter.ChapterContentActivityTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A paid chapter asks to be bought; its order leads to the checkout, and only a paid order opens it. The user's
 * meiyuan balance pays part of it unless turned off.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterBuyInfoActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /** Taps the play button of the paid course's first section and returns the screen it opens. */
    private Intent tapPaidSection() throws Exception {
        // Uses ChapterContentActivityTest's helpers; tab 0 is the video list.
        ChapterContentActivity course = openCourse(api, "2", "会计基础真题串讲");
        ChapterContentFragment videos = tab(course, 0);
        // Tapping the first row expands that chapter, which is why its first section sits at row
        // 1.
        Screens.tap(row(videos, 0).findViewById(R.id.ll_content));
        View section = row(videos, 1);
        assertEquals("2019年真题", ((TextView) section.findViewById(R.id.tv_chapter_name)).getText().toString());
        Screens.tap(section.findViewById(R.id.iv_play));
        // The started intent tells the two cases apart: the buy screen while the order is unpaid,
        // the player once it is paid.
        return shadowOf(course).getNextStartedActivity();
    }

    @Test
    public void paidChapterIsBoughtAndOpensOnlyOncePaid() throws Exception {
        LoginPageActivityTest.logIn(api);
        Intent buy = tapPaidSection();
        assertEquals(ChapterBuyInfoActivity.class.getName(), buy.getComponent().getClassName());
        // The buy screen gets the section's id, "202", as a string extra.
        assertEquals("202", buy.getStringExtra("id"));

        ChapterBuyInfoActivity info = Robolectric.buildActivity(ChapterBuyInfoActivity.class, buy).setup().visible().get();
        api.settle();
        assertEquals("购买视频与讲义", ((TextView) info.getWindow().getDecorView().findViewById(R.id.base_title)).getText().toString());
        assertTrue(((TextView) info.findViewById(R.id.tv_name)).getText().toString().contains("真题串讲（一）"));
        // Confirming creates the order; after settling, the checkout has been started and the buy
        // screen is finishing.
        Screens.tap(info.findViewById(R.id.btn_confirm));
        api.settle();
        Intent pay = shadowOf(info).getNextStartedActivity();
        assertEquals(SecurePayActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(info.isFinishing());

        // an unpaid order leaves the chapter closed
        assertEquals(ChapterBuyInfoActivity.class.getName(), tapPaidSection().getComponent().getClassName());
        // Marks the order paid on the rule's server, using the order_id extra the checkout
        // received; the next tap on the same section must then open the player.
        api.payOrder(pay.getStringExtra("order_id"));
        assertEquals(ChapterPlayActivity.class.getName(), tapPaidSection().getComponent().getClassName());
    }

    private static float toPay(ChapterBuyInfoActivity info) {
        // Parses the bottom total as a float, so that text must be a plain number.
        return Float.parseFloat(((TextView) info.findViewById(R.id.tv_bottom_all_price)).getText().toString());
    }

    @Test
    public void meiyuanBalanceIsUsedUnlessTurnedOff() throws Exception {
        LoginPageActivityTest.logIn(api);
        ChapterBuyInfoActivity info = Robolectric.buildActivity(ChapterBuyInfoActivity.class, tapPaidSection()).setup().visible().get();
        api.settle();
        // The balance is on when the screen opens: this first reading has it deducted, and the
        // balance row is visible.
        float withBalance = toPay(info);
        assertEquals(View.VISIBLE, info.findViewById(R.id.rl_meiyuan).getVisibility());
        // Tapping the toggle turns the balance off, so the second reading is the full price and
        // the row is hidden.
        Screens.tap(info.findViewById(R.id.ll_meiyuan));
        float full = toPay(info);
        // The balance takes 30 off, floored at zero: a full price of 98 would read 68 with it, and
        // a full 20 would read 0. The comparison allows 0.001 for float error.
        assertEquals(Math.max(0, full - 30), withBalance, 0.001);
        assertEquals(View.GONE, info.findViewById(R.id.rl_meiyuan).getVisibility());
    }
}
