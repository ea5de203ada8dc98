/*
 * Registers a fresh number through RegisterActivity, opened for a result from the guest's entry.
 * It first checks that the seed number is refused, then fills in the code read from the rule and a
 * password. After the result is passed back to the entry and MainActivity starts, a new login
 * screen logs in with the registered credentials.
 */
package com.obvanix.app.account.activity.logreg;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registering from the guest's entry: a taken number is refused, a new one gets the SMS code,
 * the new account is logged in and the main screen opens; the account then logs in again.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void newNumberRegistersAndIsLoggedIn() throws Exception {
        LoginPreActivity pre = Robolectric.setupActivity(LoginPreActivity.class);
        Screens.tap(pre.findViewById(R.id.tv_register));
        Intent toRegister = shadowOf(pre).getNextStartedActivityForResult().intent;
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        EditText mobile = register.findViewById(R.id.et_account);

        // 13800000001 is the seed account, so asking for a code is refused as already registered.
        mobile.setText("13800000001");
        Screens.tap(register.findViewById(R.id.tv_getvercode));
        api.settle();
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

        mobile.setText("13900000009");
        Screens.tap(register.findViewById(R.id.tv_getvercode));
        api.settle();
        // The register screen's own wording is 验证码已发送, not the 验证码发送成功 of the reset and code
        // login.
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        ((EditText) register.findViewById(R.id.et_vercode)).setText(api.smsCode("13900000009"));
        ((EditText) register.findViewById(R.id.et_pwd)).setText("newpass1");
        // The code comes from the rule's record for this number, so the registration must succeed.
        Screens.tap(register.findViewById(R.id.btn_register));
        api.settle();
        assertEquals("恭喜您，注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(BaseApplication.getLoginStatus());
        // The stored login info carries the new number.
        assertEquals("13900000009", BaseApplication.getLoginInfo().mobile);
        assertTrue(register.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        shadowOf(pre).receiveResult(toRegister, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), shadowOf(pre).getNextStartedActivity().getComponent().getClassName());

        // The login info left by registration is overwritten first, so the checks below read what
        // the second login stores.
        BaseApplication.setLoginInfo("");
        LoginPageActivity login = Robolectric.buildActivity(LoginPageActivity.class, new Intent().putExtra("InnerLogin", true)).setup().get();
        login.mEtAccount.setText("13900000009");
        login.mEtPwd.setText("newpass1");
        Screens.tap(login.mBtnLogin);
        api.settle();
        assertTrue(BaseApplication.getLoginStatus());
        // Only non-empty is checked: unlike the seed user's 1, the new account's id is not fixed
        // by the test.
        assertFalse(BaseApplication.getUserId_2().isEmpty());
    }
}
