package com.obvanix.app.account.activity.mine;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.PushUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class PushManageActivity extends AppBaseActivity {
    @BindView(R.id.iv_tuisong_code)
    ImageView ivTuisongCode;
    @BindView(R.id.iv_tuisong)
    ImageView ivTuisong;
    private boolean isOpenSMS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_manage);
        ButterKnife.bind(this);
        setTitle("推送管理");
        showHideRight("", R.drawable.que_icon_black, new ItemListener() {
            @Override
            public void onSelectItems(int arg) {
                super.onSelectItems(arg);
                Intent intent=new Intent(PushManageActivity.this,WebViewActivity.class);
                intent.putExtra("url", BaseApplication.live_remind_url);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        initView();
    }

    private void initView() {
        initPushState();
    }

    private void initPushState() {
        if (!TextUtils.equals("nubia", Build.BRAND)) {
            boolean isPushOn = PushUtil.isNotificationEnabled(this);
            if (!isPushOn) {
                BaseApplication.setbNotify(false);
            }
            if (BaseApplication.bNotify) {
                JPushInterface.resumePush(getApplicationContext());
            } else {
                JPushInterface.stopPush(getApplicationContext());
            }
        }
        ivTuisong.setImageResource(BaseApplication.bNotify ? R.drawable.button_open : R.drawable.button_close);
        if(BaseApplication.getLoginInfo().vip_sms_switch == null){
            isOpenSMS = false;
        }else{
            isOpenSMS = BaseApplication.getLoginInfo().vip_sms_switch.equals("1");
        }
        ivTuisongCode.setImageResource(isOpenSMS ? R.drawable.button_open : R.drawable.button_close);
    }

    @OnClick({R.id.rl_tuisong, R.id.rl_tuisong_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_tuisong://推送管理
                BaseApplication.setbNotify(!BaseApplication.bNotify);
                if (!PushUtil.isNotificationEnabled(this)) {
                    JPushInterface.resumePush(getApplicationContext());
                    openPushDialog();
                }else if(!BaseApplication.bNotify){
                    JPushInterface.stopPush(getApplicationContext());
                    ToastBetter.show("APP 通知已关闭", Toast.LENGTH_SHORT);
                    ivTuisong.setImageResource(R.drawable.button_close);
                }else{
                    JPushInterface.resumePush(getApplicationContext());
                    ToastBetter.show("APP 通知已开启", Toast.LENGTH_SHORT);
                    ivTuisong.setImageResource(R.drawable.button_open);
                }
                break;
            case R.id.rl_tuisong_code://短信推送
                if(BaseApplication.getLoginInfo().vip_sms_switch == null){
                    LoginPageActivity.startLoginActivity(this);
                }else if(isOpenSMS){
                    openSMS(0);
                }else{
                    openSMS(1);
                }
                break;
        }
    }

    private void openSMS(final int type) {
        HashMap<String, String> map= new HashMap<>();
        map.put("type",String.valueOf(type));
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_set_sms, map, new NetListener<String>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>() {}.getType();
            }

            @Override
            public void onSuccess(String object) {
                isOpenSMS = isOpenSMS ? false : true;
                ivTuisongCode.setImageResource(isOpenSMS ? R.drawable.button_open : R.drawable.button_close);
                String msg = type == 1 ? "短信提醒已打开" : "短信提醒已关闭";
                BaseApplication.getLoginInfo().vip_sms_switch = String.valueOf(type);
                Toast.makeText(mActivity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void openPushDialog() {
        new DialogCenter(this, 2, "您手机的通知权限未开启，将影响您接收提醒，是否立即开启？", new String[]{"不需要", "去开启"}, false, new OnDialogListener(){
            @Override
            public void onRightButton() {
                super.onRightButton();
                PushUtil.goToSet(PushManageActivity.this);
            }

            @Override
            public void onLeftButton() {
                super.onLeftButton();
            }
        });
    }
}
