/*
 * Binding a number takes three requests in a chain. getCode asks for an SMS code and starts a 60 s
 * countdown on success. confirm checks the number and code locally, then has the server verify the
 * code. Only after that succeeds does savePhone post the number (login required), update the
 * stored LoginInfo and finish with RESULT_OK. All three requests share betterDialog, and codeTimer
 * is cancelled in onDestroy.
 */
package com.obvanix.app.account.activity.setting;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.CodeMessage;
import com.obvanix.app.account.bean.LoginInfo;
import com.obvanix.app.account.bean.Vercode;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.LogRegModel;
import com.obvanix.app.account.util.ToastBetter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Binds a mobile number to the account: an SMS code goes to the new number (one no account has
 * yet), the code is checked, then the number is saved. Ends with RESULT_OK (AccountSecureActivity
 * shows the phone as bound).
 */
public class ModifyPhoneActivity extends AppBaseActivity {

    private EditText mEtPhone;
    private EditText mEtCode;
    private TextView mTvGetCode;
    private BetterDialog betterDialog;
    /**
     * The countdown from the last successful code request. It stays null until a code has been
     * sent.
     */
    private CountDownTimer codeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        setTitle("绑定手机号");
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mTvGetCode = (TextView) findViewById(R.id.tv_get_code);
        BaseUtil.initEditChange(mEtPhone, (ImageView) findViewById(R.id.iv_delete_phone));
        // One dialog serves as the wait tip for every request. Each caller sets its text before
        // passing the dialog to postGetData.
        betterDialog = new BetterDialog(this);
        mTvGetCode.setOnClickListener(v -> getCode());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> confirm());
    }

    private void getCode() {
        String phone = mEtPhone.getText().toString().trim();
        // checkMobile returns null for a valid number; otherwise it returns the message to show.
        String toastStr = LogRegModel.checkMobile(phone);
        if (toastStr != null) {
            ToastBetter.show(toastStr, Toast.LENGTH_SHORT);
            return;
        }
        // The button is disabled before the request so another tap cannot send a second one. It is
        // enabled again on error, on failure, or when the countdown ends.
        mTvGetCode.setEnabled(false);
        betterDialog.setTextTip("正在获取验证码");
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_register_vercode, map, new NetListener<CodeMessage>() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<CodeMessage>>() {
                }.getType();
            }

            @Override
            public void onSuccess(CodeMessage data) {
                ToastBetter.show(data.message, Toast.LENGTH_SHORT);
                // On success the button stays disabled until the timer's onFinish.
                startTimer();
            }

            @Override
            public void onError(int code, String message) {
                // The base listener's error handling runs first, then the button becomes usable
                // again.
                super.onError(code, message);
                mTvGetCode.setEnabled(true);
            }

            @Override
            public void onFail() {
                mTvGetCode.setEnabled(true);
            }
        }, betterDialog);
    }

    private void startTimer() {
        // Counts down 60 s in 1 s ticks. The label shows whole seconds left because the division
        // truncates: 59,500 ms shows 59.
        codeTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvGetCode.setText(millisUntilFinished / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                mTvGetCode.setText("重新获取");
                mTvGetCode.setEnabled(true);
            }
        }.start();
    }

    private void confirm() {
        // The phone number is final because the listener below captures it and passes it to
        // savePhone.
        final String phone = mEtPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        String toastStr = LogRegModel.checkMobile(phone);
        // The code is checked only after the phone number passes, so just the first problem is
        // shown.
        if (toastStr == null) toastStr = LogRegModel.checkVercode(code);
        if (toastStr != null) {
            ToastBetter.show(toastStr, Toast.LENGTH_SHORT);
            return;
        }
        betterDialog.setTextTip("正在绑定");
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("ver_code", code);
        // Only this method's success leads on to savePhone. No error override is given here, so a
        // failed verification leaves the screen open for another try.
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_verify_vcode, map, new NetListener<Vercode>() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<Vercode>>() {
                }.getType();
            }

            @Override
            public void onSuccess(Vercode data) {
                savePhone(phone);
            }
        }, betterDialog);
    }

    /**
     * Runs only after the server accepted the code.
     */
    private void savePhone(final String phone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_edituserinfo, map, new NetListener<String>() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>() {
                }.getType();
            }

            @Override
            public boolean needLogin() {
                return true;
            }

            @Override
            public void onSuccess(String data) {
                // The cached login info gets the new number and the bound flag, then is stored
                // back as JSON. Later getLoginInfo reads then see the binding.
                LoginInfo info = BaseApplication.getLoginInfo();
                info.mobile = phone;
                info.is_bind_mobile = 1;
                BaseApplication.setLoginInfo(BaseApplication.gson.toJson(info));
                ToastBetter.show("绑定成功", Toast.LENGTH_SHORT);
                setResult(RESULT_OK);
                finish();
            }
        }, betterDialog);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick from writing to the label after the activity is gone. codeTimer
        // is null if no code was ever sent.
        if (codeTimer != null) codeTimer.cancel();
        super.onDestroy();
    }
}
