/*
 * Drives the kick-out end to end. The app logs in and opens the main screen, then an OtherDevice
 * logs in over HTTP and its own socket. Once the app starts an activity, the test checks that the
 * other phone got login_success, that the app's login status and token are cleared, that the
 * started screen is LoginPreActivity, and that building it from that intent shows a dialog.
 */
package com.obvanix.app.account.socket;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.obvanix.app.account.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's socket logs in with the account; a login of the same account on another phone kicks it out, which
 * ends the login here and brings back the guest's entry with the reason.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSocketServiceTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void loginOnAnotherPhoneEndsThisOne() throws Exception {
        LoginPageActivityTest.logIn(api);
        MainActivityTest.open(api);
        // The socket state is checked before the second login, so a later kick-out follows a
        // socket that was already logged in.
        assertEquals(1, BaseApplication.currentSocketStatus);

        OtherDevice phone = OtherDevice.logIn("13800000001", "test1234");
        // peek leaves the queued start in place, so getNextStartedActivity below can still take
        // it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(phone.got("login_success", ""));
        assertFalse(BaseApplication.getLoginStatus());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginPreActivity.class.getName(), next.getComponent().getClassName());
        // Passes whether the token was cleared to null or to an empty string.
        assertFalse(BaseApplication.getToken() != null && !BaseApplication.getToken().isEmpty());

        // The dialog is built from the very intent the kick-out started, so it is the one carrying
        // the reason.
        Robolectric.buildActivity(LoginPreActivity.class, next).setup().get();
        Dialog reason = ShadowDialog.getLatestDialog();
        assertTrue(reason.isShowing());
        // Closes the other phone's socket with the normal closure code 1000.
        phone.close();
    }
}
