/*
 * Checks the medal pick round trip. From the user's own public page, the name opens the level and
 * medal screen and the second medal is tapped. The stored login info must then hold that medal's
 * image. The first screen is taken through pause, stop and destroy before settling. A fresh screen
 * from the same intent must then mark the second medal as worn and not the first. medalList()
 * serves both screens: it switches to the medal page, settles and clears the first-visit hint.
 */
package com.obvanix.app.account.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.common.UserInfoActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.base.BaseApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The name on the own public page opens the level and medals; the medal picked there is worn from then on.
 */
@RunWith(RobolectricTestRunner.class)
public class UserMedalLeverActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void pickTheWornMedalFromTheOwnPage() throws Exception {
        LoginPageActivityTest.logIn(api);
        // The id extra is the logged-in user's own id, which makes this the own page.
        Intent toOwn = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("id", BaseApplication.getUserId_2());
        UserInfoActivity own = Robolectric.buildActivity(UserInfoActivity.class, toOwn).setup().get();
        api.settle();
        Screens.tap(own.findViewById(R.id.mine_tv_name));
        Intent toMedals = shadowOf(own).getNextStartedActivity();

        // The controller is kept, not just the activity, so the screen can be torn down after the
        // pick.
        ActivityController<UserMedalLeverActivity> first = Robolectric.buildActivity(UserMedalLeverActivity.class, toMedals).setup().visible();
        ListView medals = medalList(first.get());
        assertEquals(2, medals.getAdapter().getCount());
        View second = Screens.row(medals, 1);
        assertEquals("刷题达人", ((TextView) second.findViewById(R.id.tv_medal_name)).getText().toString());
        Screens.tap(second.findViewById(R.id.li_content));
        // The screen is torn down before settling; the worn medal is then read from
        // BaseApplication's login info, not from this screen.
        first.pause().stop().destroy();
        api.settle();
        // Only the tail of the image path is compared, so any host in front of it passes.
        assertTrue(BaseApplication.getLoginInfo().medal_url.endsWith("/img/medal2.png"));

        UserMedalLeverActivity again = Robolectric.buildActivity(UserMedalLeverActivity.class, toMedals).setup().visible().get();
        ListView worn = medalList(again);
        // getView with a null convertView builds a fresh row for each position: im_select_bnt
        // shows for the worn medal at 1 and is gone for the one at 0.
        assertEquals(View.VISIBLE, worn.getAdapter().getView(1, null, worn).findViewById(R.id.im_select_bnt).getVisibility());
        assertEquals(View.GONE, worn.getAdapter().getView(0, null, worn).findViewById(R.id.im_select_bnt).getVisibility());
    }

    /** The medal tab's list, loaded, its first visit's hint tapped away. */
    private ListView medalList(UserMedalLeverActivity screen) throws Exception {
        ((ViewPager) screen.findViewById(R.id.view_page)).setCurrentItem(1);
        // Settling after the switch to page 1 loads the medal list before the hint is tapped away
        // and the list is read.
        api.settle();
        Screens.tapGuidesAway();
        // requireView throws IllegalStateException if the fragment has no view yet.
        return screen.medalListFragment.requireView().findViewById(R.id.listview);
    }
}
