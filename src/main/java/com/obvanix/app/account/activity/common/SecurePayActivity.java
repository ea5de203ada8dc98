/*
 * Lets the user pay an existing order through one of several channels, then sends them to the
 * right success screen. onCreate reads the order's intent extras into fields and builds a PayUtils
 * whose callback sets the paid flag and calls onPaySuccess. A click on a WeChat or Alipay row goes
 * through startPay: a server request returns SDK data, which is handed to PayUtils. A click on an
 * installment row first passes a coarse-location permission check and a details dialog, then posts
 * to the installment endpoint. medalImgUrl is captured from the order response and forwarded with
 * the success events or screen, and paid decides whether back asks for confirmation.
 */
package com.obvanix.app.account.activity.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.wallet.api.BaiduWallet;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.mine.OrderInfoActivity;
import com.obvanix.app.account.activity.vip.BaiduCodeActivity;
import com.obvanix.app.account.activity.vip.BuySuccessActivity;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.bean.BaiduFenqi;
import com.obvanix.app.account.bean.BuyEvent;
import com.obvanix.app.account.bean.BuySuccessBean;
import com.obvanix.app.account.bean.ChapterEvent;
import com.obvanix.app.account.bean.OrderBackBean;
import com.obvanix.app.account.event.RefreshEvent;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.DialogBaiduFenqi;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.listener.PayCallback;
import com.obvanix.app.account.net.ApiClient;
import com.obvanix.app.account.net.ApiCallback;
import com.obvanix.app.account.net.PairResultCallback;
import com.obvanix.app.account.module.meiti.meiti.testcenter.TestCenterBuySuccessDialog;
import com.obvanix.app.account.pay.PayUtils;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.AppUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelpay.PayReq;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * Reads extras order_id and pay_price, plus the optional buy_info, is_prepare, can_credit,
 * isTestCenter, invoice_atm, title and fromorder.
 */
public class SecurePayActivity extends AppBaseActivity{

