package com.obvanix.app.account.wxapi;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat's answers reach WXEntryActivity: a sign-in code is exchanged for the WeChat account, which
 * the login screen signs in with (a WeChat bound to no account is refused), a cancel is broadcast
 * with its message, a share's answer only closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void boundWeChatSignsInAStrangerIsRefusedACancelIsBroadcastAShareOnlyCloses() throws Exception {
        installWeChat();
        LoginPageActivity login = Robolectric.buildActivity(LoginPageActivity.class, new Intent().putExtra("InnerLogin", true)).setup().get();
        Screens.tap(login.mIvChat);
        WXEntryActivity auth = fromWeChat(signedIn("stranger", askedState()));
        api.settle();
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(auth.isFinishing());
        assertFalse(BaseApplication.getLoginStatus());
        assertFalse(login.isFinishing());

        Screens.tap(login.mIvChat);
        fromWeChat(signedIn("xiaolin", askedState()));
        api.settle();
        assertTrue(BaseApplication.getLoginStatus());
        assertEquals("1", BaseApplication.getUserId_2());
        assertTrue(login.isFinishing());

        SendAuth.Resp cancel = new SendAuth.Resp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXEntryActivity entry = fromWeChat(cancel);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(3, sent.size());
        assertEquals("com.obvanix.app.account.chapter.stop", sent.get(2).getAction());
        assertEquals(R.string.errcode_success, sent.get(0).getIntExtra("result", 0));
        assertEquals(R.string.errcode_cancel, sent.get(2).getIntExtra("result", 0));
        assertTrue(entry.isFinishing());

        WXEntryActivity share = fromWeChat(new SendMessageToWX.Resp());
        assertTrue(share.isFinishing());
        assertEquals(3, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }

    /** WeChat's client on the device, signed as the SDK checks it, so that the app's sign-in requests reach it. */
    public static void installWeChat() throws ReflectiveOperationException {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** The state of the sign-in request the app has just sent to WeChat, which WeChat gives back with its answer. */
    public static String askedState() {
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        return request.getStringExtra("_wxapi_sendauth_req_state");
    }

    /** WeChat's answer to a sign-in the app asked for, with the account's code and the request's state. */
    public static SendAuth.Resp signedIn(String code, String state) {
        SendAuth.Resp signedIn = new SendAuth.Resp();
        signedIn.code = code;
        signedIn.state = state;
        return signedIn;
    }

    /** Opens WXEntryActivity with WeChat's answer, sent through the SDK's own message channel as WeChat sends it. */
    public static WXEntryActivity fromWeChat(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        return Robolectric.buildActivity(WXEntryActivity.class, answer).create().get();
    }
}
