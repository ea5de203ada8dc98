/*
 * Reuses the CourseBuyActivity purchase screen for buying a room, replacing its layout details,
 * its coupon query and its order request. onCreate lets the parent finish its setup first, then
 * hides the course and invoice rows and shows the retry name and time. startBuy collects the room,
 * amount, coupon and the optional balance choices into a request map and hands it to getOrderId.
 * getOrderId posts the map to url_buy_retry and continues to SecurePayActivity with the order that
 * comes back.
 */
package com.obvanix.app.account.activity.vip

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.obvanix.app.account.R
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.BuySuccessBean
import com.obvanix.app.account.bean.CouponVipListBean
import com.obvanix.app.account.bean.OrderIdBean
import com.obvanix.app.account.dialog.BetterDialog
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.pay.activity.SecurePayActivity
import com.obvanix.app.account.util.BaseUtil
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class RetryBuyActivity : CourseBuyActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView is called after super.onCreate because the views and the courseBuyBean it reads
        // come from the parent's setup.
        initView()
    }

    private fun initView() {
        findViewById<RelativeLayout>(R.id.mRlCourse).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.mRlInvoice).visibility = View.GONE
        findViewById<LinearLayout>(R.id.mLinearLine).visibility = View.GONE
        findViewById<View>(R.id.mRlInvoiceLayout).visibility = View.GONE
        findViewById<TextView>(R.id.mTvRoomIntro).visibility = View.VISIBLE
        // The intro shows retryName, then four spaces, then retryTime, all on one line.
        findViewById<TextView>(R.id.mTvRoomIntro).text = courseBuyBean.retryName + "    " + courseBuyBean.retryTime
    }

    override fun applyCouponList() {
        val map = HashMap<String, String>()
        map["subject_id"] = courseBuyBean.subject_id
        map["amount"] = "" + courseBuyBean.amount
        map["scope"] = "4"
        BetterHttpService.getInstance().postGetData(R.string.url_get_coupon_list, map, object : NetListener<CouponVipListBean>() {
            override fun needType(): Type = object : TypeToken<NetGsonBean<CouponVipListBean>>() {}.type
            override fun onSuccess(data: CouponVipListBean, cur: Long) {
                // couponVipListBean must be set before updateCouponText runs, and the cur value
                // from the response is passed along to it.
                this@RetryBuyActivity.couponVipListBean = data
                updateCouponText(cur)
            }
        })
    }

    override fun startBuy() {
        BaseUtil.logTrack("4")
        // A fresh dialog is built for each purchase attempt and later passed to postGetData in
        // getOrderId.
        betterDialog = BetterDialog(this, R.style.upgrade_dialog)
        betterDialog.setTextTip("生成订单")
        val map = HashMap<String, String>()
        map["user_id"] = BaseApplication.getUserId_2()
        map["room_id"] = courseBuyBean.room_id
        if (invoiceBean == null || !BaseApplication.isInvoice) {
            map["amount"] = "" + needPayMoney
        } else {
            map["amount"] = "" + needPayMoney
            map["expressage"] = "" + invoiceBean!!.expressage
            map["invoice_id"] = invoiceBean!!.id
        }
        map["source_type"] = "2"
        // coupon_id is always sent, as an empty string when no coupon is chosen.
        if (!TextUtils.isEmpty(couponId)) {
            map["coupon_id"] = couponId!!
        } else {
            map["coupon_id"] = ""
        }
        // not_pay is fixed at "1" here; payment continues on SecurePayActivity once the order id
        // comes back.
        map["not_pay"] = "1"
        // meiyuan and the offline balance are sent only when the user chose to spend them.
        if (bSelectMeiYuan) {
            map["meiyuan"] = needMeiYuan.toString()
        }
        if (bSelectFace) {
            map["offline_trade_amount"] = needFace.toString()
        }
        getOrderId(map)
    }

    override fun getOrderId(map: HashMap<String, String>) {
        // The returned call is kept in mActivityCall, and betterDialog is handed to the service
        // together with the listener.
        mActivityCall = BetterHttpService.getInstance().postGetData(R.string.url_buy_retry, map, object : NetListener<OrderIdBean>() {
            override fun needType(): Type = object : TypeToken<NetGsonBean<OrderIdBean>>() {}.type
            override fun onSuccess(data: OrderIdBean) {
                val intent = Intent(this@RetryBuyActivity, SecurePayActivity::class.java)
                intent.putExtra("pay_price", BaseUtil.formatATM(data.need_pay_amount))
                intent.putExtra("order_id", data.order_id)
                val bean = BuySuccessBean()
                // need_pay_amount feeds both the formatted pay_price extra and the float amount
                // stored in BuySuccessBean.
                bean.amount = data.need_pay_amount.toFloat()
                bean.orderId = data.order_id
                bean.roomId = courseBuyBean.room_id
                bean.name = courseBuyBean.title
                bean.type = 13
                // When cur_payed is 1, pay_success true is added, and medalurl is added only when
                // medal_img_url is non-null.
                if (data.cur_payed == 1) {
                    if (data.medal_img_url != null) {
                        intent.putExtra("medalurl", data.medal_img_url)
                    }
                    intent.putExtra("pay_success", true)
                }
                intent.putExtra("buy_info", bean)
                startActivity(intent)
                // finish closes this screen right after SecurePayActivity starts, so going back
                // skips the order form.
                finish()
            }
        }, betterDialog)
    }
}
