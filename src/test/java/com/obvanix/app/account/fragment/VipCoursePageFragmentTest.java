/*
 * Opens the VIP tab of the main screen for a logged-in member and checks two ways out of it: a
 * package row leads to its detail page, and the header's search icon leads to the search screen.
 * Each test fetches the tab fragment by its tag once the tab is tapped and the server settled. It
 * then reads the fragment's fields directly for the pager, the package list and the search view.
 */
package com.obvanix.app.account.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.home.MainActivityTest;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.activity.search.SearchActivity;
import com.obvanix.app.account.vip.activity.CourseDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The VIP tab: a member without classes is sent from "mine" to the recommended packages of the subject, and a
 * package opens its detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class VipCoursePageFragmentTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void withoutClassesTheTabShowsTheSubjectsPackagesAndOpensOne() throws Exception {
        LoginPageActivityTest.logIn(api);
        MainActivity main = MainActivityTest.open(api);
        Screens.tap(main.findViewById(R.id.mRlVip));
        api.settle();
        VipCoursePageFragment tab = (VipCoursePageFragment) main.getSupportFragmentManager().findFragmentByTag("TABVIP");

        assertNotNull(Screens.withText(main, "居然还不是VIP，好气哦，快去找感兴趣的VIP课吧"));
        // With the no-VIP message shown, the tab's pager is expected to stay on its first item.
        assertEquals(0, tab.courseViewPage.getCurrentItem());
        RecyclerView list = tab.vipFragment.mRecycler;
        // Two packages are expected, and the first row is read from its ViewHolder at position 0,
        // which exists only once that row is laid out.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // The price is shown as a range, low to high with two decimals, here 1980.00 to 2980.00.
        assertEquals("1980.00 - 2980.00", ((TextView) first.findViewById(R.id.tv_price)).getText().toString());

        Screens.tap(first.findViewById(R.id.rl_content));
        Intent toDetails = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), toDetails.getComponent().getClassName());
        // The detail page gets the package id as the string extra vip_id, "1" for this first
        // package.
        assertEquals("1", toDetails.getStringExtra("vip_id"));
    }

    @Test
    public void searchIconInTheHeaderOpensTheSearch() throws Exception {
        LoginPageActivityTest.logIn(api);
        MainActivity main = MainActivityTest.open(api);
        Screens.tap(main.findViewById(R.id.mRlVip));
        api.settle();
        VipCoursePageFragment tab = (VipCoursePageFragment) main.getSupportFragmentManager().findFragmentByTag("TABVIP");

        Screens.tap(tab.mSearch);
        Intent toSearch = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), toSearch.getComponent().getClassName());
        // The search screen receives position 2 as an int extra, and since getIntExtra's default
        // is 0, a missing extra would fail here.
        assertEquals(2, toSearch.getIntExtra("position", 0));
    }
}
