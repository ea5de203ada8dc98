/*
 * Drives a logged-in member from the main screen's Mine tab into the settings screen and through
 * logout, then checks the shown version, the cleared login status and the screen started next.
 * Robolectric only records an activity start and does not launch it, so each later screen is built
 * by hand from the intent the previous one recorded. The steps therefore have to run in this
 * order.
 */
package com.obvanix.app.account.activity.setting;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.home.MainActivityTest;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.activity.logreg.LoginPreActivity;
import com.obvanix.app.account.base.BaseApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Mine tab's gear opens the settings, which show the app's version and whose logout ends the session and
 * returns to the guest's entry.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * JUnit makes a new test instance per test method, so each test gets its own rule; logIn and
     * open both take it and work against the same server.
     */
    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void logoutFromTheSettingsOfTheMineTab() throws Exception {
        LoginPageActivityTest.logIn(api);
        MainActivity main = MainActivityTest.open(api);
        Screens.tap(main.findViewById(R.id.mRlMine));
        // The settle sits between the two taps, so the gear on the Mine page is tapped only after
        // the tab switch has settled.
        api.settle();
        Screens.tap(main.findViewById(R.id.mine_iv_setting));
        Intent toSettings = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), toSettings.getComponent().getClassName());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, toSettings).setup().get();
        assertEquals("v1.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        Screens.tap(settings.findViewById(R.id.tv_logout));
        // Logout goes through a confirmation first; getLatestDialog returns that dialog, and only
        // its btn_ok performs the logout.
        Dialog confirm = ShadowDialog.getLatestDialog();
        Screens.tap(confirm.findViewById(R.id.btn_ok));

        // Login status is read from the application's static state, and the start recorded on the
        // settings screen shows where logout leads.
        assertFalse(BaseApplication.getLoginStatus());
        assertEquals(LoginPreActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
