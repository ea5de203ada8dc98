package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.TextView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.home.MainActivityTest;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The main screen opens on the home tab, which loads the day's lives from the home page.
 */
@RunWith(RobolectricTestRunner.class)
public class SyFragmentTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void homeTabShowsTheFirstLiveOfTheDay() throws Exception {
        LoginPageActivityTest.logIn(api);
        MainActivity main = MainActivityTest.open(api);
        SyFragment home = (SyFragment) main.getSupportFragmentManager().findFragmentByTag("TABSY");
        assertNotNull(home);
        View view = home.requireView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_living).getVisibility());
        assertEquals("会计基础直播：借贷记账法", ((TextView) view.findViewById(R.id.tv_living_name)).getText().toString());
        assertEquals("进入直播", ((TextView) view.findViewById(R.id.tv_living_state)).getText().toString());
        assertEquals("1001", home.getMCurrentLive().room_id);
    }
}
