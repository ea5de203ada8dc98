/*
 * Covers the password login from the guest's entry and the two third-party buttons. It also
 * provides the logIn helpers that other screen tests call to start from a logged-in seed user with
 * a chosen subject. The login activity is opened for a result. Its RESULT_OK is passed back to the
 * entry by hand, and the entry then opens MainActivity and finishes.
 */
package com.obvanix.app.account.activity.logreg;

import android.app.Activity;
import android.content.Intent;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.base.BaseApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The guest's entry leads to the password login, which the API server stand-in answers; WeChat sign-in needs
 * WeChat's client, QQ's stand-in reports cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPageActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void passwordLoginRefusedThenStoredAndTheMainScreenOpens() throws Exception {
        LoginPreActivity pre = Robolectric.setupActivity(LoginPreActivity.class);
        Screens.tap(pre.findViewById(R.id.btn_pwd_login));
        Intent toLogin = shadowOf(pre).getNextStartedActivityForResult().intent;
        assertEquals(LoginPageActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginPageActivity login = Robolectric.buildActivity(LoginPageActivity.class, toLogin).setup().get();

        login.mEtAccount.setText("13800000001");
        login.mEtPwd.setText("wrong-password");
        Screens.tap(login.mBtnLogin);
        api.settle();
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(BaseApplication.getLoginStatus());
        // A refused login must keep the screen open and store no login.
        assertFalse(login.isFinishing());

        login.mEtPwd.setText("test1234");
        Screens.tap(login.mBtnLogin);
        api.settle();
        assertTrue(BaseApplication.getLoginStatus());
        assertEquals("1", BaseApplication.getUserId_2());
        // A successful login stores the seed user's id 1 and a non-empty token.
        assertFalse(BaseApplication.getToken().isEmpty());
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        shadowOf(pre).receiveResult(toLogin, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), shadowOf(pre).getNextStartedActivity().getComponent().getClassName());
        // The entry screen closes itself once it has opened the main screen.
        assertTrue(pre.isFinishing());
    }

    @Test
    public void weChatNeedsItsClientQqReportsCancelled() throws Exception {
        // InnerLogin is the extra the helpers below also set when building the login screen
        // straight away.
        LoginPageActivity login = Robolectric.buildActivity(LoginPageActivity.class, new Intent().putExtra("InnerLogin", true)).setup().get();
        Screens.tap(login.mIvChat);
        // No WeChat client is installed in the test environment, so the tap ends in a toast at
        // once.
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
        Screens.tap(login.mIvQQ);
        // The QQ tap shows a dialog that is closed once settle has run, with no login stored and
        // the screen left open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        api.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(BaseApplication.getLoginStatus());
        assertFalse(login.isFinishing());
    }

    /**
     * Logs the seed user in through the login screen as startLoginActivity opens it, and chooses
     * the seed's subject, as a user does before the main screen.
     */
    public static void logIn(ApiServerRule api) throws Exception {
        // Uses the seed account 13800000001 with password test1234.
        logIn(api, "13800000001", "test1234");
    }

    /** The same with another seed user's account. */
    public static void logIn(ApiServerRule api, String mobile, String password) throws Exception {
        Intent intent = new Intent().putExtra("InnerLogin", true);
        LoginPageActivity login = Robolectric.buildActivity(LoginPageActivity.class, intent).setup().get();
        login.mEtAccount.setText(mobile);
        login.mEtPwd.setText(password);
        Screens.tap(login.mBtnLogin);
        // Settles before asserting, so a failed login makes the caller's test fail here rather
        // than later.
        api.settle();
        assertTrue(BaseApplication.getLoginStatus());
        // Subject 11 (会计基础) is set directly, the state the main screen tests expect after login.
        BaseApplication.getInstance().setSubject("11", "会计基础", false);
    }
}