    @BindView(R.id.tv_bottom_price)
    TextView tvBAPrice;
    @BindView(R.id.rl_bd)
    RelativeLayout rlBd;
    @BindView(R.id.tv_invioce)
    TextView tvInvioce;
    @BindView(R.id.rl_bd_code)
    RelativeLayout rlBdCode;
    /**
     * When buy_info is absent this stays null, and onPaySuccess falls back to a toast and
     * showSuccessDialog.
     */
    BuySuccessBean buyInfo;
    /**
     * Set only by the PayUtils callback and read only by onBackPressed.
     */
    private boolean paid;
    private PayUtils payUtils;
    boolean isPrepare;
    private BetterDialog loadingDialog;
    boolean canCredit;
    private RxPermissions rxPermissions;
    DialogBaiduFenqi baiduFenqiDialog;
    /**
     * Chosen by which installment row was clicked, and read later in the asynchronous installment
     * success callback.
     */
    private boolean payToCode;
    /**
     * Stays null unless a WeChat or Alipay order response carries a medal URL.
     */
    String medalImgUrl;
    float invoiceFee;
    private boolean isTestCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secure_info);
        ButterKnife.bind(this);
        setTitle("安全支付");
        // Must run before the visibility lines, because canCredit is assigned inside initData.
        initData();
        // Both installment rows stay hidden unless can_credit is true, so the dialog instance is
        // only needed, and only created, in that case.
        rlBd.setVisibility(canCredit?View.VISIBLE:View.GONE);
        rlBdCode.setVisibility(canCredit?View.VISIBLE:View.GONE);
        if (canCredit) {
            baiduFenqiDialog = DialogBaiduFenqi.getInstance();
        }
    }

    public void initData() {
        buyInfo = (BuySuccessBean) getIntent().getSerializableExtra("buy_info");
        isPrepare = getIntent().getBooleanExtra("is_prepare", false);
        canCredit = getIntent().getBooleanExtra("can_credit", false);
        isTestCenter = getIntent().getBooleanExtra("isTestCenter", false);
        // Defaults to 0, which takes the else branch below and hides the invoice note.
        invoiceFee = getIntent().getFloatExtra("invoice_atm", 0);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvBAPrice.setText(getIntent().getCharSequenceExtra("pay_price"));
        // PayUtils reports the outcome asynchronously after the SDK returns, and paid is set
        // before onPaySuccess so a later back press finishes without a prompt.
        payUtils = new PayUtils(this, new PayCallback() {
            @Override
            public void onPaySuccess() {
                paid = true;
                SecurePayActivity.this.onPaySuccess();
            }

            @Override
            public void onPayFailed() {
                paid = false;
                ToastBetter.show("支付失败", Toast.LENGTH_SHORT);
            }
        });

        if(invoiceFee > 0){
            tvInvioce.setVisibility(View.VISIBLE);
            tvInvioce.setText("(含发票邮寄费用¥ "+AppUtils.formatPrice(invoiceFee)+"元)");
        }else {
            tvInvioce.setVisibility(View.GONE);
        }
    }

    /**
     * rl_wx maps to startPay(0) and rl_zfb to startPay(1); both installment rows set payToCode and
     * then go through the permission check.
     */
    @OnClick({R.id.rl_wx, R.id.rl_zfb,R.id.rl_bd, R.id.rl_bd_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_wx:
                startPay(0);
                break;
            case R.id.rl_zfb:
                startPay(1);
                break;
            case R.id.rl_bd:
                // The flag is set before the permission flow because it is read only after the
                // later network response.
                payToCode = false;
                requestLocationPermission();
                break;
            case R.id.rl_bd_code:
                payToCode = true;
                requestLocationPermission();
                break;
        }
    }

    /**
     * Key 0 sends pay_channel "1" and key 1 sends "2"; any other key builds the map but sends
     * nothing. A new loading dialog is made on each call and passed to the request.
     */
    private void startPay(int key) {
        loadingDialog=new BetterDialog(this,R.style.upgrade_dialog);
        loadingDialog.setTextTip("正在支付");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("order_id", getIntent().getStringExtra("order_id"));
        switch (key) {
            case 0:
                map.put("pay_channel", "1");

                    // The client check comes before any request, so nothing reaches the server
                    // when WeChat is missing.
                    if (!payUtils.isWeChatInstalled()) {
                        ToastBetter.show("未安装微信客户端，请先安装", Toast.LENGTH_SHORT);
                        return;
                    }
                    doWxPay(map);

                break;
            case 1:
                map.put("pay_channel", "2");
                doZfbPay(map);
                break;
        }
    }

    /**
     * Posts RefreshEvent before navigating, so order lists refresh on either branch.
     */
    private void doBaiduFenqiPay(HashMap<String, String> postMap) {
        // The response is cast to BaiduFenqi, and its jump_url feeds both branches; neither branch
        // sets paid.
        mActivityCall = ApiClient.getInstance().request(R.string.url_do_payment_bdfq, postMap,
                new ApiCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        final BaiduFenqi baiduBean = (BaiduFenqi) response;
                        EventBus.getDefault().post(new RefreshEvent());
                        // With payToCode this activity stays open beneath BaiduCodeActivity;
                        // otherwise the wallet H5 page opens and this screen finishes.
                        if(payToCode){
                            Intent intent1=new Intent(SecurePayActivity.this,BaiduCodeActivity.class);
                            intent1.putExtra("baidu_url",baiduBean.jump_url);
                            startActivity(intent1);
                        }else {
                            BaiduWallet.getInstance().openH5Module(SecurePayActivity.this,baiduBean.jump_url,false);
                            SecurePayActivity.this.finish();
                        }
                    }

                }, loadingDialog);
    }


    private void doWxPay(HashMap<String, String> postMap) {
        // PairResultCallback yields two objects: a PayReq for the WeChat SDK, and an OrderBackBean
        // whose medal URL is kept for success handling.
        mActivityCall = ApiClient.getInstance().request(R.string.url_do_payment_wx, postMap, new PairResultCallback() {
            @Override
            public <T, K> void onSuccess(T response1, K response2) {
                final PayReq payReq = (PayReq) response1;
                final OrderBackBean backBean = (OrderBackBean) response2;
                // The result returns through the PayCallback built in initData, not through this
                // callback.
                payUtils.sendPayReq(payReq);
                // The null checks keep any earlier medalImgUrl when the response carries none.
                if (backBean != null && backBean.medal_img_url != null) {
                    medalImgUrl = backBean.medal_img_url;
                }

            }
        }, loadingDialog);
    }

    private void doZfbPay(HashMap<String, String> postMap) {
        // Same flow as WeChat, except the first result is the Alipay order string passed to
        // payByAlipay.
        mActivityCall = ApiClient.getInstance().request(R.string.url_do_payment_zfb, postMap, new PairResultCallback() {
            @Override
            public <T, K> void onSuccess(T response1, K response2) {
                final String payInfo = (String) response1;
                final OrderBackBean backBean = (OrderBackBean) response2;
                payUtils.payByAlipay(payInfo);
                if (backBean != null && backBean.medal_img_url != null) {
                    medalImgUrl = backBean.medal_img_url;
                }

            }
        }, loadingDialog);
    }

    /**
     * Cases are tried in order: test center, then is_prepare (order details for order_id), then
     * buy_info (BuySuccessActivity), else toast and finish. For example, isTestCenter false,
     * isPrepare false and buyInfo null leads to the toast and then showSuccessDialog.
     */
    private void onPaySuccess() {
        if(isTestCenter){
            showTestCenterSuccess();
        }else {
            if(isPrepare){
                openOrderInfo(getIntent().getStringExtra("order_id"));
            }else{
                if(buyInfo!=null){
                    showBuySuccess(buyInfo);
                }else{
                    ToastBetter.show("支付成功", Toast.LENGTH_SHORT);
                    showSuccessDialog();
                }
            }
        }
    }

    /**
     * 显示测试中心购买成功弹框
     */
    private void showTestCenterSuccess() {
        // The activity finishes only when the user confirms in this dialog.
        TestCenterBuySuccessDialog dialog=new TestCenterBuySuccessDialog(this);
        dialog.show();
        dialog.setClicklistener(new TestCenterBuySuccessDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                finish();
            }
        });
    }


    /**
     * 打开订单界面
     */
    private void openOrderInfo(String id){
        Intent intent = new Intent(this, OrderInfoActivity.class);
        Bundle b=new Bundle();
        b.putString("id",id);
        intent.putExtras(b);
        startActivity(intent);
        // Finishing after the start means back from the order details does not return to this
        // payment screen.
        finish();
    }



    /**
     * Subscribers receive ChapterEvent, and BuyEvent with a possibly null medal URL. RESULT_OK
     * with the title is set only when the caller passed a title; otherwise the default result
     * stands.
     */
    public void showSuccessDialog() {
        EventBus.getDefault().post(new ChapterEvent());
        EventBus.getDefault().post(new BuyEvent(medalImgUrl));
        if(getIntent().hasExtra("title")){
            Intent d=new Intent();
            d.putExtra("title",getIntent().getStringExtra("title"));
            setResult(RESULT_OK,d);
        }
        finish();
    }

    private void showBuySuccess(BuySuccessBean buySuccess) {
        // The medal URL is copied into the bean before the bean is serialized into the intent.
        buySuccess.medalUrl = medalImgUrl;
        EventBus.getDefault().post(new RefreshEvent());
        Intent intent = new Intent(this, BuySuccessActivity.class);
        intent.putExtra("buy_info", buySuccess);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Unpaid back opens a confirm dialog. The left button leaves: with fromorder true it just
        // finishes, otherwise it opens order details for order_id first. The right button keeps
        // the user on the page.
        if (paid) {
            finish();
        } else {
            new DialogCenter(this, 2, "超过支付时效后订单将被取消，请尽快支付。", "还未支付，确认离开?", new String[]{"确认离开", "继续支付"}, true, new OnDialogListener() {
                @Override
                public void onLeftButton() {
                    super.onLeftButton();
                    if(getIntent().hasExtra("fromorder") && getIntent().getBooleanExtra("fromorder",false)){
                        finish();
                    }else{
                        Intent intent = new Intent(SecurePayActivity.this, OrderInfoActivity.class);
                        Bundle b=new Bundle();
                        b.putString("id",getIntent().getStringExtra("order_id"));
                        intent.putExtras(b);
                        startActivity(intent);
                        finish();
                    }
                }

                @Override
                public void onRightButton() {
                    super.onRightButton();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // payUtils is non-null here because initData assigns it during onCreate.
        payUtils.release();
    }

    /**
     * Once the permission is granted, calling this again passes the check and reaches
     * showBaiduFenqiDialog. RxPermissions is created lazily once and then reused.
     */
    private void requestLocationPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (rxPermissions == null) {
                rxPermissions = new RxPermissions(this);
            }
            rxPermissions.requestEach(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe(new Consumer<Permission>() {
                        @SuppressLint("MissingPermission")
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {
                                //用户同意，将会再次调用requestLocationPermission()方法，走到上边的判断逻辑
                                requestLocationPermission();
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                //用户拒绝，但可以再尝试请求
                                new DialogCenter(SecurePayActivity.this, 2, "申请课程分期时，需要验证您的位置，请允许访问位置信息", "提示", new String[]{"取消", "确定"}, false, new OnDialogListener() {
                                    @Override
                                    public void onRightButton() {
                                        super.onRightButton();
                                        //用户同意，将会再次调用requestLocationPermission()方法，走到上边的判断逻辑
                                        requestLocationPermission();
                                    }

                                    @Override
                                    public void onLeftButton() {
                                        super.onLeftButton();
                                        //用户不同意
                                    }
                                });
                            } else {
                                //用户拒绝并选择了不再提示，需要去应用信息页面手动授权
                                new DialogCenter(SecurePayActivity.this, 2, "在设置-应用-示例应用-权限管理 中开启定位权限,以正常使用定位功能", "提示", new String[]{"取消", "去设置"}, false, new OnDialogListener() {
                                    // Both buttons here only call the base listener and change
                                    // nothing else.
                                    @Override
                                    public void onLeftButton() {
                                        super.onLeftButton();
                                    }

                                    @Override
                                    public void onRightButton() {
                                        super.onRightButton();
                                    }
                                });
                            }
                        }
                    });


        } else {
            //有权限了，去放肆吧。
            showBaiduFenqiDialog();
        }
    }


    /**
     * Does nothing when the dialog was never created, which happens when can_credit is false. The
     * callback is set before show so the entered details reach the request.
     */
    private void showBaiduFenqiDialog() {
        if (baiduFenqiDialog != null) {
            baiduFenqiDialog.initCallback(new DialogBaiduFenqi.InfoCallback() {
                @Override
                public void onInfoReady(String nickname, String email, String phone) {
                    loadingDialog = new BetterDialog(SecurePayActivity.this, R.style.upgrade_dialog);
                    loadingDialog.setTextTip("正在支付");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("order_id", getIntent().getStringExtra("order_id"));
                    // Channel "5" carries the nickname, phone and email from the dialog.
                    map.put("pay_channel", "5");
                    map.put("username", nickname);
                    map.put("mobile", phone);
                    map.put("email", email);
                    doBaiduFenqiPay(map);
                }
            });
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            baiduFenqiDialog.show(transaction, "dialogFQFragment");
        }
    }
}
