/*
 * Starts WeChat and Alipay payments for an activity and reports the outcome. WeChat requests go
 * straight to the IWXAPI instance created in the constructor. Alipay runs payV2 on a new thread
 * because the call blocks, then posts the result map to a handler callback. That callback either
 * calls PayInterface.paySuccess or shows a toast.
 */
package com.obvanix.app.account.pay.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.obvanix.app.account.listener.PayInterface;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.WeakHandler;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class PayUtils {
    private static final int SDK_CHECK_FLAG = 2;
    private static final int SDK_PAY_FLAG = 1;
    private IWXAPI api;
    private Activity context;
    private PayInterface payInterface;
    /**
     * The message code picks the branch: flag 1 carries the Alipay payment result map, and flag 2
     * carries an authorization result.
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    String resultStatus = new PayResult((Map) msg.obj).getResultStatus();
                    // Only status "9000" triggers the success callback. For "8000", the result is
                    // still being confirmed, so only a toast appears and no callback fires. Any
                    // other status, including null, shows a failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        PayUtils.this.payInterface.paySuccess();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(PayUtils.this.context.getApplicationContext(), "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PayUtils.this.context.getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    return false;
                case 2:
                    AuthResult authResult = new AuthResult((Map) msg.obj, true);
                    // Authorization succeeds only when the status is "9000" and the result code is
                    // "200"; if either differs, a failure toast shows the result text.
                    if (!TextUtils.equals(authResult.getResultStatus(), "9000") || !TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastBetter.show("授权失败: " + authResult, Toast.LENGTH_SHORT);
                        return false;
                    }
                    ToastBetter.show("授权成功: " + authResult, Toast.LENGTH_SHORT);
                    return false;
                default:
                    return false;
            }
        }
    });

    public PayUtils(Activity context, PayInterface payInterface) {
        this.context = context;
        this.payInterface = payInterface;
        this.api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
    }

    /**
     * registerApp is called only here, so callers should run this check before weixinPay.
     */
    public boolean isWXAppInstalledAndSupported() {
        this.api.registerApp("YOUR_WECHAT_APP_ID");
        return this.api.isWXAppInstalled();
    }

    public void unregisterReceiver() {
        this.api.detach();
    }

    public void weixinPay(PayReq request) {
        this.api.sendReq(request);
    }

    public void zfbPay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, which is why it runs off the main
                // thread; true asks it to show a loading indicator.
                Map<String, String> result = new PayTask(PayUtils.this.context).payV2(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Hands the result to the handler, so the callback and toasts run on the handler's
                // thread and not on this worker thread.
                PayUtils.this.mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
