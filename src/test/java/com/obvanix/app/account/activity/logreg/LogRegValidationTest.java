/*
 * Builds the login, reset and register screens directly and checks the input each one refuses; the
 * last check asks the rule's SMS record whether a code was stored for the refused number.
 */
package com.obvanix.app.account.activity.logreg;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * What the account screens refuse before asking the server: the login button waits for a number and a password, a
 * number that is no mobile number is refused by the reset and the register, the reset's next step waits for a code.
 */
@RunWith(RobolectricTestRunner.class)
public class LogRegValidationTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void loginWaitsForBothFieldsMalformedNumbersGetNoCode() throws Exception {
        LoginPageActivity login = Robolectric.buildActivity(LoginPageActivity.class, new Intent().putExtra("InnerLogin", true)).setup().get();
        // The login button starts disabled and is enabled only once both the number and the
        // password hold text.
        assertFalse(login.mBtnLogin.isEnabled());
        login.mEtAccount.setText("13800000001");
        assertFalse(login.mBtnLogin.isEnabled());
        login.mEtPwd.setText("test1234");
        assertTrue(login.mBtnLogin.isEnabled());

        FindPwdActivity reset = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        EditText field = reset.findViewById(R.id.et_account);
        View next = reset.findViewById(R.id.btn_confirm);
        // Eleven digits but a leading 2, so the reset refuses it and the field does not switch to
        // code entry.
        field.setText("23800000001");
        Screens.tap(next);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertNotEquals("请输入验证码", String.valueOf(field.getHint()));
        field.setText("13800000001");
        Screens.tap(next);
        // After a valid number the same field now asks for the code, and next stays disabled while
        // the field is empty.
        assertEquals("请输入验证码", String.valueOf(field.getHint()));
        assertFalse(next.isEnabled());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.et_account)).setText("1390000000");
        Screens.tap(register.findViewById(R.id.tv_getvercode));
        api.settle();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(api.smsCode("1390000000"));
    }
}
