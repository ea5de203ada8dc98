package com.obvanix.app.account.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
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
        LoginPageActivity login = Robolectric.buildActivity(LoginPageActivity.class, new Intent().putExtra("InnerLogin", true)).setup().get();
        WXEntryActivity auth = fromWeChat(signedIn("stranger"));
        api.settle();
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(auth.isFinishing());
        assertFalse(BaseApplication.getLoginStatus());
        assertFalse(login.isFinishing());

        fromWeChat(signedIn("xiaolin"));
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

    /** WeChat's answer to a sign-in the app asked for (its state as the app makes it), with the account's code. */
    public static SendAuth.Resp signedIn(String code) {
        SendAuth.Resp signedIn = new SendAuth.Resp();
        signedIn.code = code;
        signedIn.state = "better-state-future";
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
