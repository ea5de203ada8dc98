/*
 * Ends a login from outside the app. After logging in, the test posts a reset-code request and
 * then the reset itself, as another device would, using the SMS code that the server rule
 * recorded. It then opens the main screen, so the app's next request carries the session that is
 * no longer valid. The checks cover the expiry toast, the cleared login flag and the guest entry
 * screen as the next activity started on the application.
 */
package com.obvanix.app.account.net;

import android.content.Intent;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.activity.logreg.LoginPreActivity;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.home.MainActivityTest;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.socket.OtherDevice;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A password reset on another phone ends every session of the account: the app's next request is answered with
 * code 15, which logs out and brings back the guest's entry.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginEndTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void expiredSessionEndsTheLogin() throws Exception {
        LoginPageActivityTest.logIn(api);
        OtherDevice.post("resetpwd_vcode", "mobile", "13800000001");
        // The reset needs the verification code that the previous call sent, which the rule reads
        // back for that number.
        OtherDevice.post("restpwd", "mobile", "13800000001", "verify_code", api.smsCode("13800000001"), "new_password", "new12345");

        MainActivityTest.open(api);
        assertTrue(ShadowToast.showedToast("登录已过期，请重新登录"));
        assertFalse(BaseApplication.getLoginStatus());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginPreActivity.class.getName(), next.getComponent().getClassName());
    }
}
