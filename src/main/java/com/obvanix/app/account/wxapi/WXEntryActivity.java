/*
 * Receives WX SDK callbacks for login, message sharing and mini-program launches, and turns them
 * into app events. onCreate and onNewIntent pass the incoming intent to the API, which then calls
 * onResp. A share response posts EventWXShare. Other responses are mapped to a result string
 * resource and broadcast with the chapter-stop action. A successful authorization that carries a
 * state exchanges the returned code through the login request, and on success posts EventWxLogin
 * with the ids, the access token and the original state.
 */
package com.obvanix.app.account.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.WxBean;
import com.obvanix.app.account.event.EventWXShare;
import com.obvanix.app.account.event.EventWxLogin;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.ToastBetter;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";

    private IWXAPI api;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API must exist before handleIntent, which dispatches to onReq or onResp on this
        // activity.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        api.handleIntent(getIntent(), this);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery when this instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    public void onReq(BaseReq req) {
        req.getType();
    }

    public void onResp(BaseResp resp) {
        int result = 0;

        // Mini-program launch responses only read extMsg and return, without finishing the
        // activity or broadcasting.
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData =launchMiniProgramResp.extMsg;
            return;
        }else if(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
            EventBus.getDefault().post(new EventWXShare());
            finish();
            return;
        }
        Intent intent = new Intent("com.obvanix.app.account.chapter.stop");

        // The result is a string resource id: success, cancel and denial each get their own
        // message, and every other error code falls back to unknown.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                if(resp instanceof SendAuth.Resp){
                    SendAuth.Resp sendAuth = (SendAuth.Resp)resp;
                    String code=sendAuth.code;
                    String state=sendAuth.state;
                    // An authorization response without a state shows a failure toast and makes no
                    // login request; the broadcast below is still sent.
                    if(state==null){
                        getError();
                    }else {
                        // These form an authorization_code exchange of the code for tokens; the
                        // returned WxBean supplies unionid, openid and access_token.
                        HashMap<String,String> params=new HashMap<>();
                        params.put("appid","WX_APP_ID_PLACEHOLDER");
                        params.put("secret","WX_APP_SECRET_PLACEHOLDER");
                        params.put("code",code);
                        params.put("grant_type","authorization_code");
                        BetterHttpService.Companion.getInstance().postGetData(R.string.url_wxlogin, params, new NetListener<WxBean>() {
                            @Override
                            public Type needType() {
                                return WxBean.class;
                            }

                            @Override
                            public void onSuccess(WxBean t) {
                                // The original state travels with the tokens in the event.
                                EventBus.getDefault().post(new EventWxLogin(t.unionid,t.openid,t.access_token,state));
                                WXEntryActivity.this.finish();
                            }

                        });
                    }
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }

        // For authorization responses, the broadcast and finish follow the request call directly,
        // and onSuccess also calls finish.
        intent.putExtra("result",result);
        sendBroadcast(intent);
        finish();
        finish();
    }

    public void getError() {
        ToastBetter.show("验证失败", Toast.LENGTH_SHORT);

    }

}
