/*
 * open() builds the shelf from an intent and settles it, so each test can read books.list as soon
 * as it returns. tap() clicks a row and returns the intent the shelf started, or null when it
 * started nothing. State passes between shelves only through the server: a test finishes one shelf
 * and opens a new one to see what was recorded, such as the book read last or a favourite. The VIP
 * test follows the hand-off from the shelf's buy dialog into VipListActivity, building that screen
 * from the captured intent.
 */
package com.obvanix.app.account.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.common.SinglePPTViewActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.vip.activity.VipListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The e-book shelf lists the subject's books, opens one in the reader (where it can be kept as a favourite) and
 * puts the last one read first; a VIP book stays closed to who has not bought the VIP course.
 */
@RunWith(RobolectricTestRunner.class)
public class BooksActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Settling here means the list reflects the server's reply before anything reads books.list.
     */
    private BooksActivity open(Intent intent) throws Exception {
        BooksActivity books = Robolectric.buildActivity(BooksActivity.class, intent).setup().visible().get();
        api.settle();
        return books;
    }

    /**
     * Returns null when the tap starts no activity, as with a VIP book that shows a buy dialog
     * instead.
     */
    private static Intent tap(BooksActivity books, int position) {
        ListView list = books.findViewById(R.id.books_listview);
        Screens.tap(Screens.row(list, position));
        return shadowOf(books).getNextStartedActivity();
    }

    @Test
    public void bookOpensInTheReaderAndComesFirstNextTime() throws Exception {
        LoginPageActivityTest.logIn(api);
        BooksActivity books = open(new Intent());
        // The default account's subject has two books, and the first one loaded is the handout.
        assertEquals(2, books.list.size());
        assertEquals("会计基础讲义", books.list.get(0).name);
        // Opens the second book; its intent carries the title, isEBook true and the type "ebook"
        // for the reader.
        Intent read = tap(books, 1);
        assertEquals(SinglePPTViewActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("会计基础考点手册", read.getStringExtra("title"));
        assertTrue(read.getBooleanExtra("isEBook", false));
        assertEquals("ebook", read.getStringExtra("type"));

        // The old shelf is finished before a new one loads, so the check below sees a fresh list
        // that puts the book just read first.
        books.finish();
        assertEquals("会计基础考点手册", open(new Intent()).list.get(0).name);
    }

    @Test
    public void bookIsKeptAsAFavouriteFromTheReader() throws Exception {
        LoginPageActivityTest.logIn(api);
        BooksActivity books = open(new Intent());
        Intent read = tap(books, 0);
        // is_collect arrives as a string, "0" before the book is kept.
        assertEquals("0", read.getStringExtra("is_collect"));
        SinglePPTViewActivity reader = Robolectric.buildActivity(SinglePPTViewActivity.class, read).setup().visible().get();
        api.settle();
        // The favourite button sits in the reader's title bar, found through the window's decor
        // view.
        Screens.tap(reader.getWindow().getDecorView().findViewById(R.id.tv_vip_head_right2));
        api.settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        reader.finish();
        books.finish();
        // A new shelf's first book now carries "1", so the favourite was stored by the server and
        // not only by the reader.
        assertEquals("1", tap(open(new Intent()), 0).getStringExtra("is_collect"));
    }

    @Test
    public void vipBookLeadsToTheVipCourses() throws Exception {
        LoginPageActivityTest.logIn(api);
        // isVip with course_id "1" makes the shelf list the VIP course's books.
        BooksActivity books = open(new Intent().putExtra("isVip", true).putExtra("course_id", "1"));
        assertEquals("VIP内部讲义", books.list.get(0).name);
        // A null intent means the tap opened no reader; the buy dialog appears instead.
        assertEquals(null, tap(books, 0));
        Dialog buy = ShadowDialog.getLatestDialog();
        Button go = buy.findViewById(R.id.btn_buy);
        assertEquals("去购买限定VIP", go.getText().toString());
        Screens.tap(go);
        Intent vip = shadowOf(books).getNextStartedActivity();
        assertEquals(VipListActivity.class.getName(), vip.getComponent().getClassName());
        // The book id travels on to VipListActivity, whose banner then names that book.
        assertEquals("3", vip.getStringExtra("book_id"));
        VipListActivity courses = Robolectric.buildActivity(VipListActivity.class, vip).setup().visible().get();
        api.settle();
        TextView banner = courses.findViewById(R.id.vip_book_title);
        // isShown is true only when the banner and all its parents are visible.
        assertTrue(banner.isShown());
        assertEquals("购买以下任意VIP课,即可查看VIP资料《VIP内部讲义》", banner.getText().toString());
    }
}
