/*
 * One test runs three launches in turn, and each depends on what the one before left in the app:
 * the first gives storage and consent, the second finds both already given, and the third comes
 * after a login. launch() starts whichever activity the package manager resolves for the launcher
 * intent, asserts that it is WelcomeActivity, and settles. countDown() advances the main looper's
 * clock so the splash's timed steps run, then settles the requests they send.
 */
package com.obvanix.app.account.activity.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.activity.logreg.LoginPreActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.vip.activity.CourseDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app started from its launcher: the splash asks for storage and the privacy consent, shows the
 * server's ad with the countdown, and opens the guest's entry for a new user, the main screen for a
 * logged-in one; a tap on the ad opens the ad's page over the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void newUserConsentsAndCountsDownToTheLoginEntryAnAdTapOrALoggedInUserReachesTheMainScreen() throws Exception {
        WelcomeActivity splash = launch();
        // The shadow records the last permission request; its code and permissions are reused to
        // answer it.
        ShadowActivity.PermissionsRequest ask = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                ask.requestedPermissions);
        // Requesting permissions starts the system's request activity. Popping it here also keeps
        // it out of the null check further down.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
        // The result is delivered by hand; new int[2] holds two zeros, and 0 is
        // PackageManager.PERMISSION_GRANTED, so both permissions count as granted.
        splash.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[2]);
        api.settle();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        Screens.tap(consent.findViewById(R.id.tv_agree));
        assertFalse(consent.isShowing());

        // One second in, the skip label reads 跳过3 and nothing has started yet; four more seconds
        // and the guest's login entry opens.
        countDown(1);
        TextView skip = splash.findViewById(R.id.tv_jump);
        assertEquals("跳过3", skip.getText().toString());
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_ad).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
        countDown(4);
        assertEquals(LoginPreActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // consent given and storage allowed: the next start counts down at once; the ad skips the login entry
        WelcomeActivity again = launch();
        // Because storage was granted in the first launch, this launch makes no request at all.
        assertNull(shadowOf(again).getLastRequestedPermission());
        countDown(1);
        // The consent is remembered, so the privacy dialog fragment is never added.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("privateDialog"));
        // The ad tap starts both the course details page with vip_id "1" and the main screen,
        // while the user stays logged out.
        Screens.tap(again.findViewById(R.id.iv_ad));
        Intent ad = shadowOf(again).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("1", ad.getStringExtra("vip_id"));
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertFalse(BaseApplication.getLoginStatus());

        LoginPageActivityTest.logIn(api);
        WelcomeActivity loggedIn = launch();
        countDown(1);
        // For a logged-in user, the skip tap leads straight to the main screen.
        Screens.tap(loggedIn.findViewById(R.id.tv_jump));
        assertEquals(MainActivity.class.getName(), shadowOf(loggedIn).getNextStartedActivity().getComponent().getClassName());
    }

    /** Starts the launcher activity with the launcher's intent, as the start command does. */
    private WelcomeActivity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher activity is resolved from the manifest, so the test fails if the launcher
        // entry points elsewhere.
        String name = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        assertEquals(WelcomeActivity.class.getName(), name);
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class,
                main.setClassName(RuntimeEnvironment.getApplication(), name)).setup().visible().get();
        api.settle();
        return splash;
    }

    /** Lets the countdown run the given seconds, then the app's requests settle. */
    private void countDown(int seconds) throws InterruptedException {
        // idleFor moves the main looper's clock forward and runs any delayed tasks that fall due,
        // here the countdown ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        api.settle();
    }
}
