/*
 * Drives payment for one existing order, identified by the "order_id" extra. onCreate wires the
 * click listeners and a PayUtils callback, then either treats the order as already paid
 * (pay_success extra) or asks the server for the order's pay channels, whose reply decides which
 * payment rows and groups are shown. Tapping a row builds a map with order_id and pay_channel,
 * posts it to the payment endpoint, and hands the reply to PayUtils (WeChat or Alipay), to Baidu
 * Wallet or to an external view intent. Success comes back either through the PayInterface
 * callback or an EventPayStatus event, and buySuccess then picks the next screen from the launch
 * extras. isPayOK, medalUrl and betterDialog are shared across these steps, and the EventBus
 * registration made in onCreate is released in onDestroy.
 */
package com.obvanix.app.account.pay.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.baidu.wallet.api.BaiduWallet
import com.obvanix.app.account.R
import com.obvanix.app.account.activity.vip.BaiduCodeActivity
import com.obvanix.app.account.activity.vip.BuySuccessActivity
import com.obvanix.app.account.base.AppBaseActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.BuySuccessBean
import com.obvanix.app.account.bean.ChapterEvent
import com.obvanix.app.account.bean.LoginInfo
import com.obvanix.app.account.bean.OrderIdBean
import com.obvanix.app.account.bean.ktlin.HbFqConfig
import com.obvanix.app.account.bean.ktlin.PayChannel
import com.obvanix.app.account.constants.PayChannelType
import com.obvanix.app.account.dialog.BetterDialog
import com.obvanix.app.account.dialog.DialogBaiduFenqi
import com.obvanix.app.account.dialog.DialogCenter
import com.obvanix.app.account.dialog.DialogCenterNotice
import com.obvanix.app.account.event.EventPayStatus
import com.obvanix.app.account.listener.OnDialogListener
import com.obvanix.app.account.listener.PayInterface
import com.obvanix.app.account.module.meiadd.insurance.MeiAddPublicActivity
import com.obvanix.app.account.module.meiti.meiti.testcenter.TestCenterBuySuccessDialog
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.pay.event.PaySuccessEvent
import com.obvanix.app.account.pay.utils.PayUtils
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.PermissionPageUtils
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.util.UmengStatistic

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SecurePayActivity : AppBaseActivity(), View.OnClickListener {
    private var payUtils: PayUtils? = null
    /**
     * Set true by every success path and false by the failure paths; onBackPressed finishes
     * directly when true and otherwise asks the user to confirm leaving.
     */
    private var isPayOK: Boolean = false   //  自定义支付成功
    /**
     * Read from the serializable "buy_info" extra, in both init and initData; whether it is null
     * and its sPollingID choose the branch taken in buySuccess.
     */
    private var buySuccessBean: BuySuccessBean? = null
    /**
     * Read from "is_prepare"; when set and the test-center flag is not, a successful payment leads
     * to the order detail screen instead of a success screen.
     */
    private var isPrepare: Boolean = false        //提前报名
    /**
     * Assigned only in initData, and only when the hb config list is non-empty; changeRadio reads
     * it, so changeRadio must only run after those rows have been built.
     */
    private lateinit var mIvSelects: Array<TextView>    //分期选中按钮数组
    /**
     * Index into hbFqConfig that confirmPay(2) reads to send fq_period; it starts at 0 because
     * initData preselects the first option.
     */
    private var hbFenqiIndex: Int = 0             //选中花呗分期期数
    /**
     * Tracks whether the installment list is expanded, so a tap on the hb row can toggle it
     * through showHb(!selectHbFenqi).
     */
    private var selectHbFenqi = false           //花呗按钮展开
    private var hbFqConfig: List<HbFqConfig>? = null       //花呗期数数据
    /**
     * Set by whichever Baidu row was tapped; payBaidufenqi reads it on success to choose between
     * the scan-code screen and the wallet H5 page.
     */
    private var isBaiduCode: Boolean = false        //是否为百度金融扫码
    /**
     * A new instance is made for each payment request and passed as the last argument of
     * postGetData along with that request.
     */
    var betterDialog: BetterDialog? = null
    /**
     * Created once in init and reused every time a Baidu row is tapped; trunBaiduFenqi attaches a
     * fresh callback before each show.
     */
    private var baiduFenqi: DialogBaiduFenqi? = null
    /**
     * Read only through safe calls in opneHXXDialog, so while it is null, confirming that notice
     * opens no input dialog.
     */
    var hXXInput: DialogBaiduFenqi? = null
    /**
     * Created in init with the no-argument constructor, which binds it to the looper of the
     * calling main thread; used for the 200 ms delayed navigation.
     */
    private var handler: Handler? = null
    private var isTestCenter: Boolean = false;
    /**
     * Read from "invoice_atm" with a default of 0; any value above 0 makes initData show the
     * invoice mailing-fee line.
     */
    private var invoiceAtm = 0f;
    /**
     * Filled from the "medalurl" extra or from medal_img_url in a payment reply; it is forwarded
     * in PaySuccessEvent and copied into the BuySuccessBean.
     */
    private var medalUrl: String? = null

    /**
     * init must run before the pay_success branch, because buySuccess reads buySuccessBean,
     * isTestCenter, isPrepare and handler, all of which init sets.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_secure_info)
        setTitle("安全支付")
        EventBus.getDefault().register(this)
        init()
        // Already-paid entry: no network request is made, and buySuccess(0) makes the polling
        // branch use the bean's own sPollingID and sJoinPollingType.
        if (intent.hasExtra(PAY_SUCCESS) && intent.getBooleanExtra(PAY_SUCCESS, false)) {
            isPayOK = true
            if (intent.hasExtra("medalurl")) {
                medalUrl = intent.getStringExtra("medalurl")
            }
            EventBus.getDefault().post(PaySuccessEvent(medalUrl))
            buySuccess(0);
        } else {
            applyNetWork();
        }

    }

    /**
     * Fires two independent requests. The first refreshes the stored login info and nothing waits
     * for it. The second loads the pay channels and drives initData. The order id is read with !!,
     * so a missing "order_id" extra throws here.
     */
    fun applyNetWork() {
        BetterHttpService.getInstance().postGetData(R.string.url_getmyinfo, null, object : NetListener<LoginInfo>() {
            override fun onSuccess(loginInfo: LoginInfo) {
                BaseApplication.setLoginInfo(BaseApplication.gson.toJson(loginInfo))
            }

            override fun needLogin(): Boolean {
                return true
            }

            // Gson needs the full generic wrapper type, and erased generics can't give it at
            // runtime; the anonymous TypeToken subclass captures NetGsonBean<LoginInfo> for it.
            override fun needType(): Type {
                val type = object : TypeToken<NetGsonBean<LoginInfo>>() {

                }.type
                return type
            }
        })
        val orderId = intent.getStringExtra("order_id")
        val hashMap = HashMap<String, String>()
        hashMap.put("order_id", orderId!!)
        // The call is stored in mActivityCall and bound to this activity through needBindActivity.
        // Both an error reply and a failure close the screen, so the user is never left with an
        // empty channel list.
        mActivityCall = BetterHttpService.getInstance().postGetData(R.string.url_order_getPayChannel, hashMap, object : NetListener<PayChannel>() {
            override fun needType(): Type {
                val type = object : TypeToken<NetGsonBean<PayChannel>>() {

                }.type
                return type
            }

            override fun needBindActivity(): Activity? {
                return this@SecurePayActivity
            }

            override fun onSuccess(data: PayChannel) {
                initData(data)
            }

            override fun onError(code: Int, msg: String?) {
                ToastBetter.show("订单获取错误", Toast.LENGTH_SHORT)
                finish()
            }

            override fun onFail() {
                ToastBetter.show("获取订单失败", Toast.LENGTH_SHORT)
                finish()
            }


        })
    }

    /**
     * Must run before any payment, since it creates payUtils, handler and baiduFenqi, which later
     * steps dereference with !!.
     */
    private fun init() {
        findViewById<RelativeLayout>(R.id.rl_zfb_hb).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_wx).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_zfb).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_bd).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_hxx_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_bd_code).setOnClickListener(this)
        findViewById<Button>(R.id.btn_confrim).setOnClickListener(this)
        mIvBack.setOnClickListener { onBackPressed() }
        baiduFenqi = DialogBaiduFenqi.getInstance(0)
        handler = Handler()
        // The nullable cast yields null when the extra is absent, which sends buySuccess to its
        // fallback branch.
        buySuccessBean = intent.getSerializableExtra("buy_info") as BuySuccessBean?

        isPrepare = intent.getBooleanExtra("is_prepare", false);
        isTestCenter = intent.getBooleanExtra("isTestCenter", false)
        invoiceAtm = intent.getFloatExtra("invoice_atm", 0f)
        // The success callback takes the same route as a successful EventPayStatus and passes type
        // 1, so polling uses the order id.
        this.payUtils = PayUtils(this, object : PayInterface {
            override fun paySuccess() {
                isPayOK = true
                EventBus.getDefault().post(PaySuccessEvent(medalUrl))
                buySuccess(1)
            }

            override fun payFail() {
                isPayOK = false
                ToastBetter.show("支付失败", Toast.LENGTH_SHORT)
            }


        })

    }

    /**
     * Delivered on the main thread by EventBus; it handles a result exactly as the PayInterface
     * callback does, so a payment ends the same way whichever route reports it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(payStatus: EventPayStatus) {
        if (payStatus.isSuccess) {
            isPayOK = true
            EventBus.getDefault().post(PaySuccessEvent(medalUrl))
            buySuccess(1)
        } else {
            isPayOK = false
            ToastBetter.show("支付失败", Toast.LENGTH_SHORT)
        }
    }

    /**
     * Runs with the server's channel reply; it sets the price text, the invoice line and the row
     * visibility, and builds the installment rows.
     */
    fun initData(data: PayChannel) {
        buySuccessBean = intent.getSerializableExtra("buy_info") as BuySuccessBean?
        isTestCenter = intent.getBooleanExtra("isTestCenter", false)
        invoiceAtm = intent.getFloatExtra("invoice_atm", 0f)
        val tv_bottom_price = findViewById<TextView>(R.id.tv_bottom_price)
        tv_bottom_price.setText(intent.getCharSequenceExtra("pay_price"))

        if (intent.hasExtra(PAY_SUCCESS) && intent.getBooleanExtra(PAY_SUCCESS, false)) {
            isPayOK = true;
            EventBus.getDefault().post(PaySuccessEvent(medalUrl))
            buySuccess(0);

        }
        // The fee is shown only when positive, formatted by BaseUtil.framtVipFloat inside the
        // fixed Chinese label.
        if (invoiceAtm > 0) {
            findViewById<TextView>(R.id.tv_invioce).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_invioce).setText("(含发票邮寄费用¥ " + BaseUtil.framtVipFloat(invoiceAtm) + "元)")
        } else {
            findViewById<TextView>(R.id.tv_invioce).setVisibility(View.GONE)
        }
        // The two flags record whether any row in the online group or the installment group was
        // made visible; a group's container is hidden when none was.
        var isShowFenQi = false;
        var isShowOneline = false;
        // A non-empty baidu_credit_url shows the credit row, which counts toward the installment
        // group.
        if (!TextUtils.isEmpty(data.baidu_credit_url)) {
            findViewById<RelativeLayout>(R.id.rl_bdyqh).setVisibility(View.VISIBLE)
            isShowFenQi = true;
        }
        // Channel ids map to rows: 1 to WeChat, 5 to both Baidu rows, 6 to Alipay; other ids show
        // nothing. For ids [1, 6], only the online group is shown, unless the credit URL or the hb
        // config shows the installment group.
        for (i in data.channel_list) {
            if (i.id == 1) {
                findViewById<RelativeLayout>(R.id.rl_wx).visibility = View.VISIBLE
                isShowOneline = true;
            }
            if (i.id == 5) {
                findViewById<RelativeLayout>(R.id.rl_bd).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_bd_code).visibility = View.VISIBLE
                isShowFenQi = true;
            }
            if (i.id == 6) {
                findViewById<RelativeLayout>(R.id.rl_zfb).visibility = View.VISIBLE
                isShowOneline = true;
            }
            if (data.extra.hb_fq_config != null && !data.extra.hb_fq_config.isEmpty()) {
                findViewById<RelativeLayout>(R.id.rl_zfb_hb).visibility = View.VISIBLE
                isShowFenQi = true;
            }
        }
        findViewById<LinearLayout>(R.id.ll_oneline).visibility = if (isShowOneline) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.ll_fenqi).visibility = if (isShowFenQi) View.VISIBLE else View.GONE
        // The listener is attached even when the row stays hidden; it opens the credit URL through
        // the BaiduWallet H5 module.
        findViewById<RelativeLayout>(R.id.rl_bdyqh).setOnClickListener {
            BaiduWallet.getInstance().openH5Module(this, data.baidu_credit_url, false)
        }
        //花呗分期 逻辑
        if (data.extra.hb_fq_config != null && !data.extra.hb_fq_config.isEmpty()) {
            hbFqConfig = data.extra.hb_fq_config
            findViewById<RelativeLayout>(R.id.rl_zfb_hb).setVisibility(View.VISIBLE)
            var oneview = layoutInflater.inflate(R.layout.item_hb_fenqi, null)
            var twoview = layoutInflater.inflate(R.layout.item_hb_fenqi, null)
            var threeview = layoutInflater.inflate(R.layout.item_hb_fenqi, null)
            var oneImage = oneview.findViewById<TextView>(R.id.tv_hb_fqnum)
            var twoImage = twoview.findViewById<TextView>(R.id.tv_hb_fqnum)
            var threeImage = threeview.findViewById<TextView>(R.id.tv_hb_fqnum)
            mIvSelects = arrayOf(oneImage, twoImage, threeImage)
            // Preselects the first option before the rows are attached, matching the starting
            // value of hbFenqiIndex.
            changeRadio(0)
            var viewArr = arrayOf(oneview, twoview, threeview)
            for (i in hbFqConfig!!.indices) {
                findViewById<LinearLayout>(R.id.ll_hb_fenqi).addView(viewArr[i])
                var fenqinum = viewArr[i].findViewById<TextView>(R.id.tv_hb_fqnum)
                var fenqinMone = viewArr[i].findViewById<TextView>(R.id.tv_hb_fqmoney)
                // For an entry whose each_total prints as 100.5 with period 3, the label reads
                // "100.5元x3期"; the second line follows the same pattern with each_fee and
                // fee_rate.
                fenqinum.text = hbFqConfig!![i].each_total.toString() + "元x" + hbFqConfig!![i].period + "期"
                fenqinMone.text = "手续费" + (hbFqConfig!![i].each_fee).toString() + "元/期，费率" + hbFqConfig!![i].fee_rate + "%"
                var index = i
                // Each row's click selects its own index, which confirmPay(2) later sends as that
                // entry's period.
                viewArr[i].setOnClickListener {
                    changeRadio(index)
                }
            }
        }
    }

    //改变radio状态
    private fun changeRadio(index: Int) {
        hbFenqiIndex = index
        for (i in mIvSelects) {
            i.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.radio_normal), null, null, null)
        }
        mIvSelects[index].setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.radio_select), null, null, null)
    }

    /**
     * Every row except the hb row collapses the installment list after starting its action. The
     * confirm button sits in ll_confrim, which is shown only while the list is expanded.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_zfb_hb -> {
                showHb(!selectHbFenqi)
            }

            // This row and rl_bd differ only in isBaiduCode, which decides where payBaidufenqi
            // goes on success.
            R.id.rl_bd_code -> {
                isBaiduCode = true
                opneBaiduFenqi()
                showHb(false)
            }

            R.id.rl_wx -> {       //微信支付
                UmengStatistic.onEventMap("pay_wechatpay_btn");
                confirmPay(0)
                showHb(false)
            }

            R.id.rl_zfb -> {    //支付宝支付
                UmengStatistic.onEventMap("pay_alipay_btn");
                confirmPay(1)
                showHb(false)
            }
            R.id.rl_bd -> {     //百度分期
                isBaiduCode = false
                opneBaiduFenqi()
                showHb(false)
            }
            R.id.rl_hxx_layout -> {       //教育分期
                opneHXXDialog()
                showHb(false)
            }

            R.id.btn_confrim -> {          //确认支付
                confirmPay(2)

            }

        }
    }

    /**
     * Keeps the list, the arrow icon, the confirm bar and selectHbFenqi in step, so the next hb
     * tap toggles correctly.
     */
    private fun showHb(b: Boolean) {
        if (b) {
            findViewById<LinearLayout>(R.id.ll_hb_fenqi).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.arrow_hb).setImageResource(R.drawable.down_arrow)
            selectHbFenqi = true
            findViewById<LinearLayout>(R.id.ll_confrim).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_hb_fenqi).visibility = View.GONE
            findViewById<ImageView>(R.id.arrow_hb).setImageResource(R.drawable.right_arrow)
            selectHbFenqi = false
            findViewById<LinearLayout>(R.id.ll_confrim).visibility = View.GONE
        }
    }

    /**
     * Shows a notice first. Only the confirm button attaches the input callback and shows
     * hXXInput. The callback sends only the mobile number along with the order and channel, and
     * the name and email it receives are not sent.
     */
    private fun opneHXXDialog() {
        DialogCenterNotice(this, "即将进入教育分期申请页，贷款服务由惠学习提供，请确认是否继续？", "重要操作提醒", arrayOf("返回安全支付", "确认继续申请"), "#666666", false, object : OnDialogListener() {
            override fun onLeftButton() {
                super.onLeftButton()
                Log.d("Luxury", "返回安全支付")
            }

            override fun onRightButton() {
                super.onRightButton()
                hXXInput?.initCallback(object : DialogBaiduFenqi.FinishInputContent {
                    override fun finishCallBack(userName: String, email: String, mobile: String) {
                        // A fresh progress dialog is made for this request and passed to payHXX
                        // through the betterDialog field.
                        betterDialog = BetterDialog(this@SecurePayActivity, R.style.upgrade_dialog);
                        betterDialog?.setTextTip("正在准备")
                        val hashMap = HashMap<String, String>()
                        hashMap.put("order_id", intent.getStringExtra("order_id") as String)
                        hashMap.put("pay_channel", PayChannelType.PAY_HXX)
                        hashMap.put("mobile", mobile)
                        payHXX(hashMap)
                    }
                })
                hXXInput?.show(supportFragmentManager.beginTransaction(), "dialogHXXFragment")
            }
        }).show()

    }

    /**
     * 确认支付
     */
    private fun confirmPay(currentPayStyle: Int) {
        betterDialog = BetterDialog(this, R.style.upgrade_dialog);
        betterDialog!!.setTextTip("正在支付")
        val hashMap = HashMap<String, String>()

        // The cast to String throws if the "order_id" extra is absent.
        hashMap.put("order_id", intent.getStringExtra("order_id") as String)

        when (currentPayStyle) {
            0 -> {//微信
                hashMap.put("pay_channel", PayChannelType.PAY_WX)
                if (!this.payUtils!!.isWXAppInstalledAndSupported) {
                    ToastBetter.show("未安装微信客户端，请先安装", Toast.LENGTH_SHORT)
                    return
                }
                payWx(hashMap)

            }
            1 -> {//支付宝
                hashMap.put("pay_channel", PayChannelType.PAY_ZFB)

                payZhifubao(hashMap)
            }
            2 -> {
                UmengStatistic.onEventMap("pay_huabei_affirm_btn")
                hashMap.put("pay_channel", PayChannelType.PAY_ZFB)

                // Sends the period of the selected option; for example, with configs of 3, 6 and
                // 12 periods and hbFenqiIndex 1, fq_period is "6".
                hashMap.put("fq_period", hbFqConfig!![hbFenqiIndex].period.toString())
                payZhifubao(hashMap)
            }
            else -> {

            }
        }

    }

    /**
     * As soon as the server answers, it posts a PaySuccessEvent without a medal URL, before the
     * Baidu flow runs. The scan-code path keeps this activity open, while the H5 path finishes it.
     */
    private fun payBaidufenqi(hashMap: HashMap<String, String>) {
        mActivityCall = BetterHttpService.getInstance().postGetData(R.string.url_do_payment, hashMap, object : NetListener<OrderIdBean>() {
            override fun onSuccess(bean: OrderIdBean) {
                EventBus.getDefault().post(PaySuccessEvent())
                if (isBaiduCode) {
                    val intent = Intent(this@SecurePayActivity, BaiduCodeActivity::class.java)
                    intent.putExtra("baidu_url", bean.baidu_pay_jump_url)
                    startActivity(intent)
                } else {
                    BaiduWallet.getInstance().openH5Module(this@SecurePayActivity, bean.baidu_pay_jump_url, false)
                    finish()
                }
            }

            override fun needType(): Type {
                val type = object : TypeToken<NetGsonBean<OrderIdBean>>() {

                }.type
                return type
            }

            override fun needBindActivity(): Activity? {
                return this@SecurePayActivity
            }
        }, betterDialog)
    }


    /**
     * On success it opens jump_url through an ACTION_VIEW intent and then moves to the order
     * detail; when jump_url is null, nothing follows and the screen stays.
     */
    fun payHXX(hashMap: HashMap<String, String>) {
        mActivityCall = BetterHttpService.getInstance().postGetData(R.string.url_do_payment, hashMap, object : NetListener<OrderIdBean>() {
            override fun needType(): Type {

                val type = object : TypeToken<NetGsonBean<OrderIdBean>>() {

                }.type
                return type
            }

            override fun needBindActivity(): Activity? {
                return this@SecurePayActivity
            }

            override fun onSuccess(bean: OrderIdBean) {
                EventBus.getDefault().post(PaySuccessEvent())
                if (bean.jump_url != null) {
                    val intent = Intent();
                    intent.action = Intent.ACTION_VIEW;
                    intent.data = Uri.parse(bean.jump_url);
                    startActivity(intent);
                    turnOrderActivity(this@SecurePayActivity.intent.getStringExtra("order_id") as String)
                }

            }


        }, betterDialog)
    }

    //微信支付
    private fun payWx(hashMap: HashMap<String, String>) {
        mActivityCall = BetterHttpService.getInstance().postGetData(R.string.url_do_payment, hashMap, object : NetListener<OrderIdBean>() {
            override fun onSuccess(bean: OrderIdBean) {
                payUtils!!.weixinPay(bean.wx_pay_params)
                if (bean.medal_img_url != null) {
                    medalUrl = bean.medal_img_url;

                }
            }

            override fun needType(): Type {
                val type = object : TypeToken<NetGsonBean<OrderIdBean>>() {

                }.type
                return type
            }

            override fun needBindActivity(): Activity? {
                return this@SecurePayActivity
            }
        }, betterDialog)
    }

    //支付宝支付
    private fun payZhifubao(hashMap: HashMap<String, String>) {
        mActivityCall = BetterHttpService.getInstance().postGetData(R.string.url_do_payment, hashMap, object : NetListener<OrderIdBean>() {
            override fun onSuccess(bean: OrderIdBean) {
                payUtils!!.zfbPay(bean.ali_pay_params)
                if (bean.medal_img_url != null) {
                    medalUrl = bean.medal_img_url;

                }
            }

            override fun needType(): Type {
                val type = object : TypeToken<NetGsonBean<OrderIdBean>>() {

                }.type
                return type
            }

            override fun needBindActivity(): Activity? {
                return this@SecurePayActivity
            }
        }, betterDialog)
    }


    /**
     * Checks branches in order: test center, then prepare, then polling, then a success bean, then
     * the fallback. type is 0 for the already-paid entry and 1 for a live payment, and only
     * jumpToPolling reads it.
     */
    private fun buySuccess(type: Int) {

        if (isTestCenter) {
            showTestCenterDialog();

        } else if (isPrepare) {
            turnOrderActivity(intent.getStringExtra("order_id") as String)
        } else {
            // An sPollingID of "0" counts as no polling, so a bean {sPollingID="0"} goes to
            // turnSuccessActivity.
            if (buySuccessBean?.sPollingID != null && buySuccessBean?.sPollingID != "0") {
                jumpToPolling(type);
            } else if (buySuccessBean != null){
                turnSuccessActivity(buySuccessBean!!)
            } else {
                ToastBetter.show("支付成功", Toast.LENGTH_SHORT)
                // Despite its name, this shows no dialog; it must run before finish so that the
                // result it sets reaches the caller.
                showSuccessDialog()    //发送支付事件并设置返回结果
                finish()
            }
        }
    }

    /**
     * For type 0 it passes the bean's polling id and join type; for type 1 it passes the order id
     * with JoinType 999. CourseSingle is true when is_package is 0, and false when the bean is
     * null.
     */
    private fun jumpToPolling(type: Int) {
        if (buySuccessBean?.sPollingID == null) {
            return
        }
        val mintent = Intent()
        mintent.setClass(this@SecurePayActivity, MeiAddPublicActivity::class.java)
        mintent.putExtra("ModulePublicTag", "order_polling_share")
        if (type == 0) {
            mintent.putExtra("PollingID", buySuccessBean?.sPollingID)
            mintent.putExtra("JoinType", buySuccessBean?.sJoinPollingType)
        } else {
            mintent.putExtra("PollingID", buySuccessBean?.orderId)
            mintent.putExtra("JoinType", 999);
        }
        mintent.putExtra("CourseSingle", buySuccessBean?.is_package == 0)
        mintent.putExtra("CourseTitle", buySuccessBean?.name)
        startActivity(mintent)
        finish()
    }


    /**
     * 显示测试中心购买成功弹窗
     */
    private fun showTestCenterDialog() {
        val dialog = TestCenterBuySuccessDialog(this@SecurePayActivity)
        dialog.show()
        dialog.setClicklistener(object : TestCenterBuySuccessDialog.ClickListenerInterface {
            override fun doConfirm() {
                finish()
            }
        })
    }

    /**
     * 跳转到订单
     */
    private fun turnOrderActivity(orderId: String) {
        if (BaseApplication.d11_config.order_detail_show_d11_start * 1000L <= System.currentTimeMillis() && System.currentTimeMillis() < BaseApplication.d11_config.order_detail_show_d11_end * 1000L) {
            ToastBetter.show("定金支付成功！奖励500钻石", Toast.LENGTH_LONG)
        }
        // Opens the order detail after 200 ms, passing the order id under the "id" key, then
        // closes this screen.
        handler!!.postDelayed({
            val intent1 = Intent(this@SecurePayActivity, OrderInfoActivity::class.java)
            val bundle = Bundle()
            bundle.putString("id", orderId)
            intent1.putExtras(bundle)
            startActivity(intent1)
            finish()
        }, 200)
    }

    /**
     * Posts ChapterEvent to refresh chapter lists and, only when the caller passed "title",
     * returns RESULT_OK with that title.
     */
    private fun showSuccessDialog() {
        EventBus.getDefault().post(ChapterEvent())///广播，刷新章节列表
        if (intent.hasExtra("title")) {
            val titleIntent = Intent()
            titleIntent.putExtra("title", intent.getStringExtra("title"))
            setResult(Activity.RESULT_OK, titleIntent)
        }
    }

    //支付结束 跳转支付完成界面
    private fun turnSuccessActivity(buySuccessBean: BuySuccessBean) {
        buySuccessBean.medalUrl = medalUrl
        handler!!.postDelayed({
            val intent1 = Intent(this@SecurePayActivity, BuySuccessActivity::class.java)
            intent1.putExtra("buy_info", buySuccessBean)
            startActivity(intent1)
            finish()
        }, 200)
    }


    /**
     * After success, back just closes. Otherwise a confirm dialog appears: leaving while launched
     * from the order screen ("fromorder") just finishes, and from anywhere else it opens that
     * order's detail first. Continuing only records a statistic.
     */
    override fun onBackPressed() {
        if (isPayOK) {
            finish()
        } else {
            UmengStatistic.onEventMap("pay_back_btn")
            DialogCenter(
                    this, 2, "超过支付时效后订单将被取消，请尽快支付。", "还未支付，确认离开?", arrayOf("确认离开", "继续支付"), true, object : OnDialogListener() {
                override fun onLeftButton() {
                    UmengStatistic.onEventMap("pay_affirmwindows_leave_btn");
                    super.onLeftButton()
                    if (intent.hasExtra("fromorder") && intent.getBooleanExtra("fromorder", false)) {
                        finish()
                    } else {
                        val intent1 = Intent(this@SecurePayActivity, OrderInfoActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("id", intent.getStringExtra("order_id"))
                        intent1.putExtras(bundle)
                        startActivity(intent1)
                        finish()
                    }
                }

                override fun onRightButton() {
                    super.onRightButton()
                    UmengStatistic.onEventMap("pay_affirmwindows_goahead_btn");

                }


            })
        }
    }

    /**
     * Unregistering matches the registration in onCreate, and payUtils is released through
     * unregisterReceiver.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        payUtils!!.unregisterReceiver()
    }


    /**
     * Collects the location permissions not yet granted. When none are missing, it opens the input
     * dialog at once; otherwise it requests them, and onRequestPermissionsResult continues the
     * flow.
     */
    private fun opneBaiduFenqi() {
        val permissionList = java.util.ArrayList<String>()

        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)

        }

        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)

        }

        if (permissionList.isEmpty()) {
            trunBaiduFenqi()
        } else {
            ActivityCompat.requestPermissions(mActivity, permissionList.toTypedArray(), MY_PERMISSIONS_REQUEST_LOCATION)
        }


    }

    /**
     * Request code that ties the permission result back to this request.
     */
    private val MY_PERMISSIONS_REQUEST_LOCATION = 0x111

    /**
     * Only the first entry of grantResults decides, which is the first permission that was
     * requested.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //允许
                trunBaiduFenqi()
            } else { //拒绝
                // When a rationale should be shown, the user can still be asked, so the same
                // permissions are requested again; otherwise the user is sent to the system
                // permission settings page.
                if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    DialogCenter(this, 1, "申请课程分期时，需要验证您的位置，请允许访问位置信息", "提示", arrayOf("去允许"), false, object : OnDialogListener() {
                        override fun onRightButton() {
                            super.onRightButton()
                            ActivityCompat.requestPermissions(mActivity, permissions, MY_PERMISSIONS_REQUEST_LOCATION)
                        }
                    })

                } else { //点击禁止后不再询问
                    DialogCenter(this, 2, "请在应用权限设置中开启定位权限,以正常使用定位功能", "提示", arrayOf("取消", "去设置"), false, object : OnDialogListener() {
                        override fun onRightButton() {
                            super.onRightButton()
                            PermissionPageUtils(this@SecurePayActivity).jumpPermissionPage()
                        }
                    })

                }

            }
        }
    }

    /**
     * A new callback is attached before each show. It sends username, mobile and email with the
     * Baidu channel, creating a fresh progress dialog first.
     */
    private fun trunBaiduFenqi() {
        if (baiduFenqi != null) {
            baiduFenqi!!.initCallback(object : DialogBaiduFenqi.FinishInputContent {
                override fun finishCallBack(userName: String, email: String, mobile: String) {
                    betterDialog = BetterDialog(this@SecurePayActivity, R.style.upgrade_dialog);
                    betterDialog!!.setTextTip("正在支付")
                    val hashMap = HashMap<String, String>()
                    hashMap.put("order_id", intent.getStringExtra("order_id") as String)
                    hashMap.put("pay_channel", PayChannelType.PAY_BAIDU)
                    hashMap.put("username", userName)
                    hashMap.put("mobile", mobile)
                    hashMap.put("email", email)

                    payBaidufenqi(hashMap)
                }
            })
            baiduFenqi!!.show(supportFragmentManager.beginTransaction(), "dialogFQFragment")
        }
    }

    /**
     * Intent extra key checked in onCreate and initData to treat the order as already paid.
     */
    companion object {
        private val PAY_SUCCESS = "pay_success"
    }
}
