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
 * the login screen signs in with (no account is bound to it, so the login screen stays), a cancel
 * is broadcast with its message, a share's answer only closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void signInCodeReachesTheLoginScreenACancelIsBroadcastAShareOnlyCloses() throws Exception {
        LoginPageActivity login = Robolectric.buildActivity(LoginPageActivity.class, new Intent().putExtra("InnerLogin", true)).setup().get();
        SendAuth.Resp signedIn = new SendAuth.Resp();
        signedIn.code = "wx-code";
        signedIn.state = "better-state-future";
        WXEntryActivity auth = fromWeChat(signedIn);
        api.settle();
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(auth.isFinishing());
        assertFalse(BaseApplication.getLoginStatus());
        assertFalse(login.isFinishing());

        SendAuth.Resp cancel = new SendAuth.Resp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXEntryActivity entry = fromWeChat(cancel);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(2, sent.size());
        assertEquals("com.obvanix.app.account.chapter.stop", sent.get(1).getAction());
        assertEquals(R.string.errcode_success, sent.get(0).getIntExtra("result", 0));
        assertEquals(R.string.errcode_cancel, sent.get(1).getIntExtra("result", 0));
        assertTrue(entry.isFinishing());

        WXEntryActivity share = fromWeChat(new SendMessageToWX.Resp());
        assertTrue(share.isFinishing());
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }

    /** Opens WXEntryActivity with WeChat's answer, sent through the SDK's own message channel as WeChat sends it. */
    private static WXEntryActivity fromWeChat(BaseResp resp) {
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
