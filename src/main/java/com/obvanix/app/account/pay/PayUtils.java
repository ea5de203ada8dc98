/*
 * Starts WeChat and Alipay payments and sends their outcomes to a PayCallback. The constructor
 * builds the WeChat API and registers a receiver for the purchase broadcast, whose buystatus extra
 * picks the success or failure callback. Alipay runs on a worker thread and posts its raw result
 * to a WeakHandler, which maps the status to a callback or a toast. release() must be called with
 * the same activity to unregister the receiver and detach the WeChat API.
 */
package com.obvanix.app.account.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.obvanix.app.account.listener.PayCallback;
import com.obvanix.app.account.pay.utils.PayResult;
import com.obvanix.app.account.util.WeakHandler;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PayUtils
{

    private final static int MSG_PAY_RESULT = 1;
    private final static int MSG_CHECK_RESULT = 2;
    private IWXAPI wxApi;
    Activity activity;
    PayCallback payCallback;

    public PayUtils(Activity activity, PayCallback payCallback)
    {
        this.activity = activity;
        this.payCallback = payCallback;
        // Registering the receiver here ties this object's lifetime to the activity until
        // release().
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");  /**微信APPID*/
        registerReceiver();
    }

    public void registerReceiver()
    {
        receiver = new VIPBroadCastReciver();
        IntentFilter filter = new IntentFilter("com.obvanix.app.account.vip.buy");
        activity.registerReceiver(receiver, filter);
    }

    public boolean isWeChatInstalled()
    {
        // Registers the app ID with WeChat before asking whether WeChat is installed.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        return wxApi.isWXAppInstalled();
    }

    public void release()
    {
        if (receiver != null)
            activity.unregisterReceiver(receiver);
        wxApi.detach();
    }

    public void sendPayReq(PayReq req)
    {
        // Only hands the prepared request to WeChat; any outcome reaches the callback through the
        // broadcast receiver.
        wxApi.sendReq(req);
    }

    public void payByAlipay(final String payInfo)
    {
        Runnable payRunnable = new Runnable()
        {

            @Override
            public void run()
            {
                PayTask alipay = new PayTask(activity);
                // PayTask.pay blocks until the payment flow ends, which is why it runs on a new
                // thread instead of the caller's.
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                // Sends the result through the handler so that the callbacks and toasts run from
                // the Handler.Callback and not on the worker thread.
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private WeakHandler handler = new WeakHandler(new Handler.Callback()
    {

        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_PAY_RESULT:
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    String resultStatus = resultInfo;
                    // Status "9000" calls onPaySuccess and "8000" shows a pending toast. Any other
                    // status, including a missing one, shows a failure toast without calling
                    // onPayFailed.
                    if (TextUtils.equals(resultStatus, "9000"))
                    {
                        payCallback.onPaySuccess();
                    }
                    else
                    {
                        if (TextUtils.equals(resultStatus, "8000"))
                        {
                            Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case MSG_CHECK_RESULT:
                    Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            // Returning false lets the underlying Handler's own handleMessage run after this
            // callback.
            return false;
        }
    });

    private VIPBroadCastReciver receiver;

    public class VIPBroadCastReciver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A missing extra defaults to false and is reported as a failure.
            boolean isSucess = intent.getBooleanExtra("buystatus", false);
            if (isSucess)
            {
                payCallback.onPaySuccess();
            }
            else
            {
                payCallback.onPayFailed();
            }
        }
    }

}
