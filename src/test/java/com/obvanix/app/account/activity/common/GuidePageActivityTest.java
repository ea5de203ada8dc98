/*
 * Builds the guide activity without an intent or a server. It checks that the pager's
 * FragmentPagerAdapter reports four pages and reads the first child text of page 0. It then moves
 * to the last page and taps its go button. The next started activity must be LoginPreActivity.
 */
package com.obvanix.app.account.activity.common;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.logreg.LoginPreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first-run guide shows its four pages (GuideFragment) and sends a guest on to the guest's
 * entry.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidePageActivityTest {

    @Test
    public void fourGuidePagesThenTheGuestsEntry() {
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().visible().get();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(4, pages.getCount());
        // requireView succeeds only because setup().visible() has already created page 0's
        // fragment and its view.
        ViewGroup first = (ViewGroup) pages.getItem(0).requireView();
        assertEquals("海量课程 随时学习", ((TextView) first.getChildAt(0)).getText().toString());

        // Index 3 is the last of the four pages, where the go button is tapped.
        pager.setCurrentItem(3);
        Screens.tap(guide.findViewById(R.id.btn_go));
        assertEquals(LoginPreActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
