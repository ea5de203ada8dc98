/*
 * Lets the user trade part of their balance for diamonds, using exchange options loaded from the
 * server into a grid. onActivityCreated builds list, the tappable info text and the grid, then
 * calls applyNetWork, which refills list and passes it to diamondAdapter. A tap checks the login
 * balance, records currentIndex and opens a confirm dialog. The dialog's right button calls
 * buyCoin, which builds its request from list[currentIndex] and, on success, asks the host
 * MyAccountActivity to refresh.
 */
package com.obvanix.app.account.activity.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import com.obvanix.app.account.R
import com.obvanix.app.account.activity.common.WebViewActivity
import com.obvanix.app.account.activity.examinfograde.GradeManagerActivity
import com.obvanix.app.account.adapter.ExDiamondAdapter
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.GsonListHashMap
import com.obvanix.app.account.bean.MeiYuanConfig
import com.obvanix.app.account.dialog.BetterDialog
import com.obvanix.app.account.dialog.DialogCenter
import com.obvanix.app.account.listener.OnDialogListener
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.toast
import com.obvanix.app.account.view.MyGridView
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ExchangeDiamondFragment: AppBaseFragment() {

    /**
     * Filled only by applyNetWork's success callback. Each entry's key is the cost checked against
     * the balance and sent with the purchase, and amount is the diamond count shown in the confirm
     * text.
     */
    lateinit var list: MutableList<MeiYuanConfig>
    lateinit var diamondAdapter:ExDiamondAdapter
    /**
     * Position of the chosen option in list. It stays -1 until a tap passes the balance check.
     */
    var currentIndex = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.exchange_fragment,container,false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        list = ArrayList<MeiYuanConfig>()
        val strInfo = SpannableStringBuilder()
        // The span set below covers indices 28 to 33 (end exclusive) of this 33-character text,
        // which is its last five characters.
        strInfo.append("钻石是APP内通用虚拟币，可在APP内购买所有虚拟商品。查看更多>")

        //设置部分文字的点击事件
        strInfo.setSpan(object : GradeManagerActivity.MyClickSpan() {
            override fun onClick(widget: View) {
                val intent = Intent()
                intent.putExtra("url", "http://m.support.example/support/detail?id=71")
                if (context != null)
                    intent.setClass(context!!, WebViewActivity::class.java)
                context?.startActivity(intent)
            }
        }, 28, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val tvshowMore = view!!.findViewById<TextView>(R.id.tv_showmoreinfo)
        // LinkMovementMethod is what delivers taps to the span's onClick, and the transparent
        // highlight keeps the tapped span from being tinted.
        tvshowMore.movementMethod = LinkMovementMethod.getInstance()
        tvshowMore.highlightColor = resources.getColor(android.R.color.transparent)
        tvshowMore.text = strInfo

        diamondAdapter = ExDiamondAdapter(context!!)
        view!!.findViewById<MyGridView>(R.id.gradview).adapter = diamondAdapter
        diamondAdapter.notifyDataSetChanged(currentIndex)
        view!!.findViewById<MyGridView>(R.id.gradview).setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Both sides are parsed as floats. With a balance of 50 and a key of "100", the
                // low-balance toast shows and the method returns with the selection unchanged.
                // Non-numeric text throws NumberFormatException.
                if (BaseApplication.getLoginInfo().meiyuan.toFloat() < list.get(position).key.toFloat()) {
                    toast("美币余额不足")
                    return
                }
                // The selection is stored and redrawn before the dialog opens, so cancelling the
                // dialog still leaves currentIndex set.
                currentIndex = position
                diamondAdapter.notifyDataSetChanged(currentIndex)

                DialogCenter(context, 2, "确定使用" + list[currentIndex].key + "美币兑换" + list[currentIndex].amount + "钻石吗？", arrayOf("取消", "确认兑换"), true, object : OnDialogListener() {

                    override fun onRightButton() {
                        super.onRightButton()
                        buyCoin()
                    }
                })


            }
        })
        applyNetWork()
    }

    private fun applyNetWork() {
        mFragmentCall = BetterHttpService.getInstance().postGetData(R.string.url_getCnyBuyMeiYuanExchangeDiamond_config, null,
                object : NetListener<GsonListHashMap<String>>() {

                    override fun needType(): Type {
                        return object : TypeToken<NetGsonBean<GsonListHashMap<String>>>() {}.type
                    }

                    override fun needBindActivity(): Activity? {
                        return mActivity
                    }

                    // Rebuilds list from each entry of data.list. The entry value becomes amount
                    // through toInt, which throws on non-integer text, and the entry key is kept
                    // as key.
                    override fun onSuccess(data: GsonListHashMap<String>) {
                        list.clear()
                        data.list.forEach {
                            val config = MeiYuanConfig()
                            config.amount = it.value.toInt()
                            config.key = it.key
                            list.add(config)
                        }
                        // sort() requires MeiYuanConfig to be Comparable. Grid positions follow
                        // this sorted order, so a tapped position indexes the matching entry.
                        list.sort()
                        // The cast holds because list was created as an ArrayList in
                        // onActivityCreated.
                        diamondAdapter.notifyDataSetChanged(list as ArrayList<MeiYuanConfig>)
                    }
                })
    }

    /**
     * Reads list[currentIndex], so it must run after a successful tap; with currentIndex still at
     * -1 the lookup throws.
     */
    fun buyCoin() {
        val dialog = BetterDialog(context)
        dialog.setTextTip("正在兑换")
        val params = HashMap<String, String>()
        params["meiyuan_amount"] = list[currentIndex].key.toString()
        params["source_type"] = "2"

        // The progress dialog is passed along with the listener, and this call replaces the one
        // applyNetWork stored in mFragmentCall.
        mFragmentCall = BetterHttpService.getInstance().postGetData(R.string.url_buy_meiyuan2diamond, params,
                object : NetListener<String>() {
                    override fun needType(): Type {
                        return object : TypeToken<NetGsonBean<String>>() {}.type
                    }

                    // The cast throws ClassCastException unless the host is MyAccountActivity; the
                    // response string itself is not used.
                    override fun onSuccess(payInfo: String) {
                        (activity as MyAccountActivity).refreshData()
                    }
                }, dialog)
    }

}
