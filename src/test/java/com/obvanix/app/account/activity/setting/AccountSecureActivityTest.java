/*
 * Drives the account and security screen, reached through the settings row by open(), against the
 * rule's server. The first test reads the bindings and taps QQ with no client. It then unbinds
 * WeChat through a confirm dialog, logs in again and binds WeChat anew by feeding an answer that
 * carries the state the screen asked with. It ends with the password change: code request, code
 * check, new password. The second test feeds a WeChat answer with a state the screen never sent
 * and expects the binding to stay unset.
 */
package com.obvanix.app.account.activity.setting;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.logreg.FindPwdActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.wxapi.WXEntryActivityTest;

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
 * Account and security from the settings: the bound phone, unbinding WeChat (kept by the server) and
 * binding another through WeChat's answer to the screen's own request (an answer it did not ask for binds nothing), QQ without its client, and the change of password for the logged-in number (locked) with an SMS code.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSecureActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void showsTheBindingsUnbindsWeChatAndChangesThePassword() throws Exception {
        LoginPageActivityTest.logIn(api);
        AccountSecureActivity secure = open();
        assertEquals("13800000001", ((TextView) secure.findViewById(R.id.tv_info)).getText().toString());
        assertEquals("安全等级：高", ((TextView) secure.findViewById(R.id.tv_level)).getText().toString());
        TextView weChat = secure.findViewById(R.id.tv_wx_info);
        assertEquals("小林的微信", weChat.getText().toString());
        assertEquals("未绑定", ((TextView) secure.findViewById(R.id.tv_qq_info)).getText().toString());

        Screens.tap(secure.findViewById(R.id.rl_band_qq));
        // The QQ toast is read before any settle, so it has to appear on the tap itself.
        assertEquals("未安装QQ客户端", ShadowToast.getTextOfLatestToast());
        api.settle();
        Screens.tap(secure.findViewById(R.id.rl_band_wx));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要解除绑定吗？", ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString());
        // Confirming the dialog triggers the unbind; after settling, the same TextView must read
        // as unbound.
        Screens.tap(confirm.findViewById(R.id.btn_ok));
        api.settle();
        assertEquals("解绑成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("未绑定", weChat.getText().toString());

        LoginPageActivityTest.logIn(api);
        // Logging in again and building a new screen shows the unbind holds on the server, not
        // only in the old screen's label.
        AccountSecureActivity again = open();
        TextView weChatAgain = again.findViewById(R.id.tv_wx_info);
        assertEquals("未绑定", weChatAgain.getText().toString());
        // Unlike QQ above, WeChat is made to look installed before the bind tap.
        WXEntryActivityTest.installWeChat();
        Screens.tap(again.findViewById(R.id.rl_band_wx));
        // askedState() supplies the state of the request the tap just made, so the answer reads as
        // a reply to this screen.
        WXEntryActivityTest.fromWeChat(WXEntryActivityTest.signedIn("another", WXEntryActivityTest.askedState()));
        api.settle();
        assertEquals("微信用户", weChatAgain.getText().toString());

        Screens.tap(again.findViewById(R.id.account_secure_reset_pwd));
        Intent toChange = shadowOf(again).getNextStartedActivity();
        assertEquals(FindPwdActivity.class.getName(), toChange.getComponent().getClassName());
        FindPwdActivity change = Robolectric.buildActivity(FindPwdActivity.class, toChange).setup().get();
        assertEquals("修改密码", ((TextView) change.findViewById(R.id.tv_title)).getText().toString());
        EditText mobile = change.findViewById(R.id.et_account);
        assertEquals("13800000001", mobile.getText().toString());
        // The number field is filled with the logged-in number and disabled, so the change applies
        // to this account only.
        assertFalse(mobile.isEnabled());
        View next = change.findViewById(R.id.btn_confirm);
        // No assertion follows this first tap on next; the flow goes on with a code request.
        Screens.tap(next);
        Screens.tap(change.findViewById(R.id.tv_getvercode));
        api.settle();
        // The server's SMS code for the number is entered through the same et_account field that
        // showed the number.
        mobile.setText(api.smsCode("13800000001"));
        Screens.tap(next);
        api.settle();
        ((EditText) change.findViewById(R.id.et_repwd)).setText("fresh5678");
        ((EditText) change.findViewById(R.id.et_confirmpwd)).setText("fresh5678");
        // The third tap on next submits the new password once both fields hold the same value.
        Screens.tap(next);
        api.settle();
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        // isFinishing shows the screen closed itself after the success.
        assertTrue(change.isFinishing());
    }

    @Test
    public void weChatAnswerItDidNotAskForBindsNothing() throws Exception {
        // This user has no WeChat binding, so any change to the label could only come from the
        // answer fed below.
        LoginPageActivityTest.logIn(api, "13800000004", "test5678");
        AccountSecureActivity secure = open();
        TextView weChat = secure.findViewById(R.id.tv_wx_info);
        assertEquals("未绑定", weChat.getText().toString());
        // This state was never sent by this screen, so the answer must leave the label unset.
        WXEntryActivityTest.fromWeChat(WXEntryActivityTest.signedIn("another", "better-state-future"));
        api.settle();
        assertEquals("未绑定", weChat.getText().toString());
    }

    /** Opens account and security from the settings' row. */
    private static AccountSecureActivity open() {
        // open() asserts that the row starts AccountSecureActivity before building it, so a
        // changed target fails here and not at a later step.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Screens.tap(settings.findViewById(R.id.rl_account_secure));
        Intent toSecure = shadowOf(settings).getNextStartedActivity();
        assertEquals(AccountSecureActivity.class.getName(), toSecure.getComponent().getClassName());
        return Robolectric.buildActivity(AccountSecureActivity.class, toSecure).setup().get();
    }
}
