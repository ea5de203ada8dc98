/*
 * Shows a bottom-anchored discount sheet built from a DiscountsInfo passed in the fragment
 * arguments. newInstance stores the object in the bundle and onCreate reads it back.
 * onActivityCreated then calls initData once the view exists, which fills the texts, wires the
 * exchange button and inflates one row per coupon. A successful exchange updates the shared
 * discountsInfo copy, refreshes both balance labels and posts the new totals on the EventBus.
 * Coupon buttons copy a contact ID to the clipboard and offer to launch the external chat app
 * through openWeixin.
 */
package com.obvanix.app.account.dialog

import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.BetterDialogFragment
import androidx.fragment.app.DialogFragment

import com.obvanix.app.account.R
import com.obvanix.app.account.bean.DiamondChange
import com.obvanix.app.account.bean.ktlin.DiscountsInfo
import com.obvanix.app.account.listener.OnDialogListener
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.util.toast

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import org.greenrobot.eventbus.EventBus

class DoubleFeelDialog : BetterDialogFragment()
{
    /**
     * Set only in onCreate and only when arguments exist, so the dialog must be built with
     * newInstance; otherwise initData reads it before assignment and throws.
     */
    private lateinit var discountsInfo: DiscountsInfo
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Title-less style using the module's upgrade_dialog theme; size, bottom placement and
        // animation are applied later in onStart.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.upgrade_dialog)
        isCancelable = true
        arguments?.let {
            // The key must match the one written in newInstance; the cast throws if the bundle
            // holds another type under it.
            discountsInfo = it.getSerializable("discountInfo") as DiscountsInfo

        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?)
    {
        super.onActivityCreated(savedInstanceState)
        // initData runs here rather than in onCreate because it calls requireView, which only
        // succeeds after onCreateView has returned a view.
        initData()
    }

    companion object
    {
        fun newInstance(discountsInfo: DiscountsInfo): DoubleFeelDialog
        {
            val fragment = DoubleFeelDialog()
            val args = Bundle()
            args.putSerializable("discountInfo", discountsInfo)
            fragment.arguments = args
            return fragment
        }
    }

    fun initData()
    {
        requireView().findViewById<ImageView>(R.id.im_top_img_close).setOnClickListener { dismiss() }
        requireView().findViewById<TextView>(R.id.dialog_cornor_headtitle).text = "优惠"
        requireView().findViewById<TextView>(R.id.tv_desc).text = discountsInfo.activity_desc
        requireView().findViewById<TextView>(R.id.tv_diamond).text = "已有钻石：".plus(discountsInfo.user_activity_info.diamond.toString())
        requireView().findViewById<TextView>(R.id.tv_jintie).text = discountsInfo.user_activity_info.allowance.toString()
        requireView().findViewById<Button>(R.id.btn_qucik).setOnClickListener {
            // The 100-diamond threshold is checked against the cached balance before any request
            // is sent; below it only the insufficient-balance toast is shown.
            if (discountsInfo.user_activity_info.diamond >= 100)
            {
                BetterHttpService.getInstance().postGetData(R.string.url_exchange_allowance, null, object : NetListener<String>()
                {
                    // Tells the network layer to parse the response as a NetGsonBean wrapping a
                    // String, matching the NetListener<String> type.
                    override fun needType(): Type
                    {
                        return object : TypeToken<NetGsonBean<String>>()
                        {}.type
                    }

                    override fun onSuccess(data: String)
                    {
                        super.onSuccess(data)
                        ToastBetter.show("恭喜！抢到10元购课津贴", Toast.LENGTH_SHORT)
                        // Mirrors the exchange locally so the labels match the toast: 100 diamonds
                        // become 10 allowance, e.g. diamond 250 and allowance 0 turn into 150 and
                        // 10.
                        discountsInfo.user_activity_info.diamond -= 100
                        discountsInfo.user_activity_info.allowance += 10
                        // view can be null if the dialog was dismissed before the response
                        // arrived, so these label updates are null-safe, unlike the requireView
                        // calls above.
                        view?.findViewById<TextView>(R.id.tv_jintie)?.text = discountsInfo.user_activity_info.allowance.toString()
                        view?.findViewById<TextView>(R.id.tv_diamond)?.text = "已有钻石：".plus(discountsInfo.user_activity_info.diamond.toString())
                        // Subscribers outside this dialog receive the new diamond and allowance
                        // totals so their own displays can follow.
                        EventBus.getDefault().post(DiamondChange(discountsInfo.user_activity_info.diamond, discountsInfo.user_activity_info.allowance))
                    }
                })
            }
            else
            {
                toast("钻石余额不足")
            }
        }
        // Each coupon inflates its own row and appends it to ll_youhui; calling initData again
        // would append every row a second time.
        for (bean in discountsInfo.coupon_list)
        {
            val item_view = requireActivity().layoutInflater.inflate(R.layout.item_double11_view, null)

            val tv_price = item_view.findViewById<TextView>(R.id.item_double11_price)
            val tv_time = item_view.findViewById<TextView>(R.id.item_double11_time)
            val tv_limitprice = item_view.findViewById<TextView>(R.id.item_double11_limitprice)
            val tv_get = item_view.findViewById<Button>(R.id.item_double11_get)
            // The currency sign is wrapped in two small tags so it renders noticeably smaller than
            // the amount after it.
            tv_price.text = Html.fromHtml("<small><small>¥</small></small>" + bean.sub_amount)
            tv_limitprice.text = "满" + bean.over_amount + "可用"
            tv_time.text = bean.expire_desc
            tv_get.setOnClickListener { view ->
                val cmb = context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The contact ID is copied before the prompt appears so the user can paste it in
                // the other app; only the right button is handled, and it calls openWeixin.
                cmb.text = discountsInfo.weixin
                DialogCenter(context, 2, "已复制课程主管老师微信号：" + discountsInfo.weixin + ",打开微信加Ta好友即可申请领专享券。加好友暗号：双11", arrayOf("不要优惠", "打开微信"), true, object : OnDialogListener()
                {
                    override fun onRightButton()
                    {
                        super.onRightButton()
                        openWeixin()
                    }
                }, R.color.head_bg)
            }
            requireView().findViewById<LinearLayout>(R.id.ll_youhui).addView(item_view)

        }
    }

    fun openWeixin()
    {
        // Returns early with a toast when the helper reports the app missing, since startActivity
        // would otherwise have no target.
        val isInstall = BaseUtil.isWeixinAvilible(context)
        if (!isInstall)
        {
            ToastBetter.show("请先安装微信客户端", Toast.LENGTH_SHORT)
            return
        }
        val intent = Intent()
        val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        intent.action = Intent.ACTION_MAIN
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        // NEW_TASK starts the named launcher activity in its own task, apart from this app's back
        // stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.component = cmp
        context!!.startActivity(intent)
    }

    override fun onStart()
    {
        super.onStart()
        dialog?.let {
            val metrics = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
            // Full width, content height, anchored to the bottom with the up_dialog animation;
            // this runs in onStart because the dialog window exists by then.
            it.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.window?.setGravity(Gravity.BOTTOM)
            it.window?.setWindowAnimations(R.style.up_dialog)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        return inflater.inflate(R.layout.dialog_doublefell, container, true)
    }
}
