/*
 * Shows the signed-in account's security screen, where the user can bind a phone, bind or unbind
 * QQ and WeChat, and open password reset. The screen reads its state from the shared login info in
 * BaseApplication and writes changes back to it, and setInfoType and initBindState redraw the rows
 * from it. QQ binding runs the SDK login, then a profile fetch for the nickname, then bindThird.
 * WeChat binding sends an auth request, waits for a matching EventWxLogin, gets the profile
 * through getWxUser, then calls bindThird. Unbinding asks for confirmation before cancelBind, and
 * onDestroy cancels the stored network calls.
 */
package com.obvanix.app.account.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.logreg.FindPwdActivity;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.LoginInfo;
import com.obvanix.app.account.bean.WxUserInfo;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.event.EventWxLogin;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.google.gson.reflect.TypeToken;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class AccountSecureActivity extends AppBaseActivity {

    @BindView(R.id.rl_band_phone)
    RelativeLayout rlBandPhone;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_wx_info)
    TextView tvWxInfo;
    @BindView(R.id.tv_qq_info)
    TextView tvQQInfo;
    @BindView(R.id.tv_id_info)
    TextView tvIdInfo;
    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.iv_star_icon)
    ImageView mIvStarIcon;
    @BindView(R.id.tv_level)
    TextView mTvLevel;
    @BindView(R.id.tv_idname)
    TextView mTvIdName;

    /**
     * True when the login info has is_bind_mobile equal to 1. It decides how the phone row looks
     * and whether tapping it opens ModifyPhoneActivity, and it is set to true when that screen
     * returns RESULT_OK.
     */
    private boolean bBanded=false;
    private IWXAPI api;
    /**
     * State of the pending WeChat auth request; it is null when no request is pending or after its
     * answer has been used.
     */
    private String wxState;
    /**
     * Receives the QQ login result and is given to the SDK both in login and in onActivityResult.
     */
    private IUiListener listener;
    /**
     * Wait dialog shown before QQ or WeChat login; bindThird reuses it with new text and passes it
     * to the bind request.
     */
    private BetterDialog betterDialog;
    Tencent mTencent;
    /**
     * Holds whichever of the WeChat profile request and the bind request was stored last, because
     * both write here; onDestroy cancels only that one.
     */
    protected Call mBindCall;
    /**
     * Latest unbind request, cancelled in onDestroy.
     */
    protected Call mCancelBindCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_secure);
        ButterKnife.bind(this);
        setTitle("账户与安全");
        mTvIdName.setText("ID");
        // Must be set before setInfoType runs at the end of onCreate, because that method reads
        // it.
        bBanded=BaseApplication.getLoginInfo().is_bind_mobile==1;
        api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
        betterDialog=new BetterDialog(this);
        listener=new BaseUiListener();
        // Registers for EventWxLogin; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",getApplicationContext());
        setInfoType();

    }
    /**
     * Redraws the whole screen from bBanded and the shared login info. Example: with
     * is_bind_mobile 1, the level reads 高 in green, five stars show, and the phone row shows the
     * mobile number with no arrow. Otherwise the level reads 低 in red, two stars show, and the row
     * reads 未绑定 with a right arrow. The ID, QQ and WeChat rows are filled in both cases.
     */
    public void setInfoType(){
        if(bBanded){
            tvInfo.setTextColor(ContextCompat.getColor(AccountSecureActivity.this,R.color.center_gray_color));
            tvInfo.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            mIvIcon.setImageResource(R.drawable.account_secure_icon);
            mTvLevel.setText(Html.fromHtml("安全等级："+ "<font color='#00B861'>高</font>"));
            tvInfo.setText(BaseApplication.getLoginInfo().mobile);
            mIvStarIcon.setImageResource(R.drawable.setting_account_star_5_icon);
        }else{
            tvInfo.setText("未绑定");
            mTvLevel.setText(Html.fromHtml("安全等级："+ "<font color='#FF0000'>低</font>"));
            mIvIcon.setImageResource(R.drawable.account_secure_icon_nor);
            tvInfo.setTextColor(ContextCompat.getColor(AccountSecureActivity.this,R.color.center_gray_color));
            tvInfo.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.mine_icon_arrowright),null);
            mIvStarIcon.setImageResource(R.drawable.setting_account_star_2_icon);
        }
        LoginInfo loginInfo=BaseApplication.getLoginInfo();
        tvIdInfo.setText(loginInfo.user_id);
        initBindState(tvQQInfo,loginInfo.is_bind_qq,loginInfo.qq_nickname);
        initBindState(tvWxInfo,loginInfo.is_bind_weixin,loginInfo.weixin_nickname);
    }
    /**
     * Handles the four rows wired in the view binding. Tapping a bound phone row does nothing.
     * Tapping a bound QQ or WeChat row asks whether to unbind. Tapping an unbound one starts login
     * once it has checked that the client app is installed.
     */
    @OnClick({R.id.rl_band_phone, R.id.rl_band_wx, R.id.rl_band_qq,R.id.account_secure_reset_pwd})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){
            case R.id.account_secure_reset_pwd:
                intent = new Intent();
                intent.setClass(this, FindPwdActivity.class);
                intent.putExtra("reset_pwd",2);
                startActivity(intent);
                break;
            case R.id.rl_band_phone:
                if(!bBanded){
                    intent=new Intent(this,ModifyPhoneActivity.class);
                    intent.putExtra("IndexType",1);
                    // Request code 273 is matched in onActivityResult to mark the phone as bound.
                    startActivityForResult(intent,273);
                }
                break;
            case R.id.rl_band_wx:
                if(BaseApplication.getLoginInfo().is_bind_weixin==1)
                    closeBindDialog("weixin");
                else{
                    // When the client is missing, the tap ends here with a toast and the wait
                    // dialog is never shown.
                    if(!BaseUtil.isWeixinAvilible(this)){
                        ToastBetter.show("未安装微信客户端",Toast.LENGTH_SHORT);
                        return;
                    }
                    betterDialog.setTextTip("请稍后");
                    betterDialog.show();
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    // A new random state goes with every request, between a fixed prefix and
                    // suffix. It is kept so that only the answer to this request binds.
                    req.state = "better"+ UUID.randomUUID().toString()+ "future";
                    wxState = req.state;
                    // The answer comes back later as an EventWxLogin, handled in
                    // onEventMainThread.
                    api.sendReq(req);
                }
                break;
            case R.id.rl_band_qq:
                if(BaseApplication.getLoginInfo().is_bind_qq==1)
                    closeBindDialog("qq");
                else {
                    if(!BaseUtil.isQQClientAvailable(this)){
                        ToastBetter.show("未安装QQ客户端",Toast.LENGTH_SHORT);
                        return;
                    }
                    betterDialog.setTextTip("请稍后");
                    betterDialog.show();
                    // The login result comes back through onActivityResult, which hands it to
                    // listener.
                    mTencent.login(this,"all",listener);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful phone bind changes state; a cancelled one leaves the screen as it was.
        // Every other request code goes to the QQ SDK so that it can call listener.
        if (requestCode == 273 && resultCode == Activity.RESULT_OK) {
            bBanded=true;
            setInfoType();
        }
        else if(requestCode!=273)
            Tencent.onActivityResultData(requestCode,resultCode,data,listener);
    }
    /**
     * The event carries the WeChat token, openid and unionid, and the state of the request it
     * answers. Only the answer to this screen's last request binds, and only once. It is
     * delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventWxLogin wxInfo) {
        if(!wxInfo.getState().equals(wxState))
            return;
        wxState=null;
        getWxUser(wxInfo.getAccess_token(),wxInfo.getOpenid(),wxInfo.getUnionid());
    }
    /**
     * Sends the id as unionid, the type as info_type and the nickname, or an empty string when
     * there is none. On success it marks that type as bound in the shared login info and redraws
     * its row; any type other than qq is treated as weixin. The QQ flow passes its openid as the
     * id.
     */
    public void bindThird(String unionid,String type,String nickName){
        betterDialog.setTextTip("正在绑定");
        HashMap<String, String> map=new HashMap<>();
        map.put("unionid", unionid);
        map.put("info_type", type);
        if(!TextUtils.isEmpty(nickName))
            map.put("third_nickname",nickName);
        else
            map.put("third_nickname","");
        mBindCall=BetterHttpService.Companion.getInstance().postGetData(R.string.url_third_account, map, new NetListener<String>() {
            @Override
            @NotNull
            public Type needType() {
                // The reply is parsed as a NetGsonBean wrapping a String.
                return new TypeToken<NetGsonBean<String>>(){}.getType();
            }
            @Override
            public void onSuccess(String data) {
                if(type.equals("qq")){
                    BaseApplication.getLoginInfo().is_bind_qq=1;
                    BaseApplication.getLoginInfo().qq_nickname=nickName;
                    initBindState(tvQQInfo,1,nickName);
                }else{
                    BaseApplication.getLoginInfo().is_bind_weixin=1;
                    BaseApplication.getLoginInfo().weixin_nickname=nickName;
                    initBindState(tvWxInfo,1,nickName);
                }

            }
        },betterDialog);
    }

    /**
     * Draws a QQ or WeChat row. State 1 shows the nickname, or 已绑定 when it is empty, with no
     * arrow. Any other state shows 未绑定 with a right arrow and ignores the name.
     */
    private void initBindState(TextView tv,int state,String nameComment) {
        if(state==1){
            tv.setTextColor(ContextCompat.getColor(this,R.color.center_gray_color));
            if(TextUtils.isEmpty(nameComment))
                tv.setText("已绑定");
            else
                tv.setText(nameComment);
            tv.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }
        else {
            tv.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.mine_icon_arrowright),null);
            tv.setTextColor(ContextCompat.getColor(this,R.color.center_gray_color));
            tv.setText("未绑定");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dismisses the wait dialog whenever the screen comes back, such as on return from the QQ
        // or WeChat app. Without this the dialog would stay up after a cancelled login, because
        // onCancel does nothing.
        if(betterDialog!=null&&betterDialog.isShowing())
            betterDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops later WeChat events from reaching this screen. The pending requests
        // are cancelled so that they stop when the screen goes.
        EventBus.getDefault().unregister(this);
        if (mBindCall!=null&&!mBindCall.isCanceled())
            mBindCall.cancel();
        if (mCancelBindCall!=null&&!mCancelBindCall.isCanceled())
            mCancelBindCall.cancel();
        super.onDestroy();
    }

    public class BaseUiListenerImpl extends BaseUiListener{

    }
    /**
     * Handles the QQ login result. A JSONObject holding openid, access_token and expires_in goes
     * on to getUserInfo. Any other response, or a missing key, shows 验证出错.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if(response instanceof JSONObject){
                try {
                    String openId=((JSONObject) response).getString("openid");
                    String accessToken=((JSONObject) response).getString("access_token");
                    String expiresIn = ((JSONObject) response).getString("expires_in");
                    getUserInfo(openId,accessToken,expiresIn);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastBetter.show("验证出错",Toast.LENGTH_SHORT);
                }
            }
            else{
                ToastBetter.show("验证出错",Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onError(UiError e) {
            // Shows the SDK's error code, message and detail in one toast.
            ToastBetter.show("onError:" + "code:" + e.errorCode + ", msg:"
                    + e.errorMessage + ", detail:" + e.errorDetail,Toast.LENGTH_SHORT);
        }

        @Override
        public void onCancel() {}
    }
    /**
     * Receives the QQ profile and passes its nickname, with the openid the SDK stored, to
     * bindThird. A JSON error is only logged, so nothing is bound.
     */
    private class UserUiListener implements IUiListener {
        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(final Object response) {
            try {
                String nickname=((JSONObject)response).getString("nickname");
                bindThird(mTencent.getOpenId(), "qq", nickname);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
        }
    }

    /**
     * Stores the openid and token from the login in the SDK's token object before the profile
     * request, which reads them from that same object. UserUiListener then receives the result.
     */
    public void getUserInfo(String openId,String accessToken,String expiresIn){
        mTencent.getQQToken().setOpenId(openId);
        mTencent.getQQToken().setAccessToken(accessToken,expiresIn);
        UserInfo info = new UserInfo(this, mTencent.getQQToken());
        info.getUserInfo(new UserUiListener());
    }

    /**
     * Asks the url_wx_user endpoint for the WeChat profile, sending the token, the openid and the
     * language zh_CN, and parses the reply directly as WxUserInfo. On success it binds by unionid
     * with the profile's nickname. The call is stored in mBindCall and then replaced there when
     * bindThird starts.
     */
    public void getWxUser(String access_token,String openid,String unionid){
        HashMap<String, String> map=new HashMap<>();
        map.put("access_token", access_token);
        map.put("openid", openid);
        map.put("lang", "zh_CN");
        mBindCall=BetterHttpService.Companion.getInstance().postGetData(R.string.url_wx_user, map, new NetListener<WxUserInfo>() {
            @Override
            public Type needType() {
                return WxUserInfo.class;
            }
            @Override
            public void onSuccess(WxUserInfo data) {
                bindThird(unionid,"weixin",data.nickname);
            }
        });
    }
    /**
     * Confirmation dialog: the left button, 取消, only closes it, and the right button, 解除绑定, calls
     * cancelBind with qq or weixin.
     */
    private void closeBindDialog(final String type) {
        new DialogCenter(this, 2, "确定要解除绑定吗？", new String[]{"取消", "解除绑定"}, true, new OnDialogListener() {
            @Override
            public void onLeftButton() {
                super.onLeftButton();
            }

            @Override
            public void onRightButton() {
                super.onRightButton();
                cancelBind(type);
            }
        });
    }
    /**
     * Sends info_type to url_un_bind. On success it sets the matching flag to 0 and redraws the
     * row, which then reads 未绑定, while the stored nickname is left as it is. A type other than qq
     * or weixin only shows the toast.
     */
    private void cancelBind(final String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("info_type", type);
        mCancelBindCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_un_bind, map, new NetListener<String>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>() {
                }.getType();
            }

            @Override
            public void onSuccess(String data) {
                ToastBetter.show("解绑成功!", Toast.LENGTH_SHORT);
                LoginInfo loginInfo = BaseApplication.getLoginInfo();
                if (type.equals("qq")) {
                    loginInfo.is_bind_qq = 0;
                    initBindState(tvQQInfo, loginInfo.is_bind_qq, loginInfo.qq_nickname);
                } else if(type.equals("weixin")){
                    loginInfo.is_bind_weixin = 0;
                    initBindState(tvWxInfo, loginInfo.is_bind_weixin, loginInfo.weixin_nickname);
                }
            }
        });
    }

}
