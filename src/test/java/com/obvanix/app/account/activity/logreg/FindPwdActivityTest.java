/*
 * Drives the password reset end to end under Robolectric. The login screen's forgotten-password
 * link starts FindPwdActivity. Its one input field takes first the mobile number and then the SMS
 * code, and its confirm button moves through the steps. The rule's settle call follows each tap
 * that reaches the server, before its toast or screen state is read. The login activity built
 * first stays alive and is reused at the end to check which password the server now accepts.
 */
package com.obvanix.app.account.activity.logreg;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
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
 * "Forgot password" on the login screen: number, SMS code, new password twice; the old password
 * no longer logs in, the new one does.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPwdActivityTest {

    /**
     * A new rule per test; its settle call and smsCode lookup are how the steps below wait for
     * answers and read the code that was sent.
     */
    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void resetWithTheSmsCodeThenOnlyTheNewPasswordLogsIn() throws Exception {
        LoginPageActivity login = Robolectric.buildActivity(LoginPageActivity.class, new Intent().putExtra("InnerLogin", true)).setup().get();
        Screens.tap(login.mTvForgetPwd);
        Intent toReset = shadowOf(login).getNextStartedActivity();
        assertEquals(FindPwdActivity.class.getName(), toReset.getComponent().getClassName());
        FindPwdActivity reset = Robolectric.buildActivity(FindPwdActivity.class, toReset).setup().get();
        assertEquals("找回密码", ((TextView) reset.findViewById(R.id.tv_title)).getText().toString());
        EditText field = reset.findViewById(R.id.et_account);
        View next = reset.findViewById(R.id.btn_confirm);

        // The same field first takes the number; after next it is reused for the code.
        field.setText("13800000001");
        Screens.tap(next);
        assertEquals("13800000001", ((TextView) reset.findViewById(R.id.tv_vertagnumber)).getText().toString());
        Screens.tap(reset.findViewById(R.id.tv_getvercode));
        api.settle();
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        // Picks a code that cannot match the sent one: if the server sent 000000 the field gets
        // 111111, otherwise 000000.
        field.setText("000000".equals(api.smsCode("13800000001")) ? "111111" : "000000");
        Screens.tap(next);
        api.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code must leave the new-password section hidden.
        assertEquals(View.GONE, reset.findViewById(R.id.rl_repwd).getVisibility());
        field.setText(api.smsCode("13800000001"));
        Screens.tap(next);
        api.settle();
        assertEquals("设置密码", ((TextView) reset.findViewById(R.id.tv_title)).getText().toString());

        ((EditText) reset.findViewById(R.id.et_repwd)).setText("fresh5678");
        ((EditText) reset.findViewById(R.id.et_confirmpwd)).setText("fresh567");
        // No settle before the check: the mismatch (fresh5678 against fresh567) is reported as
        // soon as the button is tapped.
        Screens.tap(next);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) reset.findViewById(R.id.et_confirmpwd)).setText("fresh5678");
        Screens.tap(next);
        api.settle();
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());

        // Back on the first login screen, the seed password test1234 must now be refused and
        // fresh5678 accepted.
        login.mEtAccount.setText("13800000001");
        login.mEtPwd.setText("test1234");
        Screens.tap(login.mBtnLogin);
        api.settle();
        assertFalse(BaseApplication.getLoginStatus());
        login.mEtPwd.setText("fresh5678");
        Screens.tap(login.mBtnLogin);
        api.settle();
        assertTrue(BaseApplication.getLoginStatus());
    }
}
