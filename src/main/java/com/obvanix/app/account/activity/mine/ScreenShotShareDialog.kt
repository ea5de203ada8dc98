/*
 * Shows a full-screen dialog with a preview of a screenshot, which it reads from a file path
 * passed as an argument, and four share buttons: WeChat chat, WeChat timeline, QQ and Qzone. Each
 * button first checks that the matching client is installed, then calls showOnlyImage with a
 * platform tag. showOnlyImage stacks the screenshot over a bottom banner, saves the result, and
 * hands it to the Tencent QQ SDK or the WeChat SDK. It also posts two server requests and then
 * closes the dialog. Build the dialog with newInstance so that onCreate finds its arguments.
 */
package com.obvanix.app.account.activity.mine

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.BetterDialogFragment
import com.obvanix.app.account.R
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.image.HttpBetter
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUiListener
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.ScreenUtils
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.util.UmengStatistic
import com.google.gson.reflect.TypeToken
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.Tencent
import java.lang.reflect.Type
import java.util.ArrayList

/**
 * Argument keys: the first holds the screenshot file path, the second picks the landscape banner.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * 截图分享弹窗
 */
class ScreenShotShareDialog : BetterDialogFragment() {
    /**
     * Stays null if the fragment was created without arguments, and the image loader and
     * decodeFile then receive null.
     */
    private var param1: String? = null
    private var param2: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.upgrade_dialog)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getBoolean(ARG_PARAM2)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_screenshotshare_dialog, container, false)
    }

    /**
     * Stretches the dialog window to fill the whole screen every time the dialog starts.
     */
    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = dialog
        if (null != dialog) {
            val dm = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(dm)
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        isCancelable = true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val params = requireView().findViewById<ImageView>(R.id.iv_bg).layoutParams
        // The preview width is 220/360 of the screen width, multiplied before dividing so integer
        // math keeps precision; for example a 1080 px screen gives 220 * 1080 / 360 = 660 px.
        params.width = 220 * BaseUtil.getScreenWidth(mActivity) / 360
        requireView().findViewById<ImageView>(R.id.iv_bg).layoutParams = params
        requireView().findViewById<TextView>(R.id.tv_text).text = Html.fromHtml("分享截图有奖<font color='#FF6600'>（每日首次分享，奖励10钻石）</font>")
        val ivBg = requireView().findViewById<ImageView>(R.id.iv_bg)
        // Loads the screenshot into the preview one second later through a runnable posted to the
        // view, so the load runs on the UI thread.
        ivBg.postDelayed({ HttpBetter.applyShowImage(mActivity, param1, ivBg) }, 1000)
        // Tapping the top area or the reward text closes the dialog; the allowing-state-loss
        // variant avoids an exception if state was already saved.
        requireView().findViewById<RelativeLayout>(R.id.rl_top).setOnClickListener { dismissAllowingStateLoss() }
        requireView().findViewById<TextView>(R.id.tv_text).setOnClickListener { dismissAllowingStateLoss() }
        // If the client is missing, the handler shows a toast and returns, so no statistics,
        // requests or sharing happen.
        requireView().findViewById<ImageView>(R.id.iv_chat).setOnClickListener {
            if (!BaseUtil.isWeixinAvilible(mActivity)) {
                ToastBetter.show("请先安装微信客户端", Toast.LENGTH_SHORT)
                return@setOnClickListener
            }
            showOnlyImage("WEIXIN")

        }
        requireView().findViewById<ImageView>(R.id.iv_friend).setOnClickListener {
            if (!BaseUtil.isWeixinAvilible(mActivity)) {
                ToastBetter.show("请先安装微信客户端", Toast.LENGTH_SHORT)
                return@setOnClickListener
            }
            showOnlyImage("WXCIRCLE")

        }
        requireView().findViewById<ImageView>(R.id.iv_qq).setOnClickListener {
            if (!BaseUtil.isQQClientAvailable(mActivity)) {
                ToastBetter.show("请先安装QQ客户端", Toast.LENGTH_SHORT)
                return@setOnClickListener
            }
            showOnlyImage("QQ")
        }
        requireView().findViewById<ImageView>(R.id.iv_qqzone).setOnClickListener {
            if (!BaseUtil.isQQClientAvailable(mActivity)) {
                ToastBetter.show("请先安装QQ客户端", Toast.LENGTH_SHORT)
                return@setOnClickListener
            }
            showOnlyImage("QZONE")
        }
    }

    /**
     * Accepts "WEIXIN", "WXCIRCLE", "QQ" or "QZONE"; any other tag still sends both requests and
     * dismisses the dialog, but shares nothing.
     */
    fun showOnlyImage(platform: String) {
        // Records the event and sends the first request before the image is built, so both happen
        // even when image composition fails.
        UmengStatistic.onEventMap("screenshot_share")
        // Overrides only needType, so the response is parsed as a list of strings and not used
        // further.
        val content = object : NetListener<List<String>>() {
            public override fun needType(): Type {
                return object : TypeToken<NetGsonBean<List<String>>>() {}.type
            }
        }
        BetterHttpService.getInstance().postGetData(R.string.url_daka_in, null, content)

        val s1 = BitmapFactory.decodeFile(param1)
        // param2 true selects the landscape banner, otherwise the portrait one.
        val s2 = BitmapFactory.decodeResource(resources, if (param2) R.drawable.screenshot_bottom_land else R.drawable.screenshot_bottom)

        val bitmap = ScreenUtils.addBitmap(s1, s2)
        // If the two images cannot be combined, the method stops here: the dialog stays open and
        // no reward request is sent.
        if (bitmap == null)
            return
        // The saved file path feeds only the QQ and Qzone branches; WeChat receives the bitmap in
        // memory.
        val localPath = ScreenUtils.savePic(mActivity, bitmap)
        val mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", BaseApplication.getInstance())
        val iwxapi = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), "YOUR_WECHAT_APP_ID")

        //分享QQ好友
        if (TextUtils.equals(platform, "QQ")) {
            val bundle = Bundle()
            bundle.putString("imageLocalUrl", localPath)
            bundle.putInt("req_type", 5)
            bundle.putInt("cflag", 2)
            mTencent.shareToQQ(mActivity, bundle, BaseUiListener())
        }
        //分享到空间
        if (TextUtils.equals(platform, "QZONE")) {
            val bundle = Bundle()
            //分享图片到QQ空间
            bundle.putInt("req_type", 3)
            val imageUrl = ArrayList<String>()
            imageUrl.add(localPath)
            bundle.putStringArrayList("imageUrl", imageUrl)
            mTencent.publishToQzone(mActivity, bundle, BaseUiListener())
        }
        if (TextUtils.equals(platform, "WEIXIN") || TextUtils.equals(platform, "WXCIRCLE")) {
            // The WeChat branch sends the full bitmap as the image and a 150 x 150 scaled copy as
            // the thumbnail bytes.
            val imgObj = WXImageObject(bitmap)
            val msg = WXMediaMessage()
            msg.mediaObject = imgObj
            val thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true)
            msg.thumbData = BaseUtil.bmpToByteArray(thumbBmp, true) // 设置缩略图
            val req = SendMessageToWX.Req()
            // Gives each request a tag made of "img" followed by the current millisecond clock
            // value.
            req.transaction = buildTransaction("img")
            req.message = msg
            // "WEIXIN" goes to a chat session; "WXCIRCLE" goes to the timeline.
            req.scene = if (TextUtils.equals(platform, "WEIXIN")) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline //朋友圈
            iwxapi.sendReq(req)
        }
        // The reward request needs a logged-in user; on success the server's message string is
        // shown as a toast, and onError is empty so failures show nothing.
        val content2 = object : NetListener<String>() {
            public override fun needType(): Type {
                return object : TypeToken<NetGsonBean<String>>() {}.type
            }

            public override fun onSuccess(data: String) {
                super.onSuccess(data)
                ToastBetter.show(data, Toast.LENGTH_SHORT)
            }

            public override fun needLogin(): Boolean {
                return true
            }

            public override fun onError(code: Int, message: String?) {
            }
        }
        val map = HashMap<String, String?>()
        map["source_type"] = "2"
        BetterHttpService.getInstance().postGetData(R.string.url_activity_shareExchange, map, content2)
        // Closes the dialog once sharing and both requests have been started, without waiting for
        // any response.
        dismissAllowingStateLoss()
    }

    private fun buildTransaction(type: String?): String {
        // With a null type only the millisecond value is returned, otherwise the type is prefixed
        // to it.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ScreenShotShareDialog.
         */
        @JvmStatic
        fun newInstance(param1: String  ,param2 : Boolean): ScreenShotShareDialog {
            // Puts the values into the fragment arguments, which the framework restores when it
            // recreates the fragment, so onCreate can read them again.
            return ScreenShotShareDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putBoolean(ARG_PARAM2,param2)
                }
            }
        }
    }
}
