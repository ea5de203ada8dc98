package com.obvanix.app.account.net

import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.obvanix.app.account.R
import com.obvanix.app.account.bean.AddressBean
import com.obvanix.app.account.bean.BaiduFenqi
import com.obvanix.app.account.bean.CouponVipListBean
import com.obvanix.app.account.bean.OrderBackBean
import com.obvanix.app.account.bean.OrderBean
import com.obvanix.app.account.bean.VipProtocolInfo
import com.obvanix.app.account.dialog.BetterDialog
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.bean.NetGsonExtraBean
import com.obvanix.app.account.net.callback.BaseNetCallback
import com.obvanix.app.account.net.listener.NetExtraListener
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.tencent.mm.opensdk.modelpay.PayReq
import retrofit2.Call
import java.lang.reflect.Type

/**
 * The older screens' requests (orders, payment, agreements, VIP service, question report), sent
 * through BetterHttpService. An ApiCallback does not name the reply's type, so it is kept here for
 * each endpoint; the payment endpoints answer data with extra_data (the order record).
 */
class ApiClient private constructor() {

    fun request(resId: Int, map: HashMap<String, String?>, callback: ApiCallback): Call<*>? =
            request(resId, map, callback, null)

    /** As request; dialog shows while the request runs and cancels it when dismissed. */
    fun requestWithDialog(resId: Int, map: HashMap<String, String?>, callback: ApiCallback, dialog: BetterDialog?): Call<*>? =
            request(resId, map, callback, dialog)

    fun request(resId: Int, map: HashMap<String, String?>, callback: ApiCallback, dialog: BetterDialog?): Call<*>? {
        val type = TypeToken.getParameterized(NetGsonBean::class.java, dataType(resId)).type
        return BetterHttpService.getInstance().postGetData(resId, map, object : NetListener<Any>() {
            override fun needType(): Type = type
            override fun onSuccess(data: Any) = callback.onSuccess(data)
            override fun onError(code: Int, message: String?) {
                super.onError(code, message)
                callback.onError()
            }
            override fun onFail() = callback.onFail()
            override fun onOver() = callback.onOver()
        }, dialog)
    }

    /** A payment: WeChat answers a PayReq, Alipay the order string, both with the order record. */
    fun request(resId: Int, map: HashMap<String, String?>, callback: PairResultCallback, dialog: BetterDialog?): Call<*>? {
        val first = if (resId == R.string.url_do_payment_wx) PayReq::class.java else String::class.java
        val type = TypeToken.getParameterized(NetGsonExtraBean::class.java, first, OrderBackBean::class.java).type
        return BetterHttpService.getInstance().postGetData(resId, map, object : NetExtraListener<Any, Any?>() {
            override fun needType(): Type = type
            override fun onSuccess(data: Any, extra_data: Any?) = callback.onSuccess(data, extra_data)
        }, dialog)
    }

    /** The callback names the reply's type itself (needType); without one it gets the data's JSON. */
    fun request(resId: Int, map: HashMap<String, String?>, callback: BaseNetCallback): Call<*>? {
        val own: Type? = callback.needType()
        return BetterHttpService.getInstance().postGetData(resId, map, object : NetListener<Any>() {
            override fun needType(): Type = own ?: TypeToken.getParameterized(NetGsonBean::class.java, JsonElement::class.java).type
            override fun onSuccess(data: Any) = callback.onSuccess(if (own == null) data.toString() else data)
            override fun onError(code: Int, message: String?) = callback.onError(code, message)
            override fun onFail() = callback.onFail()
            override fun onOver() = callback.onOver()
        })
    }

    /** The same request under the name the VIP service page uses. */
    fun get(resId: Int, map: HashMap<String, String?>, callback: BaseNetCallback): Call<*>? = request(resId, map, callback)

    private fun dataType(resId: Int): Type = when (resId) {
        R.string.url_get_coupon_list -> CouponVipListBean::class.java
        R.string.url_get_orderdetail -> OrderBean::class.java
        R.string.url_get_vip_address -> AddressBean::class.java
        R.string.url_protocal_signinfo, R.string.url_protocal_signedinfo -> VipProtocolInfo::class.java
        R.string.url_do_payment_bdfq -> BaiduFenqi::class.java
        // order changes, comments and signing answer a plain message
        else -> String::class.java
    }

    companion object {
        private val instance = ApiClient()

        @JvmStatic
        fun getInstance(): ApiClient = instance
    }
}
