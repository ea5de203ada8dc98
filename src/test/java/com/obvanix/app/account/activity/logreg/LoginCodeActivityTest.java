/*
 * Follows the code login from LoginPreActivity. The tap starts LoginCodeActivity for a result, and
 * the test builds that activity from the captured intent. It asks for a code, then logs in with a
 * wrong code and then the right one. Finally it hands RESULT_OK back to the entry by hand, and the
 * entry then opens MainActivity.
 */
package com.obvanix.app.account.activity.logreg;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
 * The guest's entry leads to the SMS-code login: the code the server sends logs the user in, a
 * wrong one is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginCodeActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void codeSentByTheServerLogsInAWrongOneIsRefused() throws Exception {
        LoginPreActivity pre = Robolectric.setupActivity(LoginPreActivity.class);
        Screens.tap(pre.findViewById(R.id.btn_code_login));
        // Read as started-for-result, since the entry screen's reaction to the login's result is
        // checked at the end.
        Intent toCode = shadowOf(pre).getNextStartedActivityForResult().intent;
        assertEquals(LoginCodeActivity.class.getName(), toCode.getComponent().getClassName());
        LoginCodeActivity login = Robolectric.buildActivity(LoginCodeActivity.class, toCode).setup().get();
        EditText mobile = login.findViewById(R.id.et_account);
        EditText code = login.findViewById(R.id.et_msg_code);
        TextView getCode = login.findViewById(R.id.iv_get_msg_code);
        assertEquals("获取验证码", getCode.getText().toString());

        // Seven digits are refused on the screen itself, so no settle is needed before reading the
        // toast.
        mobile.setText("1380000");
        Screens.tap(getCode);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        mobile.setText("13800000001");
        Screens.tap(getCode);
        api.settle();
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        // the minute's countdown runs (the wait for the server's answer may have taken a second of it)
        assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("(60|59)s后重新获取"));
        // The get-code button is disabled while the countdown runs.
        assertFalse(getCode.isEnabled());

        String sent = api.smsCode("13800000001");
        // 000000 unless that was the code sent, then 111111, so the code typed is always wrong.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        Screens.tap(login.findViewById(R.id.btn_login));
        api.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(BaseApplication.getLoginStatus());

        code.setText(sent);
        Screens.tap(login.findViewById(R.id.btn_login));
        api.settle();
        assertTrue(BaseApplication.getLoginStatus());
        // The seed account's user id is 1.
        assertEquals("1", BaseApplication.getUserId_2());
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The result is fed back to the entry screen by hand, and the entry must then start
        // MainActivity.
        shadowOf(pre).receiveResult(toCode, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), shadowOf(pre).getNextStartedActivity().getComponent().getClassName());
    }
}
